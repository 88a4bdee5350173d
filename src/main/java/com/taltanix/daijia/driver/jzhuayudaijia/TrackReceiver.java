/*
 * Reacts to screen-off and screen-on broadcasts by toggling the wake lock that LocService exposes
 * statically. Screen off acquires the lock if it is not held yet and sends LocService a
 * start-location request; screen on releases the lock if it is held. The isHeld checks keep
 * acquire and release paired, so repeated broadcasts of the same kind neither stack the lock nor
 * over-release it.
 */
package com.taltanix.daijia.driver.jzhuayudaijia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taltanix.daijia.driver.jzhuayudaijia.service.LocService;

/**
 * 屏幕开关监听，有执行中的订单时由LocService注册。
 * 灭屏后持有唤醒锁并重新开启定位，保证轨迹不断；亮屏后释放唤醒锁。
 */
public class TrackReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            if (LocService.wakeLock != null && !LocService.wakeLock.isHeld()) {
                LocService.wakeLock.acquire();
            }
            Intent locIntent = new Intent(context, LocService.class);
            locIntent.setAction(LocService.ACTION_START_LOCATION);
            locIntent.setPackage(context.getPackageName());
            context.startService(locIntent);
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            if (LocService.wakeLock != null && LocService.wakeLock.isHeld()) {
                LocService.wakeLock.release();
            }
        }
    }
}
