package com.taltanix.daijia.driver.jzhuayudaijia.mvp;

import android.content.Context;
import android.location.LocationManager;

import com.taltanix.daijia.driver.jzhuayudaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.HYOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.ZCOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.ZXOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.mvp.hy.HYModel;
import com.taltanix.daijia.driver.jzhuayudaijia.mvp.hy.HYPresenter;
import com.taltanix.daijia.driver.jzhuayudaijia.mvp.orderbase.BaseOrderPresenter;
import com.taltanix.daijia.driver.jzhuayudaijia.mvp.orderbase.BaseOrderView;
import com.taltanix.daijia.driver.jzhuayudaijia.mvp.zc.ZCModel;
import com.taltanix.daijia.driver.jzhuayudaijia.mvp.zc.ZCPresenter;
import com.taltanix.daijia.driver.jzhuayudaijia.mvp.zx.ZXModel;
import com.taltanix.daijia.driver.jzhuayudaijia.mvp.zx.ZXPresenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import dispatchstub.DispatchServer;

import static com.taltanix.daijia.driver.jzhuayudaijia.TestSupport.idleUntil;
import static com.taltanix.daijia.driver.jzhuayudaijia.TestSupport.saveDynamicOrder;
import static com.taltanix.daijia.driver.jzhuayudaijia.TestSupport.seedDriver;
import static com.taltanix.daijia.driver.jzhuayudaijia.TestSupport.signIn;
import static com.taltanix.daijia.driver.jzhuayudaijia.TestSupport.startDispatchServer;
import static com.taltanix.daijia.driver.jzhuayudaijia.TestSupport.turnVoiceOff;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each presenter other than daijia from accept to start against the local dispatch server.
 * Each step checks both the stored DynamicOrder subStatus and the server's status.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderPresentersTest {
    private DispatchServer server;
    private Context context;
    /**
     * JUnit builds a new instance for every test, so this list starts empty each time. Within one
     * test the names pile up, so waiting on a name already recorded returns at once.
     */
    private final List<String> calls = new ArrayList<>();
    // records which view callbacks the presenter made
    private final BaseOrderView view = (BaseOrderView) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[]{BaseOrderView.class}, (p, m, a) -> {
                // The proxy answers null for every method. A view method returning a primitive
                // would throw NullPointerException, so it only fits callbacks returning void or an
                // object.
                calls.add(m.getName());
                return null;
            });

    /** A stored driver of the seed, GPS on, the server on this machine. */
    @Before
    public void setUp() throws Exception {
        server = startDispatchServer();
        context = RuntimeEnvironment.getApplication();
        DriverInfo driver = seedDriver();
        driver.name = "Wang Qiang";
        signIn(driver);
        turnVoiceOff();
        // GPS is switched on before any presenter is built, so every flow starts with the provider
        // reported as enabled.
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void zhuancheFlow() {
        ZCOrder order = new ZCOrder();
        order.id = 2001;
        order.saveOrder();
        // -1 is the state before acceptance; acceptOrder moves it to 0 (checked in flow).
        saveDynamicOrder(2001, "zhuanche", -1);
        ZCPresenter presenter = new ZCPresenter(context, 2001);
        presenter.setMV(new ZCModel(context), view);
        flow(presenter, "zhuanche", 2001);
    }

    @Test
    public void zhuanxianFlow() {
        ZXOrder order = new ZXOrder();
        order.id = 5001;
        order.saveOrder();
        saveDynamicOrder(5001, "zhuanxian", -1);
        ZXPresenter presenter = new ZXPresenter(context, 5001);
        presenter.setMV(new ZXModel(context), view);
        flow(presenter, "zhuanxian", 5001);
    }

    @Test
    public void freightFlowAndWayPoint() {
        HYOrder order = new HYOrder();
        order.id = 4001;
        order.saveOrder();
        saveDynamicOrder(4001, "freight", -1);
        HYPresenter presenter = new HYPresenter(context, 4001);
        presenter.setMV(new HYModel(context), view);
        flow(presenter, "freight", 4001);

        // the first point after the start
        presenter.arriveJingPoint(402);
        idleUntil(() -> calls.contains("arriveJingSuc"));
        assertTrue(calls.contains("arriveJingSuc"));
        presenter.onPause();
    }

    /** accept, to the pickup, arrive, start: locally and on the server */
    private void flow(BaseOrderPresenter presenter, String type, long id) {
        presenter.acceptOrder();
        // acceptOrder answers asynchronously, so this waits for the view callback before reading
        // the stored state.
        idleUntil(() -> calls.contains("showToAppointBtn"));
        assertEquals(0, DynamicOrder.findByIDAndType(id, type).subStatus);
        assertEquals(Integer.valueOf(2), server.status(type, id));

        presenter.goToAppoint();
        assertEquals(1, DynamicOrder.findByIDAndType(id, type).subStatus);

        presenter.arriveAppoint();
        idleUntil(() -> calls.contains("showRunOrWaitLayout"));
        assertEquals(7, DynamicOrder.findByIDAndType(id, type).subStatus);
        assertEquals(Integer.valueOf(3), server.status(type, id));

        presenter.runBeforeDrive();
        idleUntil(() -> calls.contains("showTaxiLayout"));
        assertEquals(3, DynamicOrder.findByIDAndType(id, type).subStatus);
        assertEquals(Integer.valueOf(4), server.status(type, id));
        presenter.onPause();
    }
}
