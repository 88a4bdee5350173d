package com.taltanix.daijia.driver.jzhuayudaijia.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /**
     * Formats epoch milliseconds with the pattern, e.g. "yyyy-MM-dd HH:mm:ss".
     */
    public static String getTime(String pattern, long millis) {
        // A new formatter is made per call, since SimpleDateFormat is not thread-safe. The default
        // time zone applies.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * Parses the text with the pattern into epoch milliseconds; 0 when it is empty or doesn't
     * match.
     */
    public static long parseTime(String pattern, String time) {
        if (StringUtils.isBlank(time)) {
            return 0;
        }
        try {
            // A matching prefix is enough; parse ignores any text after the pattern.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
