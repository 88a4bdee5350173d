/*
 * Application base that stores a static handle to itself in onCreate and then starts Bugly crash
 * reporting when the app id passes the isNotBlank check. The rest of the app reads shared settings
 * through it: one private preferences file, the debuggable flag, the manifest versionName and a
 * short device description.
 */
package com.taltanix.daijia.driver.jzhuayudaijia;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.taltanix.daijia.driver.jzhuayudaijia.utils.StringUtils;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * 应用基类：全局的 SharedPreferences、调试标志和版本信息
 */
public class App extends Application {
    /**
     * 崩溃统计(Bugly)的appId，须自行申请；为空时不上报
     */
    private static final String BUGLY_APP_ID = "";
    private static final String PREFS_NAME = "jzhuayu_driver";

    /**
     * Null until onCreate runs, so me() returns null to any code that runs earlier in the process.
     */
    private static App instance;

    public static App me() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        if (isAnalysisDataEnabled()) {
            // The third argument turns Bugly's debug mode on only for debuggable builds.
            CrashReport.initCrashReport(this, BUGLY_APP_ID, isDebug());
        }
    }

    /**
     * 全应用共用的一个配置文件
     */
    public SharedPreferences getSharedPreferences() {
        // Every caller shares the file named by PREFS_NAME, so keys such as driverId and isLogin
        // live in one namespace.
        return getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
    }

    /**
     * True for a debuggable build.
     */
    public boolean isDebug() {
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * versionName from the manifest, or "" when it can't be read.
     */
    public String getAppVersion() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 是否上报崩溃统计
     */
    public static boolean isAnalysisDataEnabled() {
        return StringUtils.isNotBlank(BUGLY_APP_ID);
    }

    /**
     * 设备信息：厂商、型号和系统版本
     */
    public static String getDeviceInfo() {
        // Gives a string shaped like "MANUFACTURER MODEL, Android 9 (sdk 28)".
        return Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE
                + " (sdk " + Build.VERSION.SDK_INT + ")";
    }
}
