package com.taltanix.daijia.driver.jzhuayudaijia.mvp.dj;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.taltanix.daijia.driver.jzhuayudaijia.App;
import com.taltanix.daijia.driver.jzhuayudaijia.R;
import com.taltanix.daijia.driver.jzhuayudaijia.api.Api;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.view.SettleActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import dispatchstub.DispatchServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DJFlowActivityTest {
    // the seed's daijia order and driver
    private static final long ORDER = 1001;
    private static final String TOKEN = "token-driver-1";
    private DispatchServer server;
    private DJFlowActivity activity;

    @Before
    public void setUp() throws Exception {
        server = DispatchServer.start(DispatchServer.TEST_PORT);
        Context context = RuntimeEnvironment.getApplication();
        App.me().getSharedPreferences().edit().putString("serverHost", server.url())
                .putLong("driverId", 1).putBoolean("canVoice", false).commit();
        DriverInfo driver = new DriverInfo();
        driver.id = 1;
        driver.employToken = TOKEN;
        driver.save();
        // stored as the app gets it, with its prices
        Api.getInstance().apiDj.djFindOne(ORDER).toBlocking().first().getData().saveOrder();
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void tearDown() {
        if (activity != null) {
            activity.onPause();
        }
        server.stop();
    }

    @Test
    public void acceptToSettle() {
        open(-1);
        click(R.id.jiedan_btn);
        idleUntil(0);
        assertEquals(Integer.valueOf(2), server.status("daijia", ORDER));
        click(R.id.to_appointment);
        assertEquals(1, subStatus());
        activity.onDone();
        idleUntil(7);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.not_time_layout).getVisibility());
        click(R.id.start_click_go);
        idleUntil(3);
        assertEquals(Integer.valueOf(4), server.status("daijia", ORDER));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.go_layout).getVisibility());
        click(R.id.go_wait);
        assertEquals(5, subStatus());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.settle_layout).getVisibility());
        click(R.id.wait_layout_btn);
        assertEquals(3, subStatus());

        click(R.id.go_settle);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, subStatus());
        assertEquals(SettleActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedArrivalResyncsFromServer() {
        // the server has the driver arrived already (another device did it)
        Api.getInstance().apiDj.djAccept(ORDER, TOKEN).toBlocking().first();
        Api.getInstance().apiDj.djArrive(TOKEN, ORDER).toBlocking().first();
        open(1);
        activity.onDone();
        idleUntil(7);
        assertEquals(7, subStatus());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.not_time_layout).getVisibility());
    }

    private void open(int subStatus) {
        DynamicOrder dynamicOrder = new DynamicOrder();
        dynamicOrder.orderId = ORDER;
        dynamicOrder.orderType = "daijia";
        dynamicOrder.subStatus = subStatus;
        dynamicOrder.saveOrder();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DJFlowActivity.class)
                .putExtra("orderId", ORDER).putExtra("orderType", "daijia");
        activity = Robolectric.buildActivity(DJFlowActivity.class, intent).setup().get();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int subStatus() {
        return DynamicOrder.findByIDAndType(ORDER, "daijia").subStatus;
    }

    private void idleUntil(int subStatus) {
        long end = System.currentTimeMillis() + 10000;
        while (subStatus() != subStatus && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertEquals(subStatus, subStatus());
    }
}
