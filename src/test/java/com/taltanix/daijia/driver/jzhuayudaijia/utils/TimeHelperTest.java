package com.taltanix.daijia.driver.jzhuayudaijia.utils;

import com.taltanix.daijia.driver.jzhuayudaijia.bean.DynamicOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * Timing through the presenters' calls: first wait, start driving, the per-minute tick, a
 * mid-trip wait and driving again.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeHelperTest {

    /**
     * TimeHelper reads the wall clock, so time passing is played by moving the order's stamps back.
     */
    private static void pass(DynamicOrder o, long millis) {
        // A zero stamp stays zero, so a span that has not started is not made to look started.
        o.waitTimeStamp -= o.waitTimeStamp == 0 ? 0 : millis;
        o.travelTimeStamp -= o.travelTimeStamp == 0 ? 0 : millis;
        o.lastStartWaitTime -= o.lastStartWaitTime == 0 ? 0 : millis;
        o.lastStartDriveTime -= o.lastStartDriveTime == 0 ? 0 : millis;
    }

    private static void assertTimes(DynamicOrder o, int waitMin, int waitSec, int travelMin, int travelSec) {
        assertEquals(waitMin, o.waitedTime);
        assertEquals(waitSec, o.adjustRemainingWait);
        assertEquals(travelMin, o.travelTime);
        assertEquals(travelSec, o.adjustRemainingTravel);
    }

    @Test
    public void eachSpanIsClosedByTheNextOne() {
        DynamicOrder o = new DynamicOrder();
        o.orderId = 9;
        o.orderType = "zhuanche";
        o.subStatus = 7;
        o.saveOrder();

        // firstWaitSuc: no drive yet, so nothing is counted; the wait starts now
        o = TimeHelper.calcDriveTime(o, true);
        o.waitTimeStamp = System.currentTimeMillis();
        o.updateWaitTimestamp();
        // 145.5 s of waiting counts as 2 min 25 s; the half second is dropped.
        pass(o, 145_500);

        // firstOutSuc: the wait ends, driving starts
        o = TimeHelper.calcWaitTime(o, true);
        o.travelTimeStamp = System.currentTimeMillis();
        o.updateTravelTimestamp();
        assertTimes(o, 2, 25, 0, 0);

        // 61 s of driving gives 1 min 1 s. The tick passes false and its result is not kept, yet
        // it still updates o.
        pass(o, 61_000);
        TimeHelper.calcDriveTime(o, false);            // the per-minute tick
        assertTimes(o, 2, 25, 1, 1);
        // Another 70 s makes 131 s in all, 2 min 11 s. Passing true closes the drive.
        pass(o, 70_000);
        o = TimeHelper.calcDriveTime(o, true);         // middleWait: the drive ends
        assertTimes(o, 2, 25, 2, 11);

        // 30 s more waiting: 145 + 30 = 175 s, 2 min 55 s. The drive counts stay as they were.
        pass(o, 30_000);
        o = TimeHelper.calcWaitTime(o, true);          // middleStart: the wait ends
        assertTimes(o, 2, 55, 2, 11);
        // Only the 5 s since the wait ended are added to the drive (131 + 5 = 136 s), not the 30 s
        // spent waiting.
        pass(o, 5_000);
        o = TimeHelper.calcDriveTime(o, false);
        assertTimes(o, 2, 55, 2, 16);

        // The stored order matches, so each call saves what it counts.
        assertTimes(DynamicOrder.findByIDAndType(9L, "zhuanche"), 2, 55, 2, 16);
    }
}
