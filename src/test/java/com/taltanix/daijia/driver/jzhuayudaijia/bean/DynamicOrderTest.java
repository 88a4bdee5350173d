/*
 * Follows one DynamicOrder record through its use. saveOrder stores it, and findByIDAndType finds
 * it only under the same id and type. The update and add methods each write fields back to
 * storage, and a Parcel round trip keeps the fields. Each check reads a fresh copy from storage,
 * so the asserts see what was stored rather than the object in memory.
 */
package com.taltanix.daijia.driver.jzhuayudaijia.bean;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DynamicOrderTest {

    @Test
    public void savedFoundUpdatedAndParcelled() {
        DynamicOrder o = new DynamicOrder();
        o.orderId = 42;
        o.orderType = "freight";
        o.subStatus = 0;
        o.travelTimeStamp = 1000;
        o.waitTimeStamp = 2000;
        o.memo = "m";
        o.lastStartWaitTime = 3000;
        assertTrue(o.saveOrder());

        // The same id with another type finds no record, so id and type together pick the row.
        assertNull(DynamicOrder.findByIDAndType(42L, "zhuanche"));
        DynamicOrder found = DynamicOrder.findByIDAndType(42L, "freight");
        assertEquals(1000, found.travelTimeStamp);
        assertEquals(2000, found.waitTimeStamp);
        assertEquals("m", found.memo);

        found.subStatus = 3;
        found.shouldCash = 12.5;
        found.pointNo = 2;
        assertTrue(found.updateSubstatus());
        assertTrue(found.updateFee());
        assertTrue(found.updatePointNo());
        // With no pauses stored before, addPauseTime(7) leaves pauseTimeArrayStr as "7", which is
        // checked below.
        assertTrue(found.addPauseTime(7));
        assertTrue(found.addStartDrivestamp(8));
        // There is still one running order: the updates change the stored record and do not add
        // another.
        assertEquals(1, DynamicOrder.finAllRunningOrders().size());

        DynamicOrder stored = DynamicOrder.findByIDAndType(42L, "freight");
        assertEquals(3, stored.subStatus);
        assertEquals(12.5, stored.shouldCash, 0);
        assertEquals(2, stored.pointNo);
        assertEquals("7", stored.pauseTimeArrayStr);

        Parcel parcel = Parcel.obtain();
        stored.writeToParcel(parcel, 0);
        // The parcel must be rewound to position 0 before createFromParcel reads the fields back
        // in the order they were written.
        parcel.setDataPosition(0);
        DynamicOrder back = DynamicOrder.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(42, back.orderId);
        assertEquals("freight", back.orderType);
        assertEquals(12.5, back.shouldCash, 0);
        assertEquals("m", back.memo);
        assertEquals(3000, back.lastStartWaitTime);
    }
}
