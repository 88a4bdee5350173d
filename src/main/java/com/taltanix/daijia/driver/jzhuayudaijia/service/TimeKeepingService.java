/*
 * Runs a started Android service that broadcasts the one-minute action every sixty seconds. Timing
 * begins with the start action and ends with the stop action or when the service is destroyed.
 * onStartCommand keeps at most one Timer, so a second start while timing is ignored. Binding is
 * not supported.
 */
package com.taltanix.daijia.driver.jzhuayudaijia.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 计时的服务
 */

public class TimeKeepingService extends Service {
    /**
     * 开始计时
     */
    public static final String START_JISHI = "com.taltanix.daijia.driver.jzhuayudaijia.service.START_JISHI";
    /**
     * 结束计时
     */
    public static final String STOP_JISHI = "com.taltanix.daijia.driver.jzhuayudaijia.service.STOP_JISHI";
    /**
     * 1分钟一次广播
     */
    public static final String BROAD1MIN = "com.taltanix.daijia.driver.jzhuayudaijia.service.BROAD1MIN";
    /**
     * Null means no timer is running; onStartCommand and onDestroy both check it and reset it, so
     * a repeated start cannot schedule a second timer.
     */
    private Timer timer;
    private TimerTask timerTask;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky service can be restarted with a null intent; with no action nothing is done,
        // and this call asks not to be restarted.
        if (intent == null || intent.getAction() == null) {
            return START_NOT_STICKY;
        }
        String action = intent.getAction();
        if (action.equals(START_JISHI)) {
            if (timer == null) {
                timer = new Timer();
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        broad1Min();
                    }
                };
                // The first broadcast comes one minute after start, then one every minute, sent
                // from the Timer's own background thread.
                timer.schedule(timerTask, 60 * 1000, 60 * 1000);
            }

        } else if (action.equals(STOP_JISHI)) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            // stopSelf leads to onDestroy, whose timer check does nothing by then because timer is
            // already null.
            stopSelf();
        }
        // Both known and unknown actions ask to be restarted after the process is killed.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    /**
     * 发送每分钟一次的广播
     */
    private void broad1Min() {
        Intent intent = new Intent();
        intent.setAction(BROAD1MIN);
        sendBroadcast(intent);
    }

}
