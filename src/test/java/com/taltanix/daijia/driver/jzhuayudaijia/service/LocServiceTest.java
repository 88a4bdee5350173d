package com.taltanix.daijia.driver.jzhuayudaijia.service;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.taltanix.daijia.driver.jzhuayudaijia.App;
import com.taltanix.daijia.driver.jzhuayudaijia.DriverApp;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.LocationInfo;
import com.taltanix.daijia.driver.jzhuayudaijia.db.SqliteHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import dispatchstub.DispatchServer;

import static com.taltanix.daijia.driver.jzhuayudaijia.TestSupport.SEED_DRIVER_TOKEN;
import static com.taltanix.daijia.driver.jzhuayudaijia.TestSupport.saveDynamicOrder;
import static com.taltanix.daijia.driver.jzhuayudaijia.TestSupport.seedDriver;
import static com.taltanix.daijia.driver.jzhuayudaijia.TestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Feeds LocService and the other services fixes and intents, then checks the t_location rows and
 * the mileage of order 1001.
 */
@RunWith(RobolectricTestRunner.class)
public class LocServiceTest {
    /**
     * A fixed epoch time in milliseconds, so every fix has a known time and offsets are whole
     * seconds.
     */
    private static final long T0 = 1502242200000L;

    /** The seed's driver logged in, one daijia order being driven (subStatus 3). */
    @Before
    public void setUp() {
        DriverInfo driver = seedDriver();
        driver.status = 1;
        driver.refreshTokenTime = 120;
        signIn(driver);
        // Points are stored under this order, which is the one points() and last() query.
        saveDynamicOrder(1001, "daijia", 3);
    }

    @Test
    public void replayedTrackAddsMileageAndStoresPoints() throws Exception {
        Intent intent = new Intent(LocService.ACTION_STOP_Analog_LOCATION);
        Robolectric.buildService(LocService.class, intent).create().startCommand(0, 1);
        // locs.json: 16 gps points about 100 m apart, replayed every 300 ms
        for (int i = 0; i < 100 && points() < 16; i++) {
            Thread.sleep(100);
        }
        assertEquals(16, points());
        // 15 gaps of about 100 m give about 1500 m, with ±30 m allowed.
        assertEquals(1506, DynamicOrder.findByIDAndType(1001L, "daijia").mileage, 30);
        assertEquals(30.538673, last().latitude, 1e-6);
    }

    @Test
    public void filterRejectsJumpAndWideFix() {
        LocService service = Robolectric.buildService(LocService.class).create().get();
        // The first fix is stored but adds no mileage, since there is nothing to measure from.
        service.onReceiveLocation(fix(30.55214, 104.08153, 10, T0));
        // 5 km in 10 s, then an accuracy of 500 m: both dropped
        service.onReceiveLocation(fix(30.60000, 104.08000, 10, T0 + 10000));
        service.onReceiveLocation(fix(30.551268, 104.081672, 500, T0 + 15000));
        assertEquals(1, points());
        assertEquals(0, DynamicOrder.findByIDAndType(1001L, "daijia").mileage, 0);

        // the next good fix is measured from the last accepted one
        service.onReceiveLocation(fix(30.551268, 104.081672, 10, T0 + 20000));
        assertEquals(2, points());
        // The gap is about 0.000872° of latitude (≈97 m) and 0.000142° of longitude (≈14 m at this
        // latitude), so about 98 m.
        assertEquals(98, DynamicOrder.findByIDAndType(1001L, "daijia").mileage, 3);
    }

    @Test
    public void uploadReachesServer() throws Exception {
        // RetrofitUtils reads serverHost on each call, so any free port will do
        DispatchServer server = DispatchServer.start(0);
        try {
            // commit writes synchronously, so the host is in place before the upload starts.
            App.me().getSharedPreferences().edit().putString("serverHost", server.url()).commit();
            // The upload sends this last location, and its coordinates are what the server should
            // record.
            DriverApp.getInstance().setmLastBDLocation(fix(30.55214, 104.08153, 10, T0));
            Intent intent = new Intent(UploadService.ACTION_UPLOAD_DRIVER_STATUS);
            Robolectric.buildService(UploadService.class, intent).create().startCommand(0, 1);
            Map<String, String> pos = null;
            for (int i = 0; i < 100 && pos == null; i++) {
                Thread.sleep(100);
                pos = server.lastPosition(SEED_DRIVER_TOKEN);
            }
            assertNotNull(pos);
            assertEquals(30.55214, Double.parseDouble(pos.get("lat")), 1e-6);
            assertEquals(104.08153, Double.parseDouble(pos.get("lng")), 1e-6);
        } finally {
            server.stop();
        }
    }

    @Test
    public void fixWithoutAddressIsStored() {
        LocService service = Robolectric.buildService(LocService.class).create().get();
        BDLocation noAddress = fix(30.55214, 104.08153, 10, T0);
        noAddress.setAddr(null);
        service.onReceiveLocation(noAddress);
        assertEquals(1, points());
    }

    @Test
    public void stoppedServiceGetsNoMoreFixes() {
        Application app = RuntimeEnvironment.getApplication();
        // Permission and provider are set up so the service does register for updates before it is
        // destroyed. Without this, no points would be stored anyway and the test would prove
        // nothing.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Intent start = new Intent(LocService.ACTION_START_LOCATION);
        // as after the server's expired-token answer, which stops the service
        Robolectric.buildService(LocService.class, start).create().startCommand(0, 1).destroy();
        Location later = new Location(LocationManager.GPS_PROVIDER);
        later.setLatitude(30.55214);
        later.setLongitude(104.08153);
        later.setTime(T0);
        shadowOf(manager).simulateLocation(later);
        // Idling the main looper delivers the simulated fix to any listener still registered.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, points());
    }

    @Test
    public void lostNetworkBeforeFirstCommandIsReported() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The service is created but gets no startCommand.
        Robolectric.buildService(LocService.class).create();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        boolean reported = false;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            // Any broadcast with this action counts.
            reported |= "com.taltanix.daijia.driver.jzhuayudaijia.view.RECONNECTED_NET".equals(sent.getAction());
        }
        assertTrue(reported);
    }

    @Test
    public void timeKeepingTimerEndsWithService() throws Exception {
        ServiceController<TimeKeepingService> controller = Robolectric.buildService(TimeKeepingService.class,
                new Intent(TimeKeepingService.START_JISHI)).create().startCommand(0, 1);
        // The private field is read by name, so renaming it breaks this test.
        Field field = TimeKeepingService.class.getDeclaredField("timer");
        field.setAccessible(true);
        Timer timer = (Timer) field.get(controller.get());
        controller.destroy();
        // a cancelled timer takes no more tasks
        assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 60000));
    }

    private static BDLocation fix(double lat, double lng, float radius, long time) {
        BDLocation loc = new BDLocation();
        loc.setLocType(BDLocation.TypeGpsLocation);
        loc.setLatitude(lat);
        loc.setLongitude(lng);
        loc.setRadius(radius);
        // This uses the default time zone at second resolution; T0 and its offsets are whole
        // seconds, so nothing is lost.
        loc.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time));
        // Every fix carries an address; fixWithoutAddressIsStored clears it.
        loc.setAddr(new Address.Builder().province("四川省").city("成都市").build());
        return loc;
    }

    private static long points() {
        return DatabaseUtils.queryNumEntries(SqliteHelper.getInstance().openSqliteDatabase(), "t_location",
                "orderId = 1001");
    }

    private static LocationInfo last() {
        return LocationInfo.findLastByDriverIdAndOrderIdAndOrderType(1, 1001, "daijia");
    }
}
