/*
 * Reacts only to the broadcast action it defines. When that action arrives and the locally stored
 * DynamicOrder list is not empty, it starts LocService with its start-location action unless that
 * service is already running. It then appends a timestamped line to devlog/devlog.txt through
 * FileUtil. Any other action is only logged.
 */
package com.taltanix.daijia.driver.jzhuayudaijia.dirty;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.taltanix.daijia.driver.jzhuayudaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.service.LocService;
import com.taltanix.daijia.driver.jzhuayudaijia.utils.FileUtil;
import com.taltanix.daijia.driver.jzhuayudaijia.utils.Utils;

import java.util.List;

/**
 * 接收广播
 */
public class DirtyReceiver extends BroadcastReceiver {
    public static final String GRAY_ACTTION = "com.taltanix.daijia.driver.jzhuayudaijia.GRAY_ACTTION";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.e("DirtyReceiver", "收到了广播");
        // Calling equals on the constant lets a null action fall through without throwing.
        if (GRAY_ACTTION.equals(action)) {
            Log.e("DirtyReceiver", "灰色保活手段唤醒广播的action");
            List<DynamicOrder> orders = DynamicOrder.findAll();
            if (orders.size() != 0) {
                Log.e("DirtyReceiver", "重新开启Service");
                //检测Service是否在运行
                if(!Utils.isServiceRunning(context,"com.taltanix.daijia.driver.jzhuayudaijia.service.LocService")){
                    Intent hIntent = new Intent(context, LocService.class);
                    hIntent.setAction(LocService.ACTION_START_LOCATION);
                    // Setting the package keeps the start request inside this app.
                    hIntent.setPackage(context.getPackageName());
                    context.startService(hIntent);
                }

                // A failure while writing the log is swallowed, so it cannot affect the service
                // start above.
                try {
                    String time = Utils.DateFormatUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
                    FileUtil.write(context, "devlog", "devlog.txt", time+"唤醒了定位服务。\n");
                } catch (Exception e) {
                    //ignore
                }
            }
        }
    }
}
