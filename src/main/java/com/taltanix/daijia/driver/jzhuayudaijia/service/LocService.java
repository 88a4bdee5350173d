/*
 * Runs a foreground location service on top of the Baidu LocationClient. Each usable fix is
 * broadcast, its city is saved to shared preferences, a position upload is requested, and the fix
 * is passed to a Lua "filter" function loaded from assets. A fix the filter accepts is stored in
 * the LocationInfo table. onStartCommand reacts to start, stop and replay intents; replay feeds
 * points from a locs.json asset through the same onReceiveLocation path every 300 ms. While orders
 * exist, accepted fixes are stored per order with mileage added, and a network fix that follows a
 * stored GPS point is held as awaitingTrialLoc until the next fix decides whether to keep it. A
 * connectivity receiver swaps the foreground notification icon, posts no-network notices and
 * starts an upload service when the network returns.
 */
package com.taltanix.daijia.driver.jzhuayudaijia.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.taltanix.daijia.driver.jzhuayudaijia.App;
import com.taltanix.daijia.driver.jzhuayudaijia.DriverApp;
import com.taltanix.daijia.driver.jzhuayudaijia.MainActivity;
import com.taltanix.daijia.driver.jzhuayudaijia.R;
import com.taltanix.daijia.driver.jzhuayudaijia.TrackReceiver;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.LocPoint;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.LocationInfo;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.LocsJson;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.LuaPos;
import com.taltanix.daijia.driver.jzhuayudaijia.dirty.DirtyReceiver;
import com.taltanix.daijia.driver.jzhuayudaijia.http.ApiService;
import com.taltanix.daijia.driver.jzhuayudaijia.http.NormalBody;
import com.taltanix.daijia.driver.jzhuayudaijia.utils.EMCoordinateConvert;
import com.taltanix.daijia.driver.jzhuayudaijia.utils.FileUtil;
import com.taltanix.daijia.driver.jzhuayudaijia.utils.IoUtils;
import com.taltanix.daijia.driver.jzhuayudaijia.utils.LogUtil;
import com.taltanix.daijia.driver.jzhuayudaijia.utils.RetrofitUtils;
import com.taltanix.daijia.driver.jzhuayudaijia.utils.Utils;
import com.taltanix.daijia.driver.jzhuayudaijia.view.WorkActivity;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.keplerproject.luajava.LuaObject;
import org.keplerproject.luajava.LuaState;
import org.keplerproject.luajava.LuaStateFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements BDLocationListener, so the Baidu client calls onReceiveLocation on this instance once
 * it is registered in startLocation.
 */
public class LocService extends Service implements BDLocationListener {
    /**
     * Static and set in the constructor, so the static insertLocationToDB and updateLocToDB can
     * reach the application object once any instance has been created.
     */
    private static DriverApp mApp;

    private LocationClient mLocClient;
    private NotificationManager mNotificationManager;
    private LocationClientOption option;
    public static final String ACTION_START_LOCATION = "com.taltanix.daijia.driver.jzhuayudaijia.location.ACTION_START_LOCATION";
    public static final String ACTION_STOP_LOCATION = "com.taltanix.daijia.driver.jzhuayudaijia.location.ACTION_STOP_LOCATION";
    public static final String ACTION_STOP_Analog_LOCATION = "com.taltanix.daijia.driver.jzhuayudaijia.location.ACTION_STOP_Analog_LOCATION";
    // 定位回调广播
    public static final String ACTION_ON_GET_LOCATION = "com.taltanix.daijia.driver.jzhuayudaijia.location.ON_GET_LOCATION";
    public static final String ACTION_TOKEN_OUT_DATE = "com.taltanix.daijia.driver.jzhuayudaijia.location.TOKEN_OUT_DATE";
    private Timer timer;
    /**
     * Counts the one-second ticks of the needRestartLoc timer since it was last started.
     */
    private long locIntervalTime;
    private TimerTask timerTask;
    private DriverInfo driver;
    public final static int Notification_ID = 0x666666;
    /**
     * Set by saveLocation and kept across fixes; after the order loop it is cleared unless some
     * order just set it.
     */
    private Location awaitingTrialLoc;// 待审点
    /**
     * Last position the Lua filter accepted, passed as its first argument; it is null until the
     * first acceptance, so nil is pushed instead.
     */
    private LuaPos prePos = null;
    private LuaState luaState;
    /**
     * Vibration pattern for the no-network notification, in milliseconds: wait 0, vibrate 100,
     * pause 200, vibrate 300.
     */
    private long[] vir = new long[]{0, 100, 200, 300};

