package com.taltanix.daijia.driver.jzhuayudaijia.mvp;

import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import com.taltanix.daijia.driver.jzhuayudaijia.App;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderPresentersTest {
    private DispatchServer server;
    private Context context;
    private final List<String> calls = new ArrayList<>();
    // records which view callbacks the presenter made
    private final BaseOrderView view = (BaseOrderView) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[]{BaseOrderView.class}, (p, m, a) -> {
                calls.add(m.getName());
                return null;
            });

    /** A stored driver of the seed, GPS on, the server on this machine. */
    @Before
    public void setUp() throws Exception {
        server = DispatchServer.start(DispatchServer.TEST_PORT);
        context = RuntimeEnvironment.getApplication();
        App.me().getSharedPreferences().edit().putString("serverHost", server.url())
                .putLong("driverId", 1).putBoolean("canVoice", false).commit();
        DriverInfo driver = new DriverInfo();
        driver.id = 1;
        driver.name = "Wang Qiang";
        driver.employToken = "token-driver-1";
        driver.save();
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
        store(2001, "zhuanche");
        ZCPresenter presenter = new ZCPresenter(context, 2001);
        presenter.setMV(new ZCModel(context), view);
        flow(presenter, "zhuanche", 2001);
    }

    @Test
    public void zhuanxianFlow() {
        ZXOrder order = new ZXOrder();
        order.id = 5001;
        order.saveOrder();
        store(5001, "zhuanxian");
        ZXPresenter presenter = new ZXPresenter(context, 5001);
        presenter.setMV(new ZXModel(context), view);
        flow(presenter, "zhuanxian", 5001);
    }

    @Test
    public void freightFlowAndWayPoint() {
        HYOrder order = new HYOrder();
        order.id = 4001;
        order.saveOrder();
        store(4001, "freight");
        HYPresenter presenter = new HYPresenter(context, 4001);
        presenter.setMV(new HYModel(context), view);
        flow(presenter, "freight", 4001);

        // the first point after the start
        presenter.arriveJingPoint(402);
        idleUntil("arriveJingSuc");
        assertTrue(calls.contains("arriveJingSuc"));
        presenter.onPause();
    }

    /** accept, to the pickup, arrive, start: locally and on the server */
    private void flow(BaseOrderPresenter presenter, String type, long id) {
        presenter.acceptOrder();
        idleUntil("showToAppointBtn");
        assertEquals(0, DynamicOrder.findByIDAndType(id, type).subStatus);
        assertEquals(Integer.valueOf(2), server.status(type, id));

        presenter.goToAppoint();
        assertEquals(1, DynamicOrder.findByIDAndType(id, type).subStatus);

        presenter.arriveAppoint();
        idleUntil("showRunOrWaitLayout");
        assertEquals(7, DynamicOrder.findByIDAndType(id, type).subStatus);
        assertEquals(Integer.valueOf(3), server.status(type, id));

        presenter.runBeforeDrive();
        idleUntil("showTaxiLayout");
        assertEquals(3, DynamicOrder.findByIDAndType(id, type).subStatus);
        assertEquals(Integer.valueOf(4), server.status(type, id));
        presenter.onPause();
    }

    private void store(long id, String type) {
        DynamicOrder dynamicOrder = new DynamicOrder();
        dynamicOrder.orderId = id;
        dynamicOrder.orderType = type;
        dynamicOrder.subStatus = -1;
        dynamicOrder.saveOrder();
    }

    private void idleUntil(String call) {
        long end = System.currentTimeMillis() + 10000;
        while (!calls.contains(call) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
