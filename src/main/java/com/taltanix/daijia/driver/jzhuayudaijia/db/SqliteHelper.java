/*
 * Creates the app's local SQLite database and hands out one shared helper for it. getInstance ties
 * the helper to the current DriverApp object and rebuilds it when that object changes.
 * openSqliteDatabase returns the writable database, which runs onCreate to build every table when
 * the file does not exist yet. The bean classes read and write these tables by column name, so
 * each column here must match the names used in their ContentValues and cursor reads.
 */
package com.taltanix.daijia.driver.jzhuayudaijia.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.taltanix.daijia.driver.jzhuayudaijia.DriverApp;

/**
 * 本地数据库：动态订单、各类订单、收费标准、途经点、司机、设置和定位点
 */
public class SqliteHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "jzhuayu_driver.db";
    /**
     * onUpgrade is empty, so raising this number opens the database without changing any existing
     * table.
     */
    private static final int DB_VERSION = 1;

    private static SqliteHelper instance;
    /**
     * The application the helper was built with; getInstance compares it to decide whether to
     * rebuild.
     */
    private Context context;

    private SqliteHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    /**
     * One helper per running application; a new application object (a new process) gets a new
     * helper on its own data directory.
     */
    public static synchronized SqliteHelper getInstance() {
        DriverApp app = DriverApp.getInstance();
        // The comparison is by reference, so a different DriverApp object closes the old helper
        // and opens a new one.
        if (instance == null || instance.context != app) {
            if (instance != null) {
                instance.close();
            }
            instance = new SqliteHelper(app);
        }
        return instance;
    }

    /**
     * getWritableDatabase creates the file and runs onCreate if it does not exist, then returns
     * the same open database on later calls until close.
     */
    public SQLiteDatabase openSqliteDatabase() {
        return getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 列名与 DynamicOrder 的 saveOrder、cursorToOrder 和各 update 方法一致；
        // travelTimeStamp 存于 timerTapTime，waitTimeStamp 存于 midtimerTapTime
        db.execSQL("create table t_dynorder ("
                + "orderId integer, orderType text, subStatus integer, drivingTime integer,"
                + "qbFee real, waitFee real, disFee real, travalTimeCost real, shouldCash real,"
                + "finishTime integer, arriveBookTime integer, outsetTime integer,"
                + "timerTapTime integer, midtimerTapTime integer, mileage real,"
                + "waitedTime integer, travelTime integer,"
                + "waitSecondsPauseTime integer, travelSecondsPauseTime integer,"
                + "checkTime integer, checkLat real, checkLng real, lastCheckLat real, lastCheckLng real,"
                + "isCheck integer, adjustRemainingWait integer, adjustRemainingTravel integer,"
                + "pauseTimeArrayStr text, outTimeArrayStr text, pointNo integer,"
                + "guoluFee real, yuancFee real, otherFee real, postPaid real,"
                + "changedMileage integer, changedFee integer, memo text,"
                + "startDriveTimeStampArray text, startWaitTimeStampArray text,"
                + "lastStartDriveTime integer, lastStartWaitTime integer)");

        // 五类订单共有的列，见 BaseOrder
        String baseCols = "id integer primary key, orderNumber text, status integer,"
                + "passengerName text, passengerPhone text, companyAbbreviation text,"
                + "fromPlace text, toPlace text, startLat real, startLng real, endLat real, endLng real,"
                + "time integer, memo text";
        // Each order table puts its own columns after the shared ones. id is the integer primary
        // key, so two rows in one table cannot share an id, and a plain insert of a duplicate
        // fails.
        db.execSQL("create table t_djorder (" + baseCols + ", fixPrice integer)");
        db.execSQL("create table t_zcorder (" + baseCols + ", fixPrice integer, serviceType text,"
                + "flightNo text, trainNo text)");
        db.execSQL("create table t_ptorder (" + baseCols + ", errandType text,"
                + "errandValuationMethod integer, content text, images text)");
        db.execSQL("create table t_hyorder (" + baseCols + ", fixPrice integer, flitting integer,"
                + "receipt integer, receivedPay integer, payMount real)");
        db.execSQL("create table t_zxorder (" + baseCols + ", fixPrice integer, zxOrderType integer,"
                + "peopleNumber integer)");

        // Price, distance and waypoint rows keep the server id in a separate id column and use an
        // autoincrement _id as key. The same server id may therefore appear under several orders.
        db.execSQL("create table t_price ("
                + "_id integer primary key autoincrement, id integer, orderId integer, orderType text,"
                + "startHour integer, startMinute integer, endHour integer, endMinute integer,"
                + "cost real, mfdhsj integer, dhsjAtonceCost real, dhsjUnit integer,"
                + "dhsjThresholdt integer, dhsjCost real, qblc real, djglUnit real,"
                + "djglThresholdt real, djglCost real, qbsj real, djsjUnit real,"
                + "djsjThresholdt real, djsjCost real)");
        // priceId is the column for the band id a distance band belongs to. orderId and orderType
        // let a whole order be deleted without looking up price ids.
        db.execSQL("create table t_distanceprice ("
                + "_id integer primary key autoincrement, priceId integer, orderId integer,"
                + "orderType text, startdistance real, distance real, money real)");
        db.execSQL("create table t_waypoint ("
                + "_id integer primary key autoincrement, id integer, orderId integer,"
                + "sequence integer, address text, contacts text, phone text, lat real, lng real)");
        db.execSQL("create table t_driver ("
                + "id integer primary key, name text, employToken text, status integer,"
                + "companyTelephone text, refreshTokenTime integer)");
        // id is the primary key, so SettingInfo's replace on id 1 overwrites the single row.
        db.execSQL("create table t_setting (id integer primary key, justPrice integer)");
        // locationID autoincrements, so stored fixes get increasing ids in insert order.
        db.execSQL("create table t_location ("
                + "locationID integer primary key autoincrement, driverID integer,"
                + "latitude real, longitude real, speed real, radius real, direction real,"
                + "locType text, locDate integer, isUploaded integer, isNeedUpload integer,"
                + "orderId integer, orderType text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
