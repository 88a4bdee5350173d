package com.taltanix.daijia.driver.jzhuayudaijia.utils;

import com.taltanix.daijia.driver.jzhuayudaijia.bean.DynamicOrder;

/**
 * 等候和行驶计时。waitedTime / travelTime 为整分钟，adjustRemainingWait / adjustRemainingTravel
 * 为当前这一分钟里已过的秒数(0..59)，即总秒数 = 分钟 * 60 + 余秒。
 * 一段计时从 lastStartWaitTime（或第一次开始的 waitTimeStamp，取较晚者）算起，每次计算后移到已计入的时刻；
 * 一种计时结束时，另一种从此刻开始。
 */
public class TimeHelper {

    /**
     * Adds the whole seconds waited since the span start to the order, saves and returns it.
     *
     * @param end true when the wait ends here and driving starts (lastStartDriveTime = now)
     */
    public static DynamicOrder calcWaitTime(DynamicOrder order, boolean end) {
        long now = System.currentTimeMillis();
        // The later of the span start and the first start. When both are 0, timing never began and
        // nothing is added.
        long start = Math.max(order.lastStartWaitTime, order.waitTimeStamp);
        if (start != 0) {
            // Only whole seconds count. If the clock was set back, the difference is negative and
            // nothing is counted.
            long seconds = (now - start) / 1000;
            if (seconds > 0) {
                // Example: 3 min 50 s stored plus 25 s gives a total of 255, which is stored as 4
                // minutes and 15 seconds.
                long total = order.waitedTime * 60L + order.adjustRemainingWait + seconds;
                order.waitedTime = (int) (total / 60);
                order.adjustRemainingWait = (int) (total % 60);
                // The fraction of a second not counted stays in the span.
                order.lastStartWaitTime = start + seconds * 1000;
                order.updateWaitMin();
                order.updateRemainWait();
                order.updateStartWaitTime();
            }
        }
        // Applies even when no seconds were added, so the drive span always starts at this call.
        if (end) {
            order.lastStartDriveTime = now;
            order.updateStartDriveTime();
        }
        return order;
    }

    /**
     * Adds the whole seconds driven since the span start to the order, saves and returns it.
     *
     * @param end true when driving stops here and a wait starts (lastStartWaitTime = now)
     */
    public static DynamicOrder calcDriveTime(DynamicOrder order, boolean end) {
        long now = System.currentTimeMillis();
        long start = Math.max(order.lastStartDriveTime, order.travelTimeStamp);
        if (start != 0) {
            long seconds = (now - start) / 1000;
            if (seconds > 0) {
                // Same minute carry as the wait timer, applied to travel time.
                long total = order.travelTime * 60L + order.adjustRemainingTravel + seconds;
                order.travelTime = (int) (total / 60);
                order.adjustRemainingTravel = (int) (total % 60);
                order.lastStartDriveTime = start + seconds * 1000;
                order.updateTravelMin();
                order.updateRemainTravel();
                order.updateStartDriveTime();
            }
        }
        if (end) {
            order.lastStartWaitTime = now;
            order.updateStartWaitTime();
        }
        return order;
    }
}
