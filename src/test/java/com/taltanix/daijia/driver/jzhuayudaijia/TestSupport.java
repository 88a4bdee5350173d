package com.taltanix.daijia.driver.jzhuayudaijia;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.BaseOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.DynamicOrder;

import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import dispatchstub.DispatchServer;

import static org.robolectric.Shadows.shadowOf;

/** The fixture steps the tests share: the dispatch server, the seed's driver and orders, the main looper. */
public final class TestSupport {
    /** The seed's driver's token (stubs/dispatch-seed.json). */
    public static final String SEED_DRIVER_TOKEN = "token-driver-1";

    private TestSupport() {
    }

    /**
     * Starts the stand-in dispatch server on the one test port (Api is built once per class loader,
     * on the first server) and points the serverHost setting at it.
     */
    public static DispatchServer startDispatchServer() throws IOException {
        DispatchServer server = DispatchServer.start(DispatchServer.TEST_PORT);
        // commit rather than apply writes synchronously, so the new host can be read at once.
        App.me().getSharedPreferences().edit().putString("serverHost", server.url()).commit();
        return server;
    }

    /** The seed's driver (id 1, with its token), not yet stored. */
    public static DriverInfo seedDriver() {
        DriverInfo driver = new DriverInfo();
        driver.id = 1;
        driver.employToken = SEED_DRIVER_TOKEN;
        return driver;
    }

    /** Stores the driver and makes it the signed-in one (the isLogin and driverId settings). */
    public static void signIn(DriverInfo driver) {
        // isLogin and driverId together mark the signed-in driver; save() stores the record that
        // driverId points to.
        App.me().getSharedPreferences().edit().putBoolean("isLogin", true).putLong("driverId", driver.id).commit();
        driver.save();
    }

    /** Turns the spoken announcements off (the canVoice setting). */
    public static void turnVoiceOff() {
        App.me().getSharedPreferences().edit().putBoolean("canVoice", false).commit();
    }

    /** Stores the seed's order of that id as the server sends it. */
    public static void saveSeedOrder(long orderId, Class<? extends BaseOrder> orderClass) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(DispatchServer.SEED), StandardCharsets.UTF_8)) {
            // Each entry of the seed's orders array holds the order under an "order" key; entries
            // whose id matches are parsed into the given bean class.
            for (JsonElement element : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("orders")) {
                JsonObject order = element.getAsJsonObject().getAsJsonObject("order");
                if (order.get("id").getAsLong() == orderId) {
                    // Every entry with a matching id is saved, not only the first one.
                    new Gson().fromJson(order, orderClass).saveOrder();
                }
            }
        }
    }

    /** Stores the running state of an order at that subStatus. */
    public static DynamicOrder saveDynamicOrder(long orderId, String orderType, int subStatus) {
        // Only the id, type and sub-status are set; every other field keeps its default.
        DynamicOrder order = new DynamicOrder();
        order.orderId = orderId;
        order.orderType = orderType;
        order.subStatus = subStatus;
        order.saveOrder();
        return order;
    }

    public static void idleMainLooper() {
        // Runs the tasks already due on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** ButterKnife's click listeners take the next click only after the main looper has run. */
    public static void click(Activity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        idleMainLooper();
    }

    /** Confirms the latest dialog (an AlertDialog) with its positive button. */
    public static void clickPositiveButtonOfLatestDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so the work the click posts runs before the test goes on.
        idleMainLooper();
    }

    /**
     * Runs the main looper until the condition holds, for at most 10 seconds; its clock moves on
     * with the time waited, so delayed posts (Volley's batched image answers) run too.
     */
    public static void idleUntil(BooleanSupplier condition) {
        // A wall-clock deadline: when it passes, the loop ends quietly and the caller's next
        // assert reports the failure.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Moves the looper clock 10 ms and runs what falls due; the sleep gives background
            // threads, such as network answers, real time to finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the main looper until the activity has started another one, for at most 10 seconds. */
    public static void idleUntilActivityStarted(Activity activity) {
        // peek rather than getNext, so the started activity is left for the caller to take.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
    }
}
