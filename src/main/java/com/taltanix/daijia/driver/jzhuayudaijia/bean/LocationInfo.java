/*
 * Maps one location fix to a row of t_location and back. save inserts the row and records the
 * generated id in locationID, update rewrites that row, and cursorToLocation rebuilds an object
 * from any full row. The finders run their query through findFirst, which keeps only the first
 * row. Points tied to an order are looked up by driver, order and order type, newest first. The
 * driver's order-free position is the row with orderId 0, and deleteByOrderIdAndOrderType drops
 * every point of one order.
 */
package com.taltanix.daijia.driver.jzhuayudaijia.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taltanix.daijia.driver.jzhuayudaijia.db.SqliteHelper;

/**
 * 定位点，存于 t_location 表。有执行中订单时按订单存点，否则司机只保留一条位置
 */
public class LocationInfo {
    /**
     * Generated by the database in save. toValues leaves it out, so update never changes it.
     */
    public long locationID;
    public long driverID;
    public double latitude;
    public double longitude;
    public float speed;
    //精度半径（米）
    public float radius;
    public float direction;
    //gps 或 network
    public String locType;
    //定位时间，毫秒时间戳
    public long locDate;
    public boolean isUploaded;
    public boolean isNeedUpload;
    //没有订单时为 0 和 null
    public long orderId;
    public String orderType;

    /**
     * Shared by save and update so both write the same column set; the booleans go in as 1 or 0.
     */
    private ContentValues toValues() {
        ContentValues values = new ContentValues();
        values.put("driverID", driverID);
        values.put("latitude", latitude);
        values.put("longitude", longitude);
        values.put("speed", speed);
        values.put("radius", radius);
        values.put("direction", direction);
        values.put("locType", locType);
        values.put("locDate", locDate);
        values.put("isUploaded", isUploaded);
        values.put("isNeedUpload", isNeedUpload);
        values.put("orderId", orderId);
        values.put("orderType", orderType);
        return values;
    }

    /**
     * Inserts a new row; locationID takes the new row's id.
     */
    public boolean save() {
        SQLiteDatabase sqLiteDatabase = SqliteHelper.getInstance().openSqliteDatabase();
        long num = sqLiteDatabase.insert("t_location", null, toValues());
        // insert returns -1 on failure, and in that case locationID keeps its old value.
        if (num != -1) {
            locationID = num;
        }
        return num != -1;
    }

    /**
     * Rewrites the row with this locationID.
     */
    public boolean update() {
        SQLiteDatabase sqLiteDatabase = SqliteHelper.getInstance().openSqliteDatabase();
        int count = sqLiteDatabase.update("t_location", toValues(), "locationID = ?",
                new String[]{String.valueOf(locationID)});
        // False when no row has this locationID. An object whose save never succeeded still has
        // locationID 0 and normally matches nothing.
        return count == 1;
    }

    /**
     * Reads the columns by name, so it works for any query that selects all t_location columns; a
     * missing column makes getColumnIndex return -1 and the read fails.
     */
    public static LocationInfo cursorToLocation(Cursor cursor) {
        LocationInfo loc = new LocationInfo();
        loc.locationID = cursor.getLong(cursor.getColumnIndex("locationID"));
        loc.driverID = cursor.getLong(cursor.getColumnIndex("driverID"));
        loc.latitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
        loc.longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
        loc.speed = cursor.getFloat(cursor.getColumnIndex("speed"));
        loc.radius = cursor.getFloat(cursor.getColumnIndex("radius"));
        loc.direction = cursor.getFloat(cursor.getColumnIndex("direction"));
        loc.locType = cursor.getString(cursor.getColumnIndex("locType"));
        loc.locDate = cursor.getLong(cursor.getColumnIndex("locDate"));
        loc.isUploaded = cursor.getInt(cursor.getColumnIndex("isUploaded")) == 1;
        loc.isNeedUpload = cursor.getInt(cursor.getColumnIndex("isNeedUpload")) == 1;
        loc.orderId = cursor.getLong(cursor.getColumnIndex("orderId"));
        loc.orderType = cursor.getString(cursor.getColumnIndex("orderType"));
        return loc;
    }

    /**
     * The cursor is closed in finally, so the returned object holds no database resource.
     */
    private static LocationInfo findFirst(String sql, String[] args) {
        LocationInfo result = null;
        SQLiteDatabase sqLiteDatabase = SqliteHelper.getInstance().openSqliteDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(sql, args);
        try {
            if (cursor.moveToNext()) {
                result = cursorToLocation(cursor);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /**
     * The latest stored point of the driver for that order, or null.
     */
    public static LocationInfo findLastByDriverIdAndOrderIdAndOrderType(long driverId, long orderId, String orderType) {
        // "Latest" here means the highest locationID. orderType must be non-null to be used as a
        // bind argument.
        return findFirst("select * from t_location where driverID = ? and orderId = ? and orderType = ? order by locationID desc limit 1",
                new String[]{String.valueOf(driverId), String.valueOf(orderId), orderType});
    }

    /**
     * The driver's own position row, the one stored without an order, or null.
     */
    public static LocationInfo findOneByDriverId(long driverId) {
        // There is no order by, so when several order-free rows exist, the one returned is
        // whichever SQLite reads first.
        return findFirst("select * from t_location where driverID = ? and orderId = 0 limit 1",
                new String[]{String.valueOf(driverId)});
    }

    /**
     * Removes the order's points whether or not they were uploaded, and ignores how many rows were
     * deleted.
     */
    public static void deleteByOrderIdAndOrderType(long orderId, String orderType) {
        SQLiteDatabase sqLiteDatabase = SqliteHelper.getInstance().openSqliteDatabase();
        sqLiteDatabase.delete("t_location", "orderId = ? and orderType = ?",
                new String[]{String.valueOf(orderId), orderType});
    }
}
