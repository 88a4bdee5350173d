/*
 * Outside debug mode, installs itself as the default uncaught-exception handler and remembers the
 * handler it replaced. On a crash, it works only when such an earlier handler exists. It prints
 * the stack trace and a text report covering device, driver, app version, time and the full cause
 * chain. It posts the exception to Bugly when analysis data is enabled, then exits the app. The
 * earlier handler runs only if this handling throws or no application instance is held.
 */
package com.taltanix.daijia.driver.jzhuayudaijia.utils;

import android.content.Context;

import com.taltanix.daijia.driver.jzhuayudaijia.App;
import com.taltanix.daijia.driver.jzhuayudaijia.DriverApp;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.DriverInfo;
import com.tencent.bugly.crashreport.CrashReport;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    
    /**
     * Static and filled once from DriverApp.getInstance(). Each new handler wraps the one
     * installed before it, so repeated construction builds a chain.
     */
    private static DriverApp app;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public CrashHandler(Context context) {
        if(!App.me().isDebug()) {
            if (CrashHandler.app == null) {
                CrashHandler.app = DriverApp.getInstance();
            }
            init();
        }
    }

    private void init() {
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (mDefaultHandler != null) {
            // A true result means the app has already exited, so the earlier handler is skipped.
            if (!handleException(ex)) {
                mDefaultHandler.uncaughtException(thread, ex);
            }
        }
    }
    
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        
        // An error while reporting, or no app to exit, hands the crash on to the previous handler.
        try {
            Utils.printExceptionStackTrace(ex);
            
            String crash = createCrashMessage(ex);
            System.out.println(crash);

            // Bugly receives the exception only when analysis data is enabled and an application
            // instance is held.
            if(App.isAnalysisDataEnabled() && app != null) {
                CrashReport.postCatchedException(ex);
            }

            // The app exits itself instead of passing the crash on, since this then returns true.
            if (app != null) {
                app.exit();
            }
        } catch (Throwable t) {
            return false;
        }
        
        return app != null;
    }

    /**
     * 创建闪退的错误信息
     * @param ex 异常
     * @return String
     */
    private String createCrashMessage(Throwable ex) {
        StringBuilder buffer = new StringBuilder();
        buffer.append("device: ").append(App.getDeviceInfo()).append("\n");

        if (app != null && app.getDriverInfo() != null) {
            DriverInfo user = app.getDriverInfo();
            buffer.append("user: ").append(user.id)
                    .append(", status: ").append(user.status)
                    .append(", work_status: ").append(app.isOrderExcuting())
                    .append("\n");
        }

        buffer.append("app_ver: ").append(App.me().getAppVersion()).append("\n");
        buffer.append("crashtime: ").append(
                TimeUtil.getTime("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()))
                .append("\n");
        buffer.append("crashlog:").append("\n");
        buffer.append(getCrashInfo(ex, true));

        // Follows getCause until null, adding each cause under a "Caused by: " prefix after the
        // main exception.
        Throwable cause = ex.getCause();
        while (cause != null) {
            buffer.append(getCrashInfo(cause, false));
            cause = cause.getCause();
        }
        return buffer.toString();
    }

    private String getCrashInfo(Throwable ex, boolean isMainCrash) {
        if (ex == null) return "";

        StringBuilder buffer = new StringBuilder();
        if (!isMainCrash) {
            buffer.append("Caused by: ");
        }
        // A null message is appended as the text "null".
        buffer.append(ex.getClass().getName()).append(": ")
                .append(ex.getLocalizedMessage()).append("\n");

        StackTraceElement[] elements = ex.getStackTrace();
        if (elements != null && elements.length > 0) {
            for (StackTraceElement ste : elements) {
                // Each frame becomes a tab-indented line such as "at: Outer.run(Outer.java:42)".
                buffer.append("\tat: ")
                        .append(ste.getClassName()).append(".")
                        .append(ste.getMethodName()).append("(")
                        .append(ste.getFileName()).append(":")
                        .append(ste.getLineNumber()).append(")\n");
            }
        }
        return buffer.toString();
    }
}
