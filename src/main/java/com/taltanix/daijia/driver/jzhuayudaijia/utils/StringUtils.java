/*
 * Null-safe blank checks; trim strips control characters too, so text made only of tabs counts as
 * blank.
 */
package com.taltanix.daijia.driver.jzhuayudaijia.utils;

public class StringUtils {

    /**
     * Null, empty or only whitespace.
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }
}
