/*
 * Checks fare pricing: each test saves a typed order built from server-style json with Gson
 * (DJOrder, ZCOrder, PTOrder or ZXOrder), then saves a running DynamicOrder with the same id and
 * type. It then constructs CalcUtils with that id and type and reads its cost fields, or the fees
 * written back to the stored DynamicOrder. Most worked numbers come from the day band of PRICES.
 */
package com.taltanix.daijia.driver.jzhuayudaijia.utils;

import com.google.gson.Gson;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.DJOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.PTOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.ZCOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.ZXOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.exception.DataNotExistExc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/**
 * Fares as the flow screens compute them: the order arrives as server json, is stored, and
 * CalcUtils prices the running DynamicOrder.
 */
@RunWith(RobolectricTestRunner.class)
public class CalcUtilsTest {
    private static final Gson GSON = new Gson();
    // day band 06:00-22:00 and night band 22:00-06:00; distance bands 0-3 km and 3-5 km
    private static final String PRICES = "\"prices\":["
            + "{id:1,startHour:6,endHour:22,cost:10,mfdhsj:10,dhsjAtonceCost:2,dhsjUnit:5,dhsjThresholdt:3,dhsjCost:1,"
            + "qblc:5,djglUnit:1,djglThresholdt:0.5,djglCost:2,qbsj:10,djsjUnit:5,djsjThresholdt:3,djsjCost:1,"
            + "distancePrices:[{startdistance:3,distance:5,money:15},{startdistance:0,distance:3,money:10}]},"
            + "{id:2,startHour:22,endHour:6,cost:20}]";

    private static long at(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(2024, Calendar.MARCH, 5, hour, minute, 0);
        return c.getTimeInMillis();
    }

    /**
     * Saves a DynamicOrder at subStatus 3, carrying the start stamp, the whole waited and travel
     * minutes and the mileage in metres that CalcUtils prices.
     */
    private static DynamicOrder running(long id, String type, long travelStamp, int waited, int travelMin, double metres) {
        DynamicOrder o = new DynamicOrder();
        o.orderId = id;
        o.orderType = type;
        o.subStatus = 3;
        o.travelTimeStamp = travelStamp;
        o.waitedTime = waited;
        o.travelTime = travelMin;
        o.mileage = metres;
        o.saveOrder();
        return o;
    }

    /**
     * Order 1's DJOrder is saved once and reused; the previous call's running order is deleted so
     * the new one is the only row for id 1.
     */
    private static CalcUtils dj(int hour, int minute, int waited, int travelMin, double metres) {
        if (DJOrder.findByID(1) == null) {
            GSON.fromJson("{id:1,fixPrice:false," + PRICES + "}", DJOrder.class).saveOrder();
        }
        DynamicOrder old = DynamicOrder.findByIDAndType(1L, "daijia");
        if (old != null) {
            old.delete();
        }
        running(1, "daijia", at(hour, minute), waited, travelMin, metres);
        return new CalcUtils(1L, "daijia");
    }

    @Test
    public void priceBandByStartTimeAcrossMidnight() {
        // 23:10 and 05:59 fall in the night band, which wraps past midnight; 22:00 is expected at
        // the day cost although both bands name hour 22.
        assertEquals(20, dj(23, 10, 0, 0, 0).qbCost, 0);
        assertEquals(20, dj(5, 59, 0, 0, 0).qbCost, 0);
        assertEquals(10, dj(12, 0, 0, 0, 0).qbCost, 0);
        assertEquals(10, dj(22, 0, 0, 0, 0).qbCost, 0);
    }

    @Test
    public void freeWaitThenUnitsWithThreshold() {
        // With mfdhsj 10 and dhsjAtonceCost 2, 9 minutes costs nothing and 10 adds the one-off 2;
        // beyond that each dhsjUnit of 5 costs dhsjCost 1.
        assertEquals(0, dj(12, 0, 9, 0, 0).waitCost, 0);
        assertEquals(2, dj(12, 0, 10, 0, 0).waitCost, 0);   // only the one-off fee
        assertEquals(3, dj(12, 0, 17, 0, 0).waitCost, 0);   // 7 over: 1 unit, remainder 2 < 3
        assertEquals(4, dj(12, 0, 18, 0, 0).waitCost, 0);   // 8 over: remainder 3 counts a unit
        // Travel: 18 minutes is 8 over qbsj 10, which is one djsjUnit of 5 plus a remainder of 3
        // that meets djsjThresholdt, so 2 × 1 = 2.
        assertEquals(2, dj(12, 0, 0, 18, 0).travalTimeCost, 0);
    }

