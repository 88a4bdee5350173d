/*
 * Sends DirtyReceiver's GRAY_ACTTION broadcast straight to onReceive and checks whether it starts
 * LocService. With no stored running order nothing starts; with one stored order the service
 * starts with ACTION_START_LOCATION.
 */
package com.taltanix.daijia.driver.jzhuayudaijia.dirty;

import android.app.Application;
import android.content.Intent;

import com.taltanix.daijia.driver.jzhuayudaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.service.LocService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DirtyReceiverTest {
    /**
     * Robolectric's application; its shadow records the service intents started through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void noOrdersNoService() {
        new DirtyReceiver().onReceive(app, new Intent(DirtyReceiver.GRAY_ACTTION));
        // getNextStartedService gives null when no service was started.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void storedOrderRestartsLocService() {
        DynamicOrder order = new DynamicOrder();
        order.orderId = 1001;
        order.orderType = "daijia";
        // Only id and type are set; that is enough for the receiver to find a running order.
        order.saveOrder();
        new DirtyReceiver().onReceive(app, new Intent(DirtyReceiver.GRAY_ACTTION));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LocService.class.getName(), started.getComponent().getClassName());
        assertEquals(LocService.ACTION_START_LOCATION, started.getAction());
    }
}
