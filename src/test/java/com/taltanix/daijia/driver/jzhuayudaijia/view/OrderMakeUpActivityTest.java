/*
 * Creates orders through the order entry screen against the dispatch stub server. setUp starts the
 * server, signs the seed driver in and opens the screen with the zhuanche type checked. Each test
 * fills the fields, presses create, and checks the flow screen that opens and the rows saved
 * locally. Places come from a faked picker result, and creation does not finish within the click,
 * so tests idle until a screen starts or a toast shows.
 */
package com.taltanix.daijia.driver.jzhuayudaijia.view;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.taltanix.daijia.driver.jzhuayudaijia.R;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.WayPoint;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.ZCOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.mvp.hy.HYFlowActivity;
import com.taltanix.daijia.driver.jzhuayudaijia.mvp.zc.ZCFlowActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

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
        pickPlace(R.id.order_location, 30.6, "Tianfu Square");

        activity.findViewById(R.id.order_create).performClick();
        Intent flow = waitForStartedActivity();
        assertEquals(ZCFlowActivity.class.getName(), flow.getComponent().getClassName());
        // The new order's id travels in the flow screen's orderId extra; locally the order starts
        // at subStatus 0, with the phone and the picked place copied into the ZCOrder.
        long orderId = flow.getLongExtra("orderId", 0);
        assertEquals(0, DynamicOrder.findByIDAndType(orderId, "zhuanche").subStatus);
        ZCOrder order = ZCOrder.findByID(orderId);
        assertEquals("13900000000", order.passengerPhone);
        assertEquals("Tianfu Square", order.fromPlace);
        assertEquals("tangzu", order.serviceType);
    }

    @Test
    public void freightOrderKeepsStartAndEndContacts() {
        activity.huoyunBtn.setChecked(true);
        ((EditText) activity.findViewById(R.id.order_phone)).setText("13900000000");
        pickPlace(R.id.b_start_container, 30.6, "Yangluo Port");
        pickPlace(R.id.b_end_container, 30.5, "Zhuankou Depot");
        activity.b_start_name.setText("Zhao");
        activity.b_start_phone.setText("13800000011");
        activity.b_end_name.setText("Li");
        activity.b_end_phone.setText("13800000014");

        activity.findViewById(R.id.order_create).performClick();
        Intent flow = waitForStartedActivity();
        assertEquals(HYFlowActivity.class.getName(), flow.getComponent().getClassName());
        // Start and end contacts become two way points, start first.
        List<WayPoint> points = WayPoint.findByOrderId(flow.getLongExtra("orderId", 0));
        assertEquals(2, points.size());
        assertEquals("Zhao", points.get(0).contacts);
        assertEquals("13800000011", points.get(0).phone);
        assertEquals("Li", points.get(1).contacts);
        assertEquals("13800000014", points.get(1).phone);
    }

    @Test
    public void orderWithoutPhoneIsRefusedWithTheReason() {
        activity.findViewById(R.id.order_create).performClick();
        // The refusal arrives as a toast carrying DispatchServer.NO_PHONE, and no screen is
        // started.
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(DispatchServer.NO_PHONE, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private void pickPlace(int placeView, double lat, String detail) {
        // Clicking the place view starts a picker; instead of running it, the test returns a
        // result to that same intent with the latitude, a fixed longitude of 114.3 and the place
        // text, as the picker would.
        click(activity, placeView);
        Intent place = new Intent().putExtra("lat", lat).putExtra("lng", 114.3).putExtra("detail", detail);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, place);
    }

    private Intent waitForStartedActivity() {
        // Waits for the create request to start the next screen, then takes that intent and
        // asserts it exists.
        idleUntilActivityStarted(activity);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }
}
