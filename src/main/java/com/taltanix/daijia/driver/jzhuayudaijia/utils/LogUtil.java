/*
 * Forwards error and info messages to Android Log behind a constant flag; with it set to true,
 * every message is logged.
 */
package com.taltanix.daijia.driver.jzhuayudaijia.utils;

import android.util.Log;

public class LogUtil {
    private static final boolean isDeBug = true;

    public static void e(String tag, String msg) {
        if (isDeBug) {
            Log.e(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (isDeBug) {
            Log.i(tag, msg);
        }
    }
}
