// Stand-in for the Baidu SDK's com.baidu.android.common.logging.Log (not served): forwards to
// android.util.Log.
package com.baidu.android.common.logging;

public final class Log {

    private Log() {
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
