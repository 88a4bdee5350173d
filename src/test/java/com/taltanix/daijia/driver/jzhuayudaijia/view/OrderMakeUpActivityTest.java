package com.taltanix.daijia.driver.jzhuayudaijia.view;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.taltanix.daijia.driver.jzhuayudaijia.R;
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

import static com.taltanix.daijia.driver.jzhuayudaijia.TestSupport.click;
import static com.taltanix.daijia.driver.jzhuayudaijia.TestSupport.idleUntil;
import static com.taltanix.daijia.driver.jzhuayudaijia.TestSupport.idleUntilActivityStarted;
import static com.taltanix.daijia.driver.jzhuayudaijia.TestSupport.seedDriver;
import static com.taltanix.daijia.driver.jzhuayudaijia.TestSupport.signIn;
import static com.taltanix.daijia.driver.jzhuayudaijia.TestSupport.startDispatchServer;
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
        server = startDispatchServer();
        signIn(seedDriver());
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
        click(activity, R.id.order_location);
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
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(DispatchServer.NO_PHONE, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private Intent waitForStartedActivity() {
        idleUntilActivityStarted(activity);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }
}