    public static final int WAKE_REQUEST_CODE = 6666;
    /**
     * Static and filled lazily by registerPower, so the same PowerManager and wake lock outlive
     * any single service instance.
     */
    public static PowerManager pm = null;
    public static PowerManager.WakeLock wakeLock = null;
    /**
     * Each notification posted by newShowNotify is appended here; the network receiver only checks
     * that the list is non-null.
     */
    List<Notification> notifications = null;
    /**
     * Set when the network is lost while "from" is not "application"; on reconnect it makes the
     * receiver send one RECONNECTED_NET broadcast with flag 1, then it is reset.
     */
    private boolean lostedNet = false;
    /**
     * Holds the "from" extra of the latest start intent, normalized to "" so that the equals calls
     * here and in the receiver never see null.
     */
    private String from = "";
    // 与 DriverApp 的注册标记一样是静态的，重建的服务也能注销之前注册的那个
    private static TrackReceiver trackReceiver = new TrackReceiver();
    /**
     * Scan interval in ms passed to LocationClientOption. The 8 s default is replaced on each
     * start action: 5 s while orders exist, 60 s when driver status is 0, otherwise 15 s. It also
     * sets the stall threshold in needRestartLoc.
     */
    private int scanTime = 8 * 1000;
    /**
     * Delay in ms (one minute) between a start action and the alarm broadcast it schedules.
     */
    private static final int ALARM_INTERVAL = 60 * 1000;

    public LocService() {
        mApp = DriverApp.getInstance();
    }

    /**
     * The Lua state is created once per service instance and closed in onDestroy. The script must
     * define a global "filter" function, because detailLoc looks it up on every fix.
     */
    public void onCreate() {
        super.onCreate();
        luaState = LuaStateFactory.newLuaState();
        luaState.openLibs();
        String script = loadLuaFile("location.lua");
        luaState.LdoString(script);
        driver = mApp.getDriverInfo();

        // 监听网络
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered here and unregistered in onDestroy, so the two calls stay paired for the life
        // of the instance.
        registerReceiver(mReceiver, mFilter);

        notifications = new ArrayList<>();

    }

