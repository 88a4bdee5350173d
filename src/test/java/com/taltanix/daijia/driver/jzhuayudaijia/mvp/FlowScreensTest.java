/*
 * Drives the order flow screens of each order type through their subStatus stages against the
 * dispatch server that setUp starts. Before each test, setUp also signs in the seed driver, turns
 * voice off, sets a last known position and enables GPS. Helpers open a screen on a stored seed
 * order and move it through accepting, the pickup, arrival, driving, waiting, a new destination
 * and settling. They check both the local DynamicOrder record and the status the server holds.
 * Other tests cover the order menu with its cancel, transfer and near-driver screens, photos
 * loaded from the server, and screens opened with a missing order or no location fix.
 */
package com.taltanix.daijia.driver.jzhuayudaijia.mvp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.taltanix.daijia.driver.jzhuayudaijia.DriverApp;
import com.taltanix.daijia.driver.jzhuayudaijia.MainActivity;
import com.taltanix.daijia.driver.jzhuayudaijia.R;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.BaseOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.DJOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.HYOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.PTOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.SettingInfo;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.ZCOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.ZXOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.mvp.dj.DJFlowActivity;
import com.taltanix.daijia.driver.jzhuayudaijia.mvp.hy.HYFlowActivity;
import com.taltanix.daijia.driver.jzhuayudaijia.mvp.pt.PTFlowActivity;
import com.taltanix.daijia.driver.jzhuayudaijia.mvp.zc.ZCFlowActivity;
import com.taltanix.daijia.driver.jzhuayudaijia.mvp.zx.ZXFlowActivity;
import com.taltanix.daijia.driver.jzhuayudaijia.view.CancelActivity;
import com.taltanix.daijia.driver.jzhuayudaijia.view.ManuallyLocateActivity;
import com.taltanix.daijia.driver.jzhuayudaijia.view.SameOrderDriverActivity;
import com.taltanix.daijia.driver.jzhuayudaijia.view.SettleActivity;
import com.taltanix.daijia.driver.jzhuayudaijia.view.TurnOrderActivity;
import com.taltanix.daijia.driver.jzhuayudaijia.widget.BeginOrderPopupWindow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import dispatchstub.DispatchServer;

import static com.taltanix.daijia.driver.jzhuayudaijia.TestSupport.click;
import static com.taltanix.daijia.driver.jzhuayudaijia.TestSupport.clickPositiveButtonOfLatestDialog;
import static com.taltanix.daijia.driver.jzhuayudaijia.TestSupport.idleMainLooper;
import static com.taltanix.daijia.driver.jzhuayudaijia.TestSupport.idleUntil;
import static com.taltanix.daijia.driver.jzhuayudaijia.TestSupport.saveDynamicOrder;
import static com.taltanix.daijia.driver.jzhuayudaijia.TestSupport.saveSeedOrder;
import static com.taltanix.daijia.driver.jzhuayudaijia.TestSupport.seedDriver;
import static com.taltanix.daijia.driver.jzhuayudaijia.TestSupport.signIn;
import static com.taltanix.daijia.driver.jzhuayudaijia.TestSupport.startDispatchServer;
import static com.taltanix.daijia.driver.jzhuayudaijia.TestSupport.turnVoiceOff;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The flow screens (daijia also has its own test), each opened as the app opens it (orderId,
 * orderType) on an order stored as the server sends it, driven through their buttons against the
 * stand-in dispatch server.
 */
@RunWith(RobolectricTestRunner.class)
public class FlowScreensTest {
    private DispatchServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = startDispatchServer();
        context = RuntimeEnvironment.getApplication();
        signIn(seedDriver());
        turnVoiceOff();
        BDLocation here = new BDLocation();
        here.setLatitude(30.58);
        here.setLongitude(114.29);
        // A last position at 30.58, 114.29; screensOpenAndNavigateBeforeFirstFix clears it to
        // check the no-fix path.
        DriverApp.getInstance().setmLastBDLocation(here);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void tearDown() {
        // Stops the server after each test, because startDispatchServer opens the same test port
        // again in the next setUp.
        server.stop();
    }

    @Test
    public void zhuancheScreen() throws Exception {
        // zhuanche order 2001 from the seed: it is accepted and driven, waits once and resumes,
        // gets a new end, then is settled and confirmed.
        Activity a = open(ZCFlowActivity.class, "zhuanche", 2001, ZCOrder.class);
        toDriving(a, "zhuanche", 2001);
        waitAndResume(a, R.id.go_wait, "zhuanche", 2001);
        newDestination(a);
        settle(a, "zhuanche", 2001);
    }