    @Test
    public void distanceBandsThenPerKmUnits() {
        // 3000 m, on the boundary, is expected in the 0-3 km band even though the bands are listed
        // out of order.
        assertEquals(10, dj(12, 0, 0, 0, 3000).disCost, 0);
        assertEquals(15, dj(12, 0, 0, 0, 4000).disCost, 0);
        // Past qblc 5 km: 2.3 km over is 2 djglUnit of 1 km at djglCost 2, and the 0.3 left is
        // below djglThresholdt 0.5, so 15 + 4.
        assertEquals(19, dj(12, 0, 0, 0, 7300).disCost, 0);  // 15 + 2 km units
        CalcUtils c = dj(12, 0, 18, 18, 7600);                 // 15 + 3 units (0.6 >= 0.5)
        assertEquals(21, c.disCost, 0);
        DynamicOrder stored = DynamicOrder.findByIDAndType(1L, "daijia");
        // shouldCash sums qbCost 10, waitCost 4, travalTimeCost 2 and disCost 21.
        assertEquals(10 + 4 + 2 + 21, stored.shouldCash, 0);
        assertEquals(21, stored.disFee, 0);
    }

    @Test
    public void noPerKmUnitChargesNoPerKmFee() {
        // No startHour, endHour or distance bands, and djglUnit 0: 7300 m is expected to add
        // nothing, leaving cost 10.
        GSON.fromJson("{id:7,fixPrice:false,prices:[{id:3,cost:10,qblc:5,djglUnit:0,djglCost:2}]}", ZCOrder.class)
                .saveOrder();
        running(7, "zhuanche", at(12, 0), 0, 0, 7300);
        CalcUtils c = new CalcUtils(7L, "zhuanche");
        assertEquals(0, c.disCost, 0);
        assertEquals(10, c.shouldCash, 0);
    }

    @Test
    public void fixedPriceKeepsTheAgreedTotal() {
        GSON.fromJson("{id:2,fixPrice:true}", DJOrder.class).saveOrder();
        DynamicOrder o = running(2, "daijia", at(12, 0), 30, 40, 9000);
        // The agreed total is stored before pricing; with fixPrice it stays 88 as qbFee, and 30
        // waited minutes, 40 travel minutes and 9 km add no fee.
        o.shouldCash = 88;
        o.updateFee();
        assertEquals(88, new CalcUtils(2L, "daijia").shouldCash, 0);
        DynamicOrder stored = DynamicOrder.findByIDAndType(2L, "daijia");
        assertEquals(88, stored.qbFee, 0);
        assertEquals(0, stored.waitFee + stored.disFee + stored.travalTimeCost, 0);

        // errand: valuation method false means a fixed price
        GSON.fromJson("{id:3,errandValuationMethod:false}", PTOrder.class).saveOrder();
        running(3, "errand", at(12, 0), 0, 0, 0);
        assertTrue(new CalcUtils(3L, "errand").fixPrice);
    }

    @Test
    public void zhuanxianPoolChargesEachPassenger() {
        GSON.fromJson("{id:4,zxOrderType:0,peopleNumber:3," + PRICES + "}", ZXOrder.class).saveOrder();
        running(4, "zhuanxian", at(12, 0), 10, 0, 4000);
        CalcUtils pool = new CalcUtils(4L, "zhuanxian");
        // zxOrderType 0 charges each of peopleNumber 3: 3 × 10 start, and 3 × (10 + 2 one-off wait
        // fee + 15 for 4 km) in total.
        assertEquals(30, pool.qbCost, 0);
        assertEquals(3 * (10 + 2 + 15), pool.shouldCash, 0);

        GSON.fromJson("{id:5,zxOrderType:1,peopleNumber:3," + PRICES + "}", ZXOrder.class).saveOrder();
        running(5, "zhuanxian", at(12, 0), 10, 0, 4000);
        // zxOrderType 1 charges one fare, 27, whatever peopleNumber is.
        assertEquals(10 + 2 + 15, new CalcUtils(5L, "zhuanxian").shouldCash, 0);
    }

    @Test
    public void missingPriceInfoThrows() {
        GSON.fromJson("{id:6,fixPrice:false}", ZCOrder.class).saveOrder();
        running(6, "zhuanche", at(12, 0), 0, 0, 0);
        // Without a prices array the constructor is expected to throw DataNotExistExc.
        assertThrows(DataNotExistExc.class, () -> new CalcUtils(6L, "zhuanche"));
    }
}