    /**
     * Reads a whole asset into one string. It returns null when the asset cannot be opened or
     * read, and it closes the stream in finally on both paths.
     */
    public String loadLuaFile(String fileName) {
        InputStream is = null;
        try {
            is = getAssets().open(fileName);
            return FileUtil.readByByte(is);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (null != is)
                IoUtils.close(is);
        }
    }

    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Dispatches on the intent action. A null intent or action returns START_NOT_STICKY; every
     * other path ends with START_STICKY.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null || null == intent.getAction()) {
            // service 被系统回收 重新启动的时候执行
            return START_NOT_STICKY;
        }
        String act = intent.getAction();
        from = intent.getStringExtra("from");
        if (from == null)
            from = "";
        // Stopping only halts the location client. The service itself stops only when the "exit"
        // extra is true; otherwise it stays alive in the foreground.
        if (ACTION_STOP_LOCATION.equals(act)) {
            if (mLocClient != null) {
                mLocClient.stop();
            }
            if (intent.getBooleanExtra("exit", false)) {
                try {
                    stopSelf();
                } catch (Exception ex) {
                }
            }
        } else if (ACTION_START_LOCATION.equals(act)) {
            // Picks the foreground icon: the lit launcher icon when started from "application" or
            // when connected, the dark icon otherwise.
            if (from.equals("application")) {
                showNotify(this, R.mipmap.lg_launcher);
            } else {
                if (Utils.isConnected(mApp)) {
                    showNotify(this, R.mipmap.lg_launcher);
                } else {
                    showNotify(this, R.mipmap.dark_launcher);
                }
            }

            // 判断是否有执行中的订单，有的话，注册屏幕监听
            List<DynamicOrder> dynamicOrderList = DynamicOrder.findAll();
            // Any order rows switch on the screen receiver and the 5 s interval. When there are
            // none, a receiver registered earlier is removed and the interval follows the driver
            // status.
            if (dynamicOrderList.size() != 0) {
                scanTime = 5 * 1000; // 调整定位间隔
                if (!DriverApp.isRegisteredPower())
                    registerPower();
            } else {
                if (DriverApp.isRegisteredPower()) {
                    try {
                        // Unregistered through the application context, because registerPower
                        // registered it there. The DriverApp flag is reset so a later start can
                        // register it again.
                        mApp.unregisterReceiver(trackReceiver);
                        DriverApp.setIsRegisteredPower(false);
                    } catch (Exception e) {
                    }
                }
                // 根据司机状态调整定位间隔
                if (DriverApp.getInstance().getDriverInfo().status == 0) {
                    scanTime = 60 * 1000;
                } else {
                    scanTime = 15 * 1000;
                }
            }
            // 开始定位
            startLocation();

            // 利用闹钟实现灰色保活
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            Intent alarmIntent = new Intent();
            alarmIntent.setAction(DirtyReceiver.GRAY_ACTTION);
            // Uses a fixed request code with FLAG_UPDATE_CURRENT, so each start action replaces
            // the pending intent of the previous one rather than adding another.
            PendingIntent pi = PendingIntent.getBroadcast(this, WAKE_REQUEST_CODE, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            long triggerAtTime = System.currentTimeMillis() + ALARM_INTERVAL;
            // A one-shot RTC_WAKEUP alarm that sends the GRAY_ACTTION broadcast one minute after
            // this start action.
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtTime, pi);
        } else if (act.equals(ACTION_STOP_Analog_LOCATION)) {// 模拟定位回调
            if (mLocClient != null) {
                mLocClient.stop();
            }

            try {
                InputStream is = getAssets().open("locs.json");
                // Sizes the buffer from available() and decodes it with the platform default
                // charset into the JSON read by Gson.
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                String json = new String(buffer);
                final LocsJson locsJson = new Gson().fromJson(json, LocsJson.class);

                // Replays one recorded point every 300 ms, starting at once, with locNo as the
                // cursor. With 3 points, ticks at 0, 300 and 600 ms deliver indexes 0 to 2, and
                // the tick at 900 ms cancels the timer.
                final Timer locTimer = new Timer();
                final TimerTask locTask = new TimerTask() {
                    @Override
                    public void run() {
                        if (locNo == locsJson.orderLocations.size()) {
                            locTimer.cancel();
                            return;
                        }
                        BDLocation location = new BDLocation();
                        LocPoint locPoint = locsJson.orderLocations.get(locNo);
                        // A fixed address is set so that the province and city checks in
                        // onReceiveLocation have values to read.
                        location.setAddr(new Address.Builder().city("成都市").street("锦绣大道南段").province("四川省").build());
                        // The string "gps" maps to a GPS fix type; any other value is replayed as
                        // a network fix.
                        location.setLocType(locPoint.locType.equals("gps") ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
                        location.setRadius(locPoint.radius);
                        location.setTime(Utils.DateFormatUtils.format(locPoint.locDate, "yyyy-MM-dd HH:mm:ss"));
                        location.setLatitude(locPoint.latitude);
                        location.setLongitude(locPoint.longitude);
                        location.setDirection(locPoint.direction);
                        // Runs on the timer thread, so replayed points pass through filtering and
                        // storage on that thread, not the main thread.
                        onReceiveLocation(location);
                        locNo++;
                    }
                };
                locTimer.schedule(locTask, 0, 300);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return START_STICKY;
    }

    /**
     * 开启定位
     */
    private synchronized void startLocation() {
        if (option != null) {
            option = null;
        }
        if (mLocClient != null) {
            mLocClient.stop();
        }
        option = new LocationClientOption();
        // 设置定位模式：高精度
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 坐标系类型
        option.setCoorType("bd09ll");
        /*
         * 设置发起定位请求的间隔，单位ms
         */
        option.setScanSpan(scanTime);
        /*
         * 设置是否需要地址信息
         */
        option.setIsNeedAddress(true);
        /*
         * 设置获取结果是否返回设备方向
         */
        option.setNeedDeviceDirect(true);
        option.SetIgnoreCacheException(true);
        /*
         * 设置是否需要POI结果，可以在BDLocation中getPoiList方法中获得
         */
        option.setIsNeedLocationPoiList(true);
        option.setProdName("em_driver");
        /*
         * 是否打开gps
         */
        option.setOpenGps(true);


        /*
         * 是否需要海拔高度
         */
        option.setIsNeedAltitude(true);
        if (mLocClient == null) {
            mLocClient = new LocationClient(this);
        }
        mLocClient.setLocOption(option);
        mLocClient.registerLocationListener(this);
        mLocClient.start();

    }

    /**
     * Calls startForeground with the fixed Notification_ID, so each call replaces the current
     * foreground notification. This is how the large icon is switched between the lit and dark
     * launcher images.
     */
    private void showNotify(Context context, int largeR) {
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                intent, 0);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                context);
        builder.setSmallIcon(R.mipmap.bar_icon);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), largeR));
        builder.setColor(getResources().getColor(R.color.colorPrimary));
        builder.setContentTitle(getResources().getString(
                R.string.app_name));

        builder.setContentText(getResources().getString(
                R.string.app_name)
                + context.getResources().getString(
                R.string.houtai));
        builder.setWhen(System.currentTimeMillis());
        builder.setContentIntent(pendingIntent);
        builder.setOngoing(true);
        Notification notification = builder.build();
        // Ongoing and no-clear flags keep the notification from being swiped away while the
        // service is in the foreground.
        notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
        startForeground(Notification_ID, notification);

    }

    /**
     * @return token 是否需要刷新
     * 需要刷新:true
     * 不需要刷新:false
     */
    private boolean needRefreshToken() {
        boolean result = false;
        DriverInfo driver = DriverApp.getInstance().getDriverInfo();
        if (driver != null) {
            long refreshTime = App.me().getSharedPreferences().getLong("refreshTime", 0);
            if (refreshTime == 0) {
                refreshTime = System.currentTimeMillis();
                SharedPreferences.Editor editor = App.me().getSharedPreferences().edit();
                editor.putLong("refreshTime", refreshTime);
                editor.apply();
            }
            // Example: refreshTokenTime 120 gives 120 * 60 * 1000 / 2 = 3,600,000 ms, so a refresh
            // is due one hour after the stored refreshTime.
            if (System.currentTimeMillis() - refreshTime >= driver.refreshTokenTime * 60 * 1000 / 2) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 当指定时间内定位没有回调，重新定位
     */
    private void needRestartLoc() {
        if (timer != null || timerTask != null) {
            timer.cancel();
            timerTask.cancel();
        }
        locIntervalTime = 0;
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                locIntervalTime++;
                // Example with scanTime 15000: the first tick runs at once and counts 1, so the
                // count reaches 31 at about 30 s, and 31000 > 30000 triggers the restart.
                if (locIntervalTime * 1000 > (scanTime * 2)) {
                    startLocation();
                    timer.cancel();
                }
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * 定位回调的方法
     */
    public void onReceiveLocation(BDLocation bd_loc) {
        if (needRefreshToken()) {
            DriverInfo driver = DriverApp.getInstance().getDriverInfo();
            tokenRefresh(driver.employToken);
        }
        if (bd_loc != null) {
            // A fix counts as valid only when neither coordinate is Double.MIN_VALUE or 0.
            // Anything else produces a LOC_FAILED broadcast instead.
            if (bd_loc.getLongitude() != Double.MIN_VALUE &&
                    bd_loc.getLatitude() != Double.MIN_VALUE
                    && bd_loc.getLatitude() != 0 && bd_loc.getLongitude() != 0) {
                // The broadcast is sent before the Lua filter runs, so receivers also get fixes
                // that detailLoc later rejects.
                broadLocationReceived(bd_loc, ACTION_ON_GET_LOCATION);

                String cityName = bd_loc.getCity();
                // For provinces whose name contains one of the four listed municipality names, the
                // province name is saved as the city.
                if (bd_loc.getProvince() != null && (bd_loc.getProvince().contains("北京") || bd_loc.getProvince().contains("天津") ||
                        bd_loc.getProvince().contains("重庆") || bd_loc.getProvince().contains("上海"))) {
                    cityName = bd_loc.getProvince();
                }
                SharedPreferences.Editor editor = App.me().getSharedPreferences().edit();
                editor.putString("city", cityName);
                editor.apply();

                // 上传司机位置数据
                mApp.uploadPosition();

                // 保存定位数据到本地
                mApp.setmLastBDLocation(bd_loc);
                detailLoc(bd_loc);
            } else { // 定位失败
                Intent intent = new Intent();
                intent.setAction("com.taltanix.daijia.driver.jzhuayudaijia.view.LOC_FAILED");
                sendBroadcast(intent);
            }
        }
    }

    /**
     * Calls the Lua filter with the previous accepted position and the new one. If it returns
     * true, the new position becomes prePos and is stored: per order when orders exist, otherwise
     * as one row per driver that is updated, or inserted if missing. A rejected fix leaves prePos
     * unchanged, so the next fix is still compared against the last accepted one.
     */
    private void detailLoc(BDLocation bd_loc) {
        LuaPos luaPos = LuaPos.fromLocation(bd_loc);

        // Stack order matters: the function is pushed first, then its two arguments; call(2, 1)
        // pops all three and leaves one result.
        luaState.getField(LuaState.LUA_GLOBALSINDEX, "filter");
        if (prePos == null) {
            luaState.pushNil();
        } else {
            luaState.pushJavaObject(prePos);
        }

        luaState.pushJavaObject(luaPos);
        luaState.call(2, 1);

        // setField pops that result into the Lua global "result", keeping the stack balanced, and
        // getLuaObject reads it back from there.
        luaState.setField(LuaState.LUA_GLOBALSINDEX, "result");
        LuaObject luaObject = luaState.getLuaObject("result");
        writeFile("收到定位信息：\n" + getBdLoc(bd_loc));

        if (luaObject.getBoolean()) {// true
            prePos = luaPos;
            Log.e("bd_loc", "true");
            // Converts to an android Location, whose provider string later becomes locType and is
            // tested by isNetLoc.
            Location loc = EMCoordinateConvert.formatToLocation(bd_loc);
            List<DynamicOrder> orderList = DynamicOrder.findAll();
            if (orderList != null && orderList.size() > 0) {
                saveLocation(loc, orderList);
                writeFile("通过了Lua脚本，并且有执行中的订单 \n");
            } else {
                writeFile("通过了Lua脚本，没有执行中的订单 \n");
                // Uses the driver fetched in onCreate or refreshed by the network receiver.
                LocationInfo driverLoc = LocationInfo.findOneByDriverId(driver.id);
                if (driverLoc == null)
                    insertLocationToDB(loc, null);
                else
                    updateLocToDB(loc, driverLoc.locationID);
            }
        } else {
            writeFile("没有通过Lua脚本 \n");
            Log.e("bd_loc", "false");
        }

    }

    /**
     * Formats the main fields one per line; a null location gives an empty string.
     */
    public String getBdLoc(BDLocation bdLocation) {
        if (bdLocation == null) {
            return "";
        }
        String str = "lng:" + bdLocation.getLongitude() + "\n" + "lat:"
                + bdLocation.getLatitude() + "\n" + "radius:"
                + bdLocation.getRadius() + "\n" + "time:"
                + bdLocation.getTime() + "\n" + "locType:"
                + bdLocation.getLocType() + "\n" + "speed:"
                + bdLocation.getSpeed() + "\n" + "direction:"
                + bdLocation.getDirection() + "\n";

        return str;
    }

    /**
     * Has an empty body, so the trace messages passed to it throughout the class are discarded.
     */
    private void writeFile(String str) {
    }

    /**
     * 广播定位数据
     *
     * @param oLoc
     */
    private void broadLocationReceived(BDLocation oLoc, String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        // The BDLocation travels as the "params_location" extra of the given action.
        intent.putExtra("params_location", oLoc);
        sendBroadcast(intent);
    }

    /**
     * 保存到数据库
     *
     * @param orderList
     */
    private void saveLocation(Location location, List<DynamicOrder> orderList) {
        if (0 != mApp.getDriverId()) {
            boolean flag = true;
            for (DynamicOrder dynamicOrder : orderList) {
                LocationInfo lastLoc = LocationInfo.findLastByDriverIdAndOrderIdAndOrderType(mApp.getDriverId(), dynamicOrder.orderId, dynamicOrder
                        .orderType);
                if (lastLoc == null) {
                    if (dynamicOrder.subStatus == 3) { // 服务中的订单
                        // save to db
                        insertLocationToDB(location, dynamicOrder);
                    }
                } else {
                    // The last stored point is GPS but this fix is network based: it is held as
                    // pending, and flag=false stops it from being cleared after the loop.
                    if (lastLoc.locType.equals("gps") && isNetLoc(location)) {
                        awaitingTrialLoc = location;
                        writeFile("这个点进入了待审判队列\n\n");
                        flag = false;
                    } else if (awaitingTrialLoc != null && !isNetLoc(location)) {
                        if (isJustice(lastLoc, awaitingTrialLoc, location)) {
                            writeFile("上个点通过了审判\n");
                            insertLoc(lastLoc, dynamicOrder, awaitingTrialLoc);
                            writeFile("上个点开始插入数据库\n");
                            // Re-read because the insert above may have added a row, so the new
                            // fix's distance is then measured from the pending point.
                            LocationInfo newLastLoc = LocationInfo.findLastByDriverIdAndOrderIdAndOrderType(mApp.getDriverId(), dynamicOrder.orderId, dynamicOrder
                                    .orderType);
                            insertLoc(newLastLoc, dynamicOrder, location);
                            writeFile("这个点开始插入数据库\n\n");
                        } else {
                            writeFile("上个点没通过审判\n");
                            insertLoc(lastLoc, dynamicOrder, location);
                            writeFile("这个点开始插入数据库\n\n");
                        }
                    } else if (awaitingTrialLoc != null && awaitingTrialLoc != location && isNetLoc(location)){
                        writeFile("这个点不是gps，上个点是待审判，则两个都通过 开始插入上个点\n");
                        insertLoc(lastLoc, dynamicOrder, awaitingTrialLoc);
                        lastLoc = LocationInfo.findLastByDriverIdAndOrderIdAndOrderType(mApp.getDriverId(), dynamicOrder.orderId, dynamicOrder
                                .orderType);
                        writeFile("这个点不是gps，上个点是待审判，则两个都通过 开始插入这个点\n\n");
                        insertLoc(lastLoc, dynamicOrder, location);
                    }else {
                        writeFile("正常插入数据库\n\n");
                        insertLoc(lastLoc, dynamicOrder, location);
                    }
                }
            }
            // Clears the pending point once it has been judged or stored. It survives only when
            // some order has just put it on hold.
            if (flag)
                awaitingTrialLoc = null;
        }
    }

    /**
     * 插入数据库的点，并且计算里程
     * @param lastLoc 上一个经纬点，用于计算 里程
     * @param location 新的点
     */
    private void insertLoc(LocationInfo lastLoc, DynamicOrder dynamicOrder, Location location) {
        // save to db
        if (dynamicOrder.subStatus == 3) { // 服务中的订单
            // DistanceUtil returns meters between the two bd09ll points.
            double distance = DistanceUtil.getDistance(new LatLng(lastLoc.latitude, lastLoc.longitude), new LatLng(location.getLatitude(), location
                    .getLongitude()));

            // 当距离达到30 时才进行入库
            if (distance >= 30) {
                // Only moves of 30 m or more are added and stored. Example: a 25 m step is
                // skipped, so the next fix is measured from the same stored point, and small steps
                // count once their total from it reaches 30 m.
                dynamicOrder.mileage += distance;
                dynamicOrder.updateMileage();
                // save to db
                insertLocationToDB(location, dynamicOrder);
            }
        } else if (dynamicOrder.subStatus == 5) {
            // save to db
            insertLocationToDB(location, dynamicOrder);
        }
    }

    /**
     * 判断待审点是否公正（以待审点为顶点的夹角在90到180度之间）
     * * A 上一个已入库的点
     * * B 待审点
     * * C 当前点
     *
     * @param A
     * @param B
     * @param C
     * @return 是否公正
     */
    private boolean isJustice(LocationInfo A, Location B, Location C) {
        LatLng pointA = new LatLng(A.latitude, A.longitude);
        LatLng pointB = new LatLng(B.getLatitude(), B.getLongitude());
        LatLng pointC = new LatLng(C.getLatitude(), C.getLongitude());

        double a = DistanceUtil.getDistance(pointA, pointB);
        double b = DistanceUtil.getDistance(pointB, pointC);
        double c = DistanceUtil.getDistance(pointA, pointC);
        // Example: B halfway on a straight line with a = 100, b = 100, c = 200 gives cos = (10000
        // + 10000 − 40000) / 20000 = −1, so 180° and B is kept. With a = 100, b = 100, c = 20, cos
        // is 0.98, about 11.5°, and B is dropped.
        double cosA = (Math.pow(a, 2) + Math.pow(b, 2) - Math.pow(c, 2)) / (2 * a * b);
        double angleA = Math.acos(cosA) * 180 / Math.PI;
        // acos only yields 0 to 180, so this is true when cos ≤ 0. If a or b is 0, the division
        // gives NaN or infinity, acos yields NaN, and the result is false.
        return angleA >= 90 && angleA <= 180;
    }

    /**
     * 是否是基于网络的定位
     */
    private boolean isNetLoc(Location mLastLocation) {
        // True only when the provider string equals "network". saveLocation compares stored
        // locType, taken from the same provider string, with "gps".
        return mLastLocation.getProvider().equals(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * 插入订单位置信息表
     *
     * @param loc
     */
    public static void insertLocationToDB(Location loc, DynamicOrder order) {
        LocationInfo db = new LocationInfo();
        db.driverID = mApp.getDriverId();
        db.latitude = loc.getLatitude();
        db.longitude = loc.getLongitude();
        db.speed = loc.getSpeed();
        db.radius = loc.getAccuracy();
        db.direction = loc.getBearing();
        db.locType = loc.getProvider();
        db.locDate = loc.getTime();
        db.isUploaded = false;
        if (order != null) {
            db.orderId = order.orderId;
            db.orderType = order.orderType;
            // Only rows for subStatus 3 are marked for upload. Rows for subStatus 5 are saved but
            // not flagged.
            if (order.subStatus == 3) {
                db.isNeedUpload = true;
            } else {
                db.isNeedUpload = false;
            }
        }
        db.save();
    }

    /**
     * 更新订单位置信息表
     *
     * @param loc
     */
    public static void updateLocToDB(Location loc, long locID) {
        LocationInfo db = new LocationInfo();
        db.locationID = locID;
        db.driverID = mApp.getDriverId();
        db.latitude = loc.getLatitude();
        db.longitude = loc.getLongitude();
        db.speed = loc.getSpeed();
        db.radius = loc.getAccuracy();
        db.direction = loc.getBearing();
        db.locType = loc.getProvider();
        db.locDate = loc.getTime();
        db.isUploaded = false;
        db.update();
    }

    /**
     * Removes the network receiver and stops the client so that no more callbacks arrive. It then
     * closes the Lua state once, guarded by isClosed, and removes the foreground notification.
     */
    public void onDestroy() {
        // 消去网络监听
        unregisterReceiver(mReceiver);
        // 停止定位，销毁后不再收到定位回调
        if (mLocClient != null) {
            mLocClient.stop();
        }

        if (luaState != null && !luaState.isClosed())
            luaState.close();
        stopForeground(true);
        super.onDestroy();
    }

    /**
     * Replay cursor for the locs.json timer in onStartCommand, advanced once per replayed point.
     */
    private int locNo = 0;

    /**
     * Sends an asynchronous refresh request. Until a success stores a new refreshTime,
     * needRefreshToken stays true, so each fix enqueues another request.
     */
    public void tokenRefresh(String token) {
        ApiService mService = RetrofitUtils.createApi(ApiService.class);
        mService.refresh(token).enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                // A non-200 status goes to the empty onFailure, leaving refreshTime unchanged so
                // the next fix retries.
                if (response.code() != 200) {
                    onFailure(null, null);
                    return;
                }
                NormalBody body = response.body();
                // Code 0 restarts the half-interval clock. Codes −2 and −3 broadcast
                // ACTION_TOKEN_OUT_DATE and stop the service. Other codes change nothing.
                if (body.code == 0) {
                    SharedPreferences.Editor editor = App.me().getSharedPreferences().edit();
                    editor.putLong("refreshTime", System.currentTimeMillis());
                    editor.apply();
                } else if (body.code == -2 || body.code == -3) {
                    Intent intent = new Intent();
                    intent.setAction(ACTION_TOKEN_OUT_DATE);
                    sendBroadcast(intent);
                    stopSelf();
                }

            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
            }
        });

    }

    /**
     * 网络监听
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                driver = mApp.getDriverInfo();
                if (driver != null) {

                    if (connectivityManager != null) {
                        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                        if (activeNetInfo != null && activeNetInfo.isConnected()) {
                            // Push is switched on only when running orders exist and push is
                            // currently off.
                            if (DynamicOrder.finAllRunningOrders().size() != 0) {
                                if (!PushManager.getInstance().isPushTurnedOn(context))
                                    PushManager.getInstance().turnOnPush(context);
                            }
                            // Each connected event starts UploadService with the driver-status
                            // action, restricted to this package.
                            Intent uploadIntent = new Intent();
                            uploadIntent.setAction(UploadService.ACTION_UPLOAD_DRIVER_STATUS);
                            uploadIntent.setClass(LocService.this, UploadService.class);
                            uploadIntent.setPackage(getPackageName());
                            startService(uploadIntent);


                            showNotify(LocService.this, R.mipmap.lg_launcher);


                            // 网络恢复后取消无网络通知
                            if (notifications != null && mNotificationManager != null) {
                                // Id 0 matches newShowNotify. mNotificationManager is set only
                                // there, so nothing is cancelled before the first no-network
                                // notice.
                                mNotificationManager.cancel(0);
                            }


                            // The RECONNECTED_NET broadcast with flag 1 is sent once per loss,
                            // only after a loss recorded by the branch below.
                            if (lostedNet) {
                                Intent netIntent = new Intent();
                                netIntent.setPackage(getPackageName());
                                netIntent.setAction("com.taltanix.daijia.driver.jzhuayudaijia.view.RECONNECTED_NET");
                                netIntent.putExtra("flag", 1);
                                context.sendBroadcast(netIntent);
                                lostedNet = false;
                            }
                        } else {

                            // Skipped entirely when started from "application". Otherwise, in the
                            // background a vibrating notice is posted; in the foreground a
                            // RECONNECTED_NET broadcast without a flag is sent. The foreground
                            // icon turns dark either way.
                            if (!from.equals("application")) {
                                lostedNet = true;
                                if (Utils.isRunningInBackground(context))
                                    newShowNotify(context, getString(R.string.no_net), getString(R.string.app_name) + getString(R.string.hint),
                                            getString(R.string.no_net), R.mipmap.dark_launcher, vir);
                                else {
                                    Intent netIntent = new Intent();
                                    netIntent.setPackage(getPackageName());
                                    netIntent.setAction("com.taltanix.daijia.driver.jzhuayudaijia.view.RECONNECTED_NET");
                                    context.sendBroadcast(netIntent);
                                }
                                showNotify(LocService.this, R.mipmap.dark_launcher);
                            }
                        }
                    } else {
                        // Same as the not-connected path, except the foreground broadcast carries
                        // flag 0 and lostedNet is not set.
                        if (!from.equals("application")) {
                            if (Utils.isRunningInBackground(context))
                                newShowNotify(context, getString(R.string.no_net), getResources().getString(R.string.app_name) + getString(R.string.hint),
                                        getString(R.string.no_net), R.mipmap.dark_launcher, vir);

                            else {
                                Intent netIntent = new Intent();
                                netIntent.setPackage(getPackageName());
                                netIntent.setAction("com.taltanix.daijia.driver.jzhuayudaijia.view.RECONNECTED_NET");
                                netIntent.putExtra("flag", 0);
                                context.sendBroadcast(netIntent);
                            }
                            showNotify(LocService.this, R.mipmap.dark_launcher);
                        }
                    }
                }

            }
        }
    };

    /**
     * Builds an auto-cancelling notice that opens WorkActivity with CLEAR_TOP, using the given
     * ticker, title, text, icon and vibration.
     */
    private void newShowNotify(Context context, String tips, String title, String content, int icon, long[] vir) {
        String ns = Context.NOTIFICATION_SERVICE;
        mNotificationManager = (NotificationManager) DriverApp.getInstance().getSystemService(ns);
        Intent notificationIntent = new Intent(context, WorkActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(DriverApp.getInstance(), 0, notificationIntent, 0);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(DriverApp.getInstance());
        builder.setSmallIcon(R.mipmap.bar_icon);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), icon));
        builder.setColor(getResources().getColor(R.color.colorPrimary));
        builder.setTicker(tips);
        builder.setWhen(System.currentTimeMillis());
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setVibrate(vir);
        builder.setContentIntent(contentIntent);
        Notification notification = builder.build();
        //设置为自动取消
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // Always uses id 0, so a new notice replaces the previous one, and the connected branch of
        // the receiver cancels that same id.
        mNotificationManager.notify(0, notification);
        notifications.add(notification);

    }

    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * 灰色保活
     */
    public static class GrayInnerService extends Service {
        String TAG = "Tag";

        @Override
        public void onCreate() {
            super.onCreate();
            LogUtil.i(TAG, "InnerService -> onCreate");
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            LogUtil.i(TAG, "InnerService -> onStartCommand");
            // Shares Notification_ID with the showNotify notification of the outer service.
            startForeground(Notification_ID, new Notification());
            // Notification完成后中止掉该service
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        @Override
        public IBinder onBind(Intent intent) {
            throw new UnsupportedOperationException("Not yet implemented");
        }

        @Override
        public void onDestroy() {
            LogUtil.i(TAG, "InnerService -> onDestroy");
            super.onDestroy();
        }
    }

    /**
     * Lazily obtains the PowerManager and a partial wake lock tagged "track upload". It registers
     * the shared TrackReceiver for screen on and off on the application context and records that
     * in DriverApp, so onStartCommand does not register it twice and can unregister it.
     */
    private void registerPower() {
        if (pm == null)
            pm = (PowerManager) mApp.getSystemService(Context.POWER_SERVICE);
        if (wakeLock == null)
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "track upload");
        // 注册屏幕监听
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(Intent.ACTION_SCREEN_OFF);
        mFilter.addAction(Intent.ACTION_SCREEN_ON);
        mApp.registerReceiver(trackReceiver, mFilter);
        DriverApp.setIsRegisteredPower(true);
    }
}
