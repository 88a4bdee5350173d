/*
 * Robolectric tests of the main screen and the home-screen widget. The first two build
 * MainActivity with or without a signed-in driver and check which service and activity it starts.
 * With a driver, that is the location service and a list of stored running orders that open the
 * flow or settle screen. Without one, the widget's make-up-order flag leads to
 * OrderMakeUpActivity. The third sends the widget's broadcast with a driver count, then checks the
 * text it shows and the intent its tap starts. The shadow is registered through @Config, so the
 * provider-wide widget updates reach the widget created here.
 */
package com.taltanix.daijia.driver.jzhuayudaijia;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.ListView;
import android.widget.TextView;

import com.taltanix.daijia.driver.jzhuayudaijia.appwidget.WidgetProvider;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.jzhuayudaijia.mvp.zc.ZCFlowActivity;
import com.taltanix.daijia.driver.jzhuayudaijia.service.LocService;
import com.taltanix.daijia.driver.jzhuayudaijia.view.OrderMakeUpActivity;
import com.taltanix.daijia.driver.jzhuayudaijia.view.SettleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import static com.taltanix.daijia.driver.jzhuayudaijia.TestSupport.saveDynamicOrder;
import static com.taltanix.daijia.driver.jzhuayudaijia.TestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.ShadowProviderUpdate.class)
public class MainActivityTest {

    /**
     * Robolectric's AppWidgetManager leaves out the update by provider, which WidgetProvider uses:
     * it goes to each of the provider's widgets here, as the platform's widget service does.
     */
    @Implements(AppWidgetManager.class)
    public static class ShadowProviderUpdate extends ShadowAppWidgetManager {
        /**
         * Passes the RemoteViews to every widget id created for that provider, so
         * widgets.getViewFor sees the update.
         */
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    @Test
    public void listsStoredOrdersAndOpensTheirFlowScreen() {
        DriverInfo driver = new DriverInfo();
        driver.id = 1;
        signIn(driver);
        // Two running orders of different types. The second, at subStatus 4, is the one expected
        // to open in SettleActivity.
        saveDynamicOrder(1002, "zhuanche", -1);
        saveDynamicOrder(1003, "daijia", 4);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A signed-in driver makes the screen start LocService with its start-location action.
        // getNextStartedService also takes that intent off the queue.
        assertEquals(LocService.ACTION_START_LOCATION,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getAction());
        ListView list = (ListView) main.findViewById(R.id.order_list);
        assertEquals(2, list.getAdapter().getCount());
        // Item 0 is expected to be order 1002, a zhuanche order at subStatus -1. It opens
        // ZCFlowActivity with the order id as a long extra and the type as a string extra.
        shadowOf(list).performItemClick(0);
        Intent flow = shadowOf(main).getNextStartedActivity();
        assertEquals(ZCFlowActivity.class.getName(), flow.getComponent().getClassName());
        assertEquals(1002, flow.getLongExtra("orderId", 0));
        assertEquals("zhuanche", flow.getStringExtra("orderType"));
        // a settled order (sub-status 4) opens in SettleActivity
        shadowOf(list).performItemClick(1);
        // getNextStartedActivity consumes each intent it returns, so this reads only the one
        // started by the second click.
        Intent settle = shadowOf(main).getNextStartedActivity();
        assertEquals(SettleActivity.class.getName(), settle.getComponent().getClassName());
        assertEquals(1003, settle.getLongExtra("orderId", 0));
    }

    @Test
    public void widgetFlagOneOpensMakeUpOrder() {
        // Opens as if from the widget: the intent carries its MAKE_UP_ORDER flag, and this test
        // stores no driver.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("flag", WidgetProvider.MAKE_UP_ORDER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // nobody is signed in: no location service
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertEquals(OrderMakeUpActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void widgetShowsDriverCountAndSendsLoggedOutTapsToLogin() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        // Binds a widget of WidgetProvider with the app_widget_layout and keeps its id to read the
        // views later.
        int id = widgets.createWidget(WidgetProvider.class, R.layout.app_widget_layout);
        // The broadcast carries driverNo 5; the provider's update reaches this widget through
        // ShadowProviderUpdate.
        new WidgetProvider().onReceive(RuntimeEnvironment.getApplication(),
                new Intent(WidgetProvider.broadCastString).putExtra("driverNo", 5));

        TextView number = (TextView) widgets.getViewFor(id).findViewById(R.id.driver_number);
        // The count comes first, followed by the wei_driver string, so 5 gives "5" plus that text.
        assertEquals("5" + RuntimeEnvironment.getApplication().getString(R.string.wei_driver), number.getText().toString());
        // With nobody signed in, the tap on order_makeup_con must open MainActivity with flag
        // LOGIN rather than the make-up screen.
        widgets.getViewFor(id).findViewById(R.id.order_makeup_con).performClick();
        Intent tapped = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), tapped.getComponent().getClassName());
        assertEquals(WidgetProvider.LOGIN, tapped.getIntExtra("flag", 0));
    }
}
