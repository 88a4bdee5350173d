/*
 * Forwards info messages to Android's Log while the constant isDeBug flag is true.
 */
package com.taltanix.daijia.driver.jzhuayudaijia.utils;

import android.util.Log;

public class DeBug {
    private static final boolean isDeBug = true;

    public static void i(String tag, String msg){
        if (isDeBug){
            Log.i(tag, msg);
        }
    }
}
