/*
 * Driver-side application state built on App. It installs a CrashHandler, finds the logged-in
 * driver through the driverId preference, keeps the last location fix in memory, and sends start,
 * stop and upload intents to LocService and UploadService. Speech goes through one lazily created
 * TextToSpeech. A text requested before the engine reports success waits in pendingVoice, and it
 * is spoken once initialisation succeeds. exit() finishes every tracked activity, asks LocService
 * to stop, and shuts the speech engine down, so the next announcement creates a new engine.
 */
package com.taltanix.daijia.driver.jzhuayudaijia;

import android.content.Intent;
import android.os.Build;
import android.speech.tts.TextToSpeech;

import com.baidu.location.BDLocation;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.service.LocService;
import com.taltanix.daijia.driver.jzhuayudaijia.service.UploadService;
import com.taltanix.daijia.driver.jzhuayudaijia.utils.CrashHandler;

import java.util.HashMap;
import java.util.Locale;

/**
 * 司机端的 Application：当前司机、最近一次定位、定位和上传服务、语音播报
 */
public class DriverApp extends App {
    //屏幕监听(TrackReceiver)是否已注册
    private static boolean isRegisteredPower = false;

    //最近一次定位结果
    private BDLocation mLastBDLocation;

    /**
     * Created on the first syntheticVoice call and released in exit(); null at all other times.
     */
    private TextToSpeech tts;
    /**
     * Becomes true only after onInit reports SUCCESS. After a failed init it stays false, so later
     * texts only replace pendingVoice.
     */
    private boolean ttsReady = false;
    //语音引擎就绪前要播报的内容
    private String pendingVoice;

    public static DriverApp getInstance() {
        // Casts the App instance, so it returns null before onCreate and throws ClassCastException
        // if the running Application is not a DriverApp.
        return (DriverApp) me();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        new CrashHandler(this);
    }

    /**
     * 当前登录的司机，未登录时为 null
     */
    public DriverInfo getDriverInfo() {
        // Looks up t_driver with the stored id, using 0 when no one is logged in; when no row
        // matches, findByID returns null.
        return DriverInfo.findByID(getDriverId());
    }

    /**
     * 当前司机的id（配置 driverId），未登录时为 0
     */
    public long getDriverId() {
        return getSharedPreferences().getLong("driverId", 0);
    }

    public BDLocation getmLastBDLocation() {
        return mLastBDLocation;
    }

    public void setmLastBDLocation(BDLocation mLastBDLocation) {
        this.mLastBDLocation = mLastBDLocation;
    }

    /**
     * 开启定位服务
     */
    public void startLocService() {
        Intent intent = new Intent(this, LocService.class);
        intent.setAction(LocService.ACTION_START_LOCATION);
        // Tags the request as coming from the application; exit() sends the exit extra instead.
        intent.putExtra("from", "application");
        intent.setPackage(getPackageName());
        startService(intent);
    }

    /**
     * 上传司机位置
     */
    public void uploadPosition() {
        Intent intent = new Intent(this, UploadService.class);
        intent.setAction(UploadService.ACTION_UPLOAD_DRIVER_STATUS);
        intent.setPackage(getPackageName());
        startService(intent);
    }

    /**
     * 语音播报；引擎还没就绪时，就绪后播报最后一次要求的内容
     */
    public void syntheticVoice(String text) {
        if (tts == null) {
            pendingVoice = text;
            tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    // On failure ttsReady stays false while tts stays non-null, so no new engine
                    // is built and texts keep landing in pendingVoice.
                    if (status == TextToSpeech.SUCCESS) {
                        // The language is set before ttsReady is raised, so the first spoken text
                        // already uses Chinese.
                        tts.setLanguage(Locale.CHINA);
                        ttsReady = true;
                        if (pendingVoice != null) {
                            speak(pendingVoice);
                            pendingVoice = null;
                        }
                    }
                }
            });
        } else if (ttsReady) {
            speak(text);
        } else {
            // Only the latest request waits: calls with A and then B before onInit speak only B.
            pendingVoice = text;
        }
    }

    @SuppressWarnings("deprecation")
    private void speak(String text) {
        if (Build.VERSION.SDK_INT >= 21) {
            // API 21 and later take an utterance id, and the current millisecond time gives each
            // call its own id. QUEUE_ADD lines texts up instead of cutting off the text being
            // spoken.
            tts.speak(text, TextToSpeech.QUEUE_ADD, null, String.valueOf(System.currentTimeMillis()));
        } else {
            tts.speak(text, TextToSpeech.QUEUE_ADD, new HashMap<String, String>());
        }
    }

    /**
     * 退出：关闭所有界面，停止定位服务
     */
    public void exit() {
        AppManager.getAppManager().finishAllActivity();
        // Location is stopped with a startService intent carrying ACTION_STOP_LOCATION and
        // exit=true, so LocService gets the request in its command handler.
        Intent intent = new Intent(this, LocService.class);
        intent.setAction(LocService.ACTION_STOP_LOCATION);
        intent.putExtra("exit", true);
        intent.setPackage(getPackageName());
        startService(intent);
        if (tts != null) {
            // Clearing tts and ttsReady lets a later syntheticVoice build a new engine.
            tts.shutdown();
            tts = null;
            ttsReady = false;
        }
    }

    /**
     * 是否有本地保存的（执行中的）订单
     */
    public boolean isOrderExcuting() {
        // Any row returned by DynamicOrder.findAll counts, whatever that order's status is.
        return DynamicOrder.findAll().size() != 0;
    }

    public static boolean isRegisteredPower() {
        return isRegisteredPower;
    }

    public static void setIsRegisteredPower(boolean isRegisteredPower) {
        DriverApp.isRegisteredPower = isRegisteredPower;
    }
}
