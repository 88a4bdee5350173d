package com.taltanix.daijia.driver.jzhuayudaijia.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.taltanix.daijia.driver.jzhuayudaijia.App;
import com.taltanix.daijia.driver.jzhuayudaijia.R;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.ZCOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.mvp.zc.ZCFlowActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import dispatchstub.DispatchServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderMakeUpActivityTest {
    private DispatchServer server;
    private OrderMakeUpActivity activity;

    @Before
    public void setUp() throws Exception {
        server = DispatchServer.start(DispatchServer.TEST_PORT);
        App.me().getSharedPreferences().edit().putString("serverHost", server.url()).putLong("driverId", 1).commit();
        DriverInfo driver = new DriverInfo();
        driver.id = 1;
        driver.employToken = "token-driver-1";
        driver.save();
        activity = Robolectric.buildActivity(OrderMakeUpActivity.class).setup().get();
        activity.zhuancheBtn.setChecked(true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void createsZhuancheOrderAndOpensItsFlowScreen() {
        ((EditText) activity.findViewById(R.id.order_phone)).setText("13900000000");
        Intent place = new Intent().putExtra("lat", 30.6).putExtra("lng", 104.06).putExtra("detail", "Tianfu Square");
        activity.findViewById(R.id.order_location).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, place);

        activity.findViewById(R.id.order_create).performClick();
        Intent flow = waitForStartedActivity();
        assertEquals(ZCFlowActivity.class.getName(), flow.getComponent().getClassName());
        long orderId = flow.getLongExtra("orderId", 0);
        assertEquals(0, DynamicOrder.findByIDAndType(orderId, "zhuanche").subStatus);
        ZCOrder order = ZCOrder.findByID(orderId);
        assertEquals("13900000000", order.passengerPhone);
        assertEquals("Tianfu Square", order.fromPlace);
        assertEquals("tangzu", order.serviceType);
    }

    @Test
    public void orderWithoutPhoneIsRefusedWithTheReason() {
        activity.findViewById(R.id.order_create).performClick();
        long end = System.currentTimeMillis() + 10000;
        while (ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(DispatchServer.NO_PHONE, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private Intent waitForStartedActivity() {
        long end = System.currentTimeMillis() + 10000;
        Intent next = null;
        while (next == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(next);
        return next;
    }
}