    @Test
    public void zhuanxianScreen() throws Exception {
        // The zhuanxian order 5001 takes the same path as the zhuanche one.
        Activity a = open(ZXFlowActivity.class, "zhuanxian", 5001, ZXOrder.class);
        toDriving(a, "zhuanxian", 5001);
        waitAndResume(a, R.id.go_wait, "zhuanxian", 5001);
        newDestination(a);
        settle(a, "zhuanxian", 5001);
    }

    @Test
    public void errandScreen() throws Exception {
        Activity a = open(PTFlowActivity.class, "errand", 3001, PTOrder.class);
        toDriving(a, "errand", 3001);
        // the hidden fare panel brings an entry too long for a number down to its limit
        SettingInfo setting = new SettingInfo();
        // With justPrice on in the stored settings, the long press on to_cheating opens the fare
        // panel.
        setting.justPrice = true;
        setting.save();
        a.findViewById(R.id.to_cheating).performLongClick();
        EditText mileage = (EditText) a.findViewById(R.id.mileage_edit);
        EditText fee = (EditText) a.findViewById(R.id.fee_edit);
        mileage.setText("99999999999");
        fee.setText("99999999999");
        // Eleven nines are cut down to 1000 for the mileage and 10000 for the fee.
        assertEquals("1000", mileage.getText().toString());
        assertEquals("10000", fee.getText().toString());
        click(a, R.id.cancel_change);
        waitAndResume(a, R.id.go_wait, "errand", 3001);
        newDestination(a);
        settle(a, "errand", 3001);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void errandPhotosLoadFromServer() throws Exception {
        Activity a = open(PTFlowActivity.class, "errand", 3001, PTOrder.class);
        // the stand-in's placeholder photos are each one solid colour
        int small1 = colourOf("small1.png");
        int big1 = colourOf("big1.png");
        ImageView thumb = (ImageView) a.findViewById(R.id.detail_img_1);
        // Waits for the thumbnail's download; centreColour stays 0 until a bitmap is shown.
        idleUntil(() -> centreColour(thumb) == small1);
        assertEquals(small1, centreColour(thumb));

        click(a, R.id.detail_img_1);
        ViewGroup big = (ViewGroup) a.findViewById(R.id.big_imgs_container);
        assertEquals(View.VISIBLE, big.getVisibility());
        // The pager is the first child of the container's last child, and the page is the pager's
        // child at the current item index.
        ViewPager pager = (ViewPager) ((ViewGroup) big.getChildAt(big.getChildCount() - 1)).getChildAt(0);
        ImageView page = (ImageView) pager.getChildAt(pager.getCurrentItem());
        idleUntil(() -> centreColour(page) == big1);
        assertEquals(big1, centreColour(page));
    }

    @Test
    public void freightScreenReachesWayPoints() throws Exception {
        Activity a = open(HYFlowActivity.class, "freight", 4001, HYOrder.class);
        toDriving(a, "freight", 4001);
        // the hidden fare panel: +2 km and +20 are stored, so the next fare counts the 2 km
        SettingInfo setting = new SettingInfo();
        setting.justPrice = true;
        setting.save();
        a.findViewById(R.id.to_cheating).performLongClick();
        ((EditText) a.findViewById(R.id.mileage_edit)).setText("2");
        ((EditText) a.findViewById(R.id.fee_edit)).setText("20");
        click(a, R.id.sure_change);
        // The entered 2 appears as 2000 in the record's mileage.
        assertEquals(2000, DynamicOrder.findByIDAndType(4001L, "freight").mileage, 0.001);
        // On the freight screen the wait button is go_settle; go_wait is used below to reach each
        // way point.
        waitAndResume(a, R.id.go_settle, "freight", 4001);
        // the way points between start and end are reported to the server, then the end is local
        for (int pointNo = 1; pointNo <= 3; pointNo++) {
            // The loop value is copied into n because the lambda passed to idleUntil needs an
            // effectively final variable.
            final int n = pointNo;
            click(a, R.id.go_wait);
            // Reaching a point is a server call, so the test waits until pointNo equals n and then
            // expects subStatus 5.
            idleUntil(() -> DynamicOrder.findByIDAndType(4001L, "freight").pointNo == n);
            assertEquals(5, DynamicOrder.findByIDAndType(4001L, "freight").subStatus);
            // After points 1 and 2, wait_layout_btn resumes driving at subStatus 3; after point 3
            // the same button leads to the settle dialog below.
            if (pointNo < 3) {
                click(a, R.id.wait_layout_btn);
                assertEquals(3, DynamicOrder.findByIDAndType(4001L, "freight").subStatus);
            }
        }
        // at the end the wait button settles
        click(a, R.id.wait_layout_btn);
        confirmSettle(a, "freight", 4001);
    }

    @Test
    public void missingOrderClosesScreen() {
        String[] types = {"zhuanche", "zhuanxian", "errand", "freight"};
        Class<?>[] screens = {ZCFlowActivity.class, ZXFlowActivity.class, PTFlowActivity.class, HYFlowActivity.class};
        for (int i = 0; i < screens.length; i++) {
            Intent intent = new Intent(context, screens[i]).putExtra("orderId", 777L).putExtra("orderType", types[i]);
            // The screen is created and then destroyed. Order 777 is not stored, so the screen
            // must already be finishing after create and must never have set the layout that holds
            // begin_map.
            Activity a = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), intent).create().destroy().get();
            assertTrue(a.isFinishing());
            assertNull(a.findViewById(R.id.begin_map));
        }
    }

    @Test
    public void screensOpenAndNavigateBeforeFirstFix() throws Exception {
        // With no last location, the navigation button on each of the five screens must show the
        // no-location toast.
        DriverApp.getInstance().setmLastBDLocation(null);
        Activity[] screens = {open(ZCFlowActivity.class, "zhuanche", 2001, ZCOrder.class),
                open(ZXFlowActivity.class, "zhuanxian", 5001, ZXOrder.class),
                open(PTFlowActivity.class, "errand", 3001, PTOrder.class),
                open(HYFlowActivity.class, "freight", 4001, HYOrder.class),
                open(DJFlowActivity.class, "daijia", 1001, DJOrder.class)};
        for (Activity a : screens) {
            // Resets toasts so the assert reads this screen's toast, not one left by the screen
            // before.
            ShadowToast.reset();
            click(a, R.id.navigation);
            assertEquals(context.getString(R.string.daohang_no_location), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void orderMenuOffersCancelAndTransferOnlyBeforeDriving() {
        for (int subStatus : new int[]{-1, 0, 1, 7, 2, 3, 5}) {
            View menu = new BeginOrderPopupWindow(context, "zhuanche", subStatus).getContentView();
            // Cancel and transfer must show for subStatus 0, 1, 7 and 2 and hide for -1, 3 and 5;
            // the near-driver item must show for all seven values.
            int shown = subStatus >= 0 && subStatus != 3 && subStatus != 5 ? View.VISIBLE : View.GONE;
            assertEquals(shown, menu.findViewById(R.id.begin_cancel_order).getVisibility());
            assertEquals(shown, menu.findViewById(R.id.begin_assignment_order).getVisibility());
            assertEquals(View.VISIBLE, menu.findViewById(R.id.begin_same_driver).getVisibility());
        }
    }

    @Test
    public void orderMenuCancelsBeforeDrivingOnly() throws Exception {
        // openAccepted gives server status 2 and local subStatus 0.
        Activity a = openAccepted(ZCFlowActivity.class, "zhuanche", 2001, ZCOrder.class);
        // the server has the order driving already: refused, the order stays
        server.setStatus("zhuanche", 2001, 4);
        CancelActivity refused = openFromMenu(a, R.id.begin_cancel_order, CancelActivity.class);
        click(refused, R.id.simple_ok);
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        // The refusal shows the order-status toast, subStatus stays 0, and neither the cancel
        // screen nor the flow screen closes.
        assertEquals(context.getString(R.string.net_err_order_status), ShadowToast.getTextOfLatestToast());
        assertEquals(0, sub("zhuanche", 2001));
        assertTrue(!refused.isFinishing() && !a.isFinishing());

        server.setStatus("zhuanche", 2001, 2);
        // With the server back at status 2, the same cancel with a cause goes through and removes
        // the order.
        CancelActivity cancel = openFromMenu(a, R.id.begin_cancel_order, CancelActivity.class);
        ((EditText) cancel.findViewById(R.id.simple_cause)).setText("Client asked");
        click(cancel, R.id.simple_ok);
        assertLeft(cancel, a, "zhuanche", 2001);
        assertEquals(Integer.valueOf(DispatchServer.CANCELLED), server.status("zhuanche", 2001));
    }

    @Test
    public void orderMenuTransfersTheOrderBackToDispatch() throws Exception {
        Activity a = openAccepted(PTFlowActivity.class, "errand", 3001, PTOrder.class);
        TurnOrderActivity turn = openFromMenu(a, R.id.begin_assignment_order, TurnOrderActivity.class);
        click(turn, R.id.simple_ok);
        assertLeft(turn, a, "errand", 3001);
        // After the transfer, the server holds status 1 for the order.
        assertEquals(Integer.valueOf(1), server.status("errand", 3001));
    }

    @Test
    public void orderMenuListsNearDriversToCall() throws Exception {
        Activity a = open(ZCFlowActivity.class, "zhuanche", 2001, ZCOrder.class);
        SameOrderDriverActivity same = openFromMenu(a, R.id.begin_same_driver, SameOrderDriverActivity.class);
        ListView list = (ListView) same.findViewById(R.id.same_driver_list);
        // The adapter appears only once the server's answer has arrived.
        idleUntil(() -> list.getAdapter() != null);
        // the seed's near driver only: not the far one, not the signed-in driver
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Zhang Wei 13700000002 0.9公里", list.getAdapter().getItem(0).toString());
        shadowOf(list).performItemClick(0);
        // Tapping a row opens a tel: URI with that driver's number.
        assertEquals("tel:13700000002", shadowOf(same).getNextStartedActivity().getData().toString());
    }

    /** Taps the item in the flow screen's menu (begin_menu) and opens the screen it starts. */
    private <T extends Activity> T openFromMenu(Activity a, int item, Class<T> screen) {
        click(a, R.id.begin_menu);
        // The menu is a PopupWindow, so the item is looked up in the latest popup's content.
        View menuItem = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(item);
        assertEquals(View.VISIBLE, menuItem.getVisibility());
        menuItem.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The started screen is built from the exact intent the flow screen sent, so it gets the
        // same extras.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** The order has left the app: its records are gone, the order screens closed, the list is back without it. */
    private void assertLeft(Activity screen, Activity flow, String type, long id) {
        // The screen closes only after its server call ends, so the test waits for it to finish.
        idleUntil(screen::isFinishing);
        assertNull(DynamicOrder.findByIDAndType(id, type));
        assertTrue(flow.isFinishing());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // MainActivity is built from the intent the screen started, and its order list must be
        // empty because the only stored order was removed.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(0, ((ListView) main.findViewById(R.id.order_list)).getAdapter().getCount());
    }

    /** Stores the seed's order as the server sends it, not yet accepted, and opens its screen. */
    private <T extends Activity> T open(Class<T> screen, String type, long id, Class<? extends BaseOrder> bean)
            throws Exception {
        // subStatus -1 marks an order that is not yet accepted; toDriving starts from this state.
        return open(screen, type, id, bean, -1);
    }

    /** An order accepted before, opened again (from the order list). */
    private <T extends Activity> T openAccepted(Class<T> screen, String type, long id,
                                                Class<? extends BaseOrder> bean) throws Exception {
        // Server status 2 is what toDriving expects to see after jiedan_btn accepts the order.
        server.setStatus(type, id, 2);
        return open(screen, type, id, bean, 0);
    }

    /**
     * Stores the seed order as the server sends it, then its running state at the given subStatus,
     * then builds the screen with orderId as a long extra and orderType as a string extra.
     */
    private <T extends Activity> T open(Class<T> screen, String type, long id, Class<? extends BaseOrder> bean,
                                        int subStatus) throws Exception {
        saveSeedOrder(id, bean);
        saveDynamicOrder(id, type, subStatus);
        Intent intent = new Intent(context, screen).putExtra("orderId", id).putExtra("orderType", type);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** accept, to the pickup, slide to arrive, start driving */
    private void toDriving(Activity a, String type, long id) {
        // Accepting is a server call: the test waits until subStatus is 0, and the server must
        // then hold status 2.
        click(a, R.id.jiedan_btn);
        idleUntil(() -> sub(type, id) == 0);
        assertEquals(Integer.valueOf(2), server.status(type, id));
        assertEquals(View.VISIBLE, a.findViewById(R.id.to_appointment).getVisibility());

        // to_appointment is local: subStatus is 1 right after the click, with no waiting.
        click(a, R.id.to_appointment);
        assertEquals(1, sub(type, id));
        View slider = a.findViewById(R.id.slider);
        assertEquals(View.VISIBLE, slider.getVisibility());
        // The slide reports arrival; the record reaches subStatus 7 once that finishes.
        slide(slider);
        idleUntil(() -> sub(type, id) == 7);
        assertEquals(View.VISIBLE, a.findViewById(R.id.not_time_layout).getVisibility());

        click(a, R.id.start_click_go);
        idleUntil(() -> sub(type, id) == 3);
        // After the start, the server holds status 3 for errand orders and 4 for the other types.
        assertEquals(Integer.valueOf(type.equals("errand") ? 3 : 4), server.status(type, id));
        assertEquals(View.VISIBLE, a.findViewById(R.id.go_layout).getVisibility());
    }

    private void waitAndResume(Activity a, int waitButton, String type, long id) {
        // Waiting (subStatus 5) and resuming (subStatus 3) are local, so each assert runs right
        // after its click.
        click(a, waitButton);
        assertEquals(5, sub(type, id));
        assertEquals(View.VISIBLE, a.findViewById(R.id.settle_layout).getVisibility());
        click(a, R.id.wait_layout_btn);
        assertEquals(3, sub(type, id));
        assertEquals(View.VISIBLE, a.findViewById(R.id.go_layout).getVisibility());
    }

    /** picks a new end in ManuallyLocateActivity and hands its result back to the screen */
    private void newDestination(Activity a) {
        click(a, R.id.modify);
        // The modify tap starts ManuallyLocateActivity for a result. Its intent is used both to
        // build that screen and, below, to match the result to its request.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        // The place name "New Square" and a map centre at 30.61, 114.42 are set before locate_ok
        // confirms them.
        ManuallyLocateActivity locate = Robolectric.buildActivity(ManuallyLocateActivity.class, pick).setup().get();
        ((EditText) locate.findViewById(R.id.locate_business)).setText("New Square");
        ((MapView) locate.findViewById(R.id.locate_map)).getMap()
                .animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(30.61, 114.42)));
        click(locate, R.id.locate_ok);
        ShadowActivity done = shadowOf(locate);
        assertEquals(Activity.RESULT_OK, done.getResultCode());
        // Delivers the picked result to the flow screen, as on a return from
        // ManuallyLocateActivity.
        shadowOf(a).receiveResult(pick, done.getResultCode(), done.getResultIntent());
        TextView toPlace = (TextView) a.findViewById(R.id.to_place);
        // idleUntil covers work the screen posts before it shows the new name.
        idleUntil(() -> "New Square".contentEquals(toPlace.getText()));
        assertEquals("New Square", toPlace.getText().toString());
    }

    private void settle(Activity a, String type, long id) {
        click(a, R.id.go_settle);
        confirmSettle(a, type, id);
    }

    /** confirms the settle dialog; the screen closes and SettleActivity shows the fare */
    private void confirmSettle(Activity a, String type, long id) {
        // Confirming the settle dialog sets subStatus 4 at once and closes the flow screen.
        clickPositiveButtonOfLatestDialog();
        assertEquals(4, sub(type, id));
        assertTrue(a.isFinishing());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SettleActivity.class.getName(), next.getComponent().getClassName());
        Activity settle = Robolectric.buildActivity(SettleActivity.class, next).setup().get();
        DynamicOrder order = DynamicOrder.findByIDAndType(id, type);
        // The trip must yield a positive fare, and SettleActivity must show exactly that value
        // through settle_fee_should_cash.
        assertTrue(order.shouldCash > 0);
        assertEquals(settle.getString(R.string.settle_fee_should_cash, String.valueOf(order.shouldCash)),
                ((TextView) settle.findViewById(R.id.settle_should_cash)).getText().toString());
        // confirmed: the server holds it as finished with that fare, and it leaves the app
        click(settle, R.id.settle_ok);
        assertLeft(settle, a, type, id);
        assertEquals(Integer.valueOf(DispatchServer.FINISHED), server.status(type, id));
        assertEquals(order.shouldCash, server.settlement(type, id).get("shouldCash").getAsDouble(), 0.001);
    }

    private void slide(View slider) {
        // Runs pending main-thread work first, before the slider's width and height are read.
        idleMainLooper();
        float y = slider.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The gesture presses at x 1 near the left edge, then moves and releases at the full
        // width, all on the vertical middle and 50 ms apart.
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, slider.getWidth(), y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, slider.getWidth(), y, 0));
    }

    private static int colourOf(String image) throws IOException {
        byte[] png = Files.readAllBytes(Paths.get(DispatchServer.IMAGES, image));
        // Pixel (0, 0) is enough because each placeholder photo is one solid colour.
        return BitmapFactory.decodeByteArray(png, 0, png.length).getPixel(0, 0);
    }

    /** The colour in the middle of the image a view shows (0 while it shows none). */
    private static int centreColour(ImageView view) {
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return 0;
        }
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Reads the centre pixel, for example (50, 50) for a 100 × 100 bitmap.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /**
     * Expects the record to exist; where it may be gone, the tests call findByIDAndType directly
     * and check for null.
     */
    private static int sub(String type, long id) {
        return DynamicOrder.findByIDAndType(id, type).subStatus;
    }
}
