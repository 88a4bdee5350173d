/*
 * Plays the landscape meter screen and the screens around it under Robolectric. driving() stores a
 * seed order already mid-drive, open() starts a screen with its orderId and orderType extras, and
 * follow() opens whatever screen the current one started, so flows such as meter, wait, meter,
 * settle run step by step. Checks read on-screen text and the subStatus stored after each button.
 * Every opened controller is kept so tearDown can pause it; setUp points serverHost at the
 * dispatch stub port, though only the freight test starts the stub server.
 */
package com.taltanix.daijia.driver.jzhuayudaijia.view;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.taltanix.daijia.driver.jzhuayudaijia.App;
import com.taltanix.daijia.driver.jzhuayudaijia.R;
import com.taltanix.daijia.driver.jzhuayudaijia.api.Api;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.HYOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.SettingInfo;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.ZCOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.mvp.zc.ZCFlowActivity;
import com.taltanix.daijia.driver.jzhuayudaijia.utils.DrConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import dispatchstub.DispatchServer;

import static com.taltanix.daijia.driver.jzhuayudaijia.TestSupport.SEED_DRIVER_TOKEN;
import static com.taltanix.daijia.driver.jzhuayudaijia.TestSupport.click;
import static com.taltanix.daijia.driver.jzhuayudaijia.TestSupport.clickPositiveButtonOfLatestDialog;
import static com.taltanix.daijia.driver.jzhuayudaijia.TestSupport.idleMainLooper;
import static com.taltanix.daijia.driver.jzhuayudaijia.TestSupport.idleUntilActivityStarted;
import static com.taltanix.daijia.driver.jzhuayudaijia.TestSupport.saveSeedOrder;
import static com.taltanix.daijia.driver.jzhuayudaijia.TestSupport.seedDriver;
import static com.taltanix.daijia.driver.jzhuayudaijia.TestSupport.signIn;
import static com.taltanix.daijia.driver.jzhuayudaijia.TestSupport.turnVoiceOff;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OldTaximeterActivityTest {
    // the seed's zhuanche and freight orders: zhuanche by day starts at 12, 5 free wait minutes
    // then 0.5 a minute, 3 km free then 2.5 a km; freight way points 401 (start) to 404 (end)
    private static final long ZC = 2001, HY = 4001;
    /**
     * Started only by the freight test, so tearDown stops it only when it is set.
     */
    private DispatchServer server;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        // commit() writes synchronously, so the host is in place before any screen reads it.
        App.me().getSharedPreferences().edit().putString("serverHost", "http://127.0.0.1:" + DispatchServer.TEST_PORT)
                .commit();
        signIn(seedDriver());
        turnVoiceOff();
        SettingInfo setting = new SettingInfo();
        setting.justPrice = true;
        setting.save();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            c.pause();
        }
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void meterWaitAndMeterAgain() throws IOException {
        driving(ZC, "zhuanche", 0);
        Activity meter = open(OldTaximeterActivity.class, ZC, "zhuanche");
        // The seed order has driven 310 s, shown as 5 whole minutes; 12 waited minutes give 12 +
        // (12 − 5) × 0.5 = 15.5, with nothing charged for 0 m.
        assertEquals("5", text(meter, R.id.driving_time));
        assertEquals("等待12分钟", text(meter, R.id.meter_wait_btn));
        assertEquals("15.5", text(meter, R.id.total_money));

        click(meter, R.id.meter_wait_btn);
        // Pressing wait stores subStatus 5 and closes the meter; the wait screen is reached
        // through the intent it started.
        assertEquals(5, stored(ZC, "zhuanche").subStatus);
        assertTrue(meter.isFinishing());
        // three minutes of waiting pass
        DynamicOrder order = stored(ZC, "zhuanche");
        // Moves the wait start back 185 s after the click stored it and before the wait screen
        // opens, so that screen reads 3 whole minutes on top of the 12, shown as 015.
        order.lastStartWaitTime -= 185000;
        order.updateStartWaitTime();
        Activity wait = follow(meter, OldMiddleWaitActivity.class);
        assertEquals("015", text(wait, R.id.w4c_timer_0) + text(wait, R.id.w4c_timer_1) + text(wait, R.id.w4c_timer_2));

        click(wait, R.id.middle_wait_btn);
        assertEquals(3, stored(ZC, "zhuanche").subStatus);
        meter = follow(wait, OldTaximeterActivity.class);
        // Waiting adds nothing to drive time, which still shows 5; the fare becomes 12 + (15 − 5)
        // × 0.5 = 17.0.
        assertEquals("5", text(meter, R.id.driving_time));
        assertEquals("等待15分钟", text(meter, R.id.meter_wait_btn));
        assertEquals("17.0", text(meter, R.id.total_money));

        click(meter, R.id.meter_settle_btn);
        settle(meter, ZC, "zhuanche");
    }

    @Test
    public void freightReachesWayPointsThenSettles() throws IOException {
        server = DispatchServer.start(DispatchServer.TEST_PORT);
        // the server has the freight order driving
        Api.getInstance().apiWx.hyAccept(HY, SEED_DRIVER_TOKEN, DrConstants.APPKEYS).toBlocking().first();
        Api.getInstance().apiWx.hyWait(HY, DrConstants.APPKEYS).toBlocking().first();
        Api.getInstance().apiWx.hyStartDrive(HY, DrConstants.APPKEYS).toBlocking().first();
        driving(HY, "freight", 0);
        Activity meter = open(OldTaximeterActivity.class, HY, "freight");
        // Way points 401 to 404 leave two in between, so the button reads 到达途经点1, then 到达途经点2, and
        // only then 结算.
        for (int point = 1; point <= 2; point++) {
            assertEquals("到达途经点" + point, text(meter, R.id.meter_settle_btn));
            click(meter, R.id.meter_settle_btn);
            // the server takes the way points 402, 403 only in turn
            idleUntilActivityStarted(meter);
            // Each arrival stores pointNo and leads to the wait screen, whose button returns to
            // the meter for the next point.
            assertEquals(point, stored(HY, "freight").pointNo);
            Activity wait = follow(meter, OldMiddleWaitActivity.class);
            click(wait, R.id.middle_wait_btn);
            meter = follow(wait, OldTaximeterActivity.class);
        }
        assertEquals("结算", text(meter, R.id.meter_settle_btn));
        click(meter, R.id.meter_settle_btn);
        settle(meter, HY, "freight");
    }

    @Test
    public void hiddenAdjustmentChangesFare() throws IOException {
        // 2500 m stays inside the free 3 km, so the fare matches the 15.5 of the other zhuanche
        // tests until the dialog changes it.
        driving(ZC, "zhuanche", 2500);
        Activity meter = open(OldTaximeterActivity.class, ZC, "zhuanche");
        assertEquals("15.5", text(meter, R.id.total_money));
        // The dialog opens on a long press and is found by its fragment tag; idling first lets the
        // fragment be added.
        meter.findViewById(R.id.to_cheating).performLongClick();
        idleMainLooper();
        DialogFragment dialog = (DialogFragment) meter.getFragmentManager().findFragmentByTag("cheating");
        clickInDialog(dialog.getDialog(), R.id.fee_sub);
        // Subtracting from a fee of 0 is expected to leave 0, not a negative adjustment.
        assertEquals("0", ((TextView) dialog.getDialog().findViewById(R.id.fee_edit)).getText().toString());
        clickInDialog(dialog.getDialog(), R.id.mileage_add);
        clickInDialog(dialog.getDialog(), R.id.mileage_add);
        clickInDialog(dialog.getDialog(), R.id.fee_add);
        clickInDialog(dialog.getDialog(), R.id.sure_change);

        DynamicOrder order = stored(ZC, "zhuanche");
        assertEquals(2000, order.changedMileage);
        assertEquals(10, order.changedFee);
        // 4.5 km: 2 km over the free 3 (the half rounds up) at 2.5, plus the 10 added
        assertEquals("4.5", text(meter, R.id.temer_run_distance));
        assertEquals("30.5", text(meter, R.id.total_money));
    }

    @Test
    public void landscapeTurnsDrivingFlowToMeter() throws IOException {
        driving(ZC, "zhuanche", 0);
        Activity flow = open(ZCFlowActivity.class, ZC, "zhuanche");
        assertNull(shadowOf(flow).getNextStartedActivity());
        RuntimeEnvironment.setQualifiers("+land");
        // The change is delivered by calling onConfigurationChanged directly with the landscape
        // configuration.
        flow.onConfigurationChanged(flow.getResources().getConfiguration());
        follow(flow, OldTaximeterActivity.class);
    }

    @Test
    public void forceLandOpensMeterAndBackKeyReturnsToFlow() throws IOException {
        // With forceLand set, the flow screen starts the meter straight away, even in portrait.
        App.me().getSharedPreferences().edit().putBoolean("forceLand", true).commit();
        driving(ZC, "zhuanche", 0);
        Activity meter = follow(open(ZCFlowActivity.class, ZC, "zhuanche"), OldTaximeterActivity.class);
        meter.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Activity flow = follow(meter, ZCFlowActivity.class);
        // come back from the meter, the flow screen stays
        assertNull(shadowOf(flow).getNextStartedActivity());
    }

    /** The seed's order, driving for 5 minutes 10 seconds after 12 minutes of waiting. */
    private void driving(long id, String type, double mileage) throws IOException {
        // ZCOrder for zhuanche, HYOrder for any other type.
        saveSeedOrder(id, type.equals("zhuanche") ? ZCOrder.class : HYOrder.class);
        // Ten o'clock yesterday puts the trip start in the past and in the day band whenever the
        // test runs; minutes and seconds keep their current values.
        Calendar yesterdayTen = Calendar.getInstance();
        yesterdayTen.add(Calendar.DAY_OF_MONTH, -1);
        yesterdayTen.set(Calendar.HOUR_OF_DAY, 10);
        DynamicOrder order = new DynamicOrder();
        order.orderId = id;
        order.orderType = type;
        order.subStatus = 3;
        order.waitTimeStamp = yesterdayTen.getTimeInMillis();
        order.travelTimeStamp = yesterdayTen.getTimeInMillis();
        // The drive span began 310 s ago, 5 minutes 10 seconds, which the meter shows as 5.
        order.lastStartDriveTime = System.currentTimeMillis() - 310000;
        order.waitedTime = 12;
        order.mileage = mileage;
        order.saveOrder();
    }

    private void settle(Activity activity, long id, String type) {
        // Settling asks for confirmation; accepting it stores subStatus 4 and starts
        // SettleActivity.
        clickPositiveButtonOfLatestDialog();
        assertEquals(4, stored(id, type).subStatus);
        follow(activity, SettleActivity.class);
    }

    private Activity open(Class<? extends Activity> cls, long id, String type) {
        return open(cls, new Intent(RuntimeEnvironment.getApplication(), cls)
                .putExtra("orderId", id).putExtra("orderType", type));
    }

    private Activity open(Class<? extends Activity> cls, Intent intent) {
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** Opens the screen the activity started, which must be of the class given. */
    private Activity follow(Activity from, Class<? extends Activity> cls) {
        // Robolectric removes the intent it returns, so each follow() consumes one started screen,
        // and a later assertNull sees only what came after.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // SettleActivity ends every flow here, so it is checked but not opened, and null comes
        // back.
        return cls == SettleActivity.class ? null : open(cls, intent);
    }

    private static DynamicOrder stored(long id, String type) {
        return DynamicOrder.findByIDAndType(id, type);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void clickInDialog(android.app.Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Idles so that work the click posted to the main looper runs before the next check.
        idleMainLooper();
    }
}
