package com.taltanix.daijia.driver.jzhuayudaijia.mvp.dj;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;

import com.taltanix.daijia.driver.jzhuayudaijia.R;
import com.taltanix.daijia.driver.jzhuayudaijia.TestSupport;
import com.taltanix.daijia.driver.jzhuayudaijia.api.Api;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.view.SettleActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dispatchstub.DispatchServer;

import static com.taltanix.daijia.driver.jzhuayudaijia.TestSupport.SEED_DRIVER_TOKEN;
import static com.taltanix.daijia.driver.jzhuayudaijia.TestSupport.click;
import static com.taltanix.daijia.driver.jzhuayudaijia.TestSupport.clickPositiveButtonOfLatestDialog;
import static com.taltanix.daijia.driver.jzhuayudaijia.TestSupport.saveDynamicOrder;
import static com.taltanix.daijia.driver.jzhuayudaijia.TestSupport.seedDriver;
import static com.taltanix.daijia.driver.jzhuayudaijia.TestSupport.signIn;
import static com.taltanix.daijia.driver.jzhuayudaijia.TestSupport.startDispatchServer;
import static com.taltanix.daijia.driver.jzhuayudaijia.TestSupport.turnVoiceOff;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives DJFlowActivity through its buttons, from accepting the seed order to opening
 * SettleActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class DJFlowActivityTest {
    // the seed's daijia order
    private static final long ORDER = 1001;
    private DispatchServer server;
    private DJFlowActivity activity;

    @Before
    public void setUp() throws Exception {
        server = startDispatchServer();
        Context context = RuntimeEnvironment.getApplication();
        signIn(seedDriver());
        turnVoiceOff();
        // stored as the app gets it, with its prices
        Api.getInstance().apiDj.djFindOne(ORDER).toBlocking().first().getData().saveOrder();
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void tearDown() {
        // This is null when a test fails before open.
        if (activity != null) {
            activity.onPause();
        }
        server.stop();
    }

    @Test
    public void acceptToSettle() {
        // -1 is the state before acceptance; the accept click moves it to 0.
        open(-1);
        click(activity, R.id.jiedan_btn);
        idleUntil(0);
        assertEquals(Integer.valueOf(2), server.status("daijia", ORDER));
        click(activity, R.id.to_appointment);
        assertEquals(1, subStatus());
        activity.onDone();
        idleUntil(7);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.not_time_layout).getVisibility());
        click(activity, R.id.start_click_go);
        idleUntil(3);
        assertEquals(Integer.valueOf(4), server.status("daijia", ORDER));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.go_layout).getVisibility());
        // 5 is waiting during the drive; wait_layout_btn returns to 3.
        click(activity, R.id.go_wait);
        assertEquals(5, subStatus());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.settle_layout).getVisibility());
        click(activity, R.id.wait_layout_btn);
        assertEquals(3, subStatus());

        click(activity, R.id.go_settle);
        // Settling needs the confirmation dialog. Only after its positive button does subStatus
        // reach 4 and SettleActivity start.
        clickPositiveButtonOfLatestDialog();
        assertEquals(4, subStatus());
        assertEquals(SettleActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedArrivalResyncsFromServer() {
        // the server has the driver arrived already (another device did it)
        Api.getInstance().apiDj.djAccept(ORDER, SEED_DRIVER_TOKEN).toBlocking().first();
        Api.getInstance().apiDj.djArrive(SEED_DRIVER_TOKEN, ORDER).toBlocking().first();
        // The local copy is left at 1, one step behind the server, so the arrival is refused and
        // the activity takes 7 from the server.
        open(1);
        activity.onDone();
        idleUntil(7);
        assertEquals(7, subStatus());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.not_time_layout).getVisibility());
    }

    private void open(int subStatus) {
        // This must be stored before the activity is built, because setup reads it.
        saveDynamicOrder(ORDER, "daijia", subStatus);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DJFlowActivity.class)
                .putExtra("orderId", ORDER).putExtra("orderType", "daijia");
        activity = Robolectric.buildActivity(DJFlowActivity.class, intent).setup().get();
    }

    private int subStatus() {
        return DynamicOrder.findByIDAndType(ORDER, "daijia").subStatus;
    }

    private void idleUntil(int subStatus) {
        TestSupport.idleUntil(() -> subStatus() == subStatus);
        // Asserting after the wait makes the test fail here, with expected and actual values,
        // however the wait ended.
        assertEquals(subStatus, subStatus());
    }
}
