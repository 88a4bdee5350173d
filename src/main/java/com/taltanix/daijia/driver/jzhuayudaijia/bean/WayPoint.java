/*
 * Stores the points of an order in t_waypoint and loads them back in order. save inserts one row
 * per point under the given order, findByOrderId rebuilds the list sorted by sequence, and
 * deleteByOrderId removes every point of the order. Rows are never updated in place.
 */
package com.taltanix.daijia.driver.jzhuayudaijia.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taltanix.daijia.driver.jzhuayudaijia.db.SqliteHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 货运订单的点：sequence 0 为起点，最大的为终点，中间为途经点，存于 t_waypoint 表
 */
public class WayPoint {
    //服务端的途经点id，到达途经点时上报
    public long id;
    public long orderId;
    public int sequence;
    public String address;
    //联系人
    public String contacts;
    public String phone;
    public double lat;
    public double lng;

    /**
     * Sets orderId from the argument before inserting, so the object matches the stored row. Each
     * call adds a new row, even when the same point was saved before.
     */
    public boolean save(long pOrderId) {
        orderId = pOrderId;
        SQLiteDatabase sqLiteDatabase = SqliteHelper.getInstance().openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("orderId", orderId);
        values.put("sequence", sequence);
        values.put("address", address);
        values.put("contacts", contacts);
        values.put("phone", phone);
        values.put("lat", lat);
        values.put("lng", lng);
        long num = sqLiteDatabase.insert("t_waypoint", null, values);
        return num != -1;
    }

    /**
     * All points of the order by sequence, start first and end last; empty when there are none.
     */
    public static List<WayPoint> findByOrderId(long orderId) {
        List<WayPoint> result = new ArrayList<WayPoint>();
        SQLiteDatabase sqLiteDatabase = SqliteHelper.getInstance().openSqliteDatabase();
        // The id is bound as text, and the integer column makes SQLite compare it as a number.
        // Points with equal sequence come back in no set order.
        Cursor cursor = sqLiteDatabase.rawQuery("select * from t_waypoint where orderId = ? order by sequence",
                new String[]{String.valueOf(orderId)});
        try {
            while (cursor.moveToNext()) {
                WayPoint point = new WayPoint();
                point.id = cursor.getLong(cursor.getColumnIndex("id"));
                point.orderId = cursor.getLong(cursor.getColumnIndex("orderId"));
                point.sequence = cursor.getInt(cursor.getColumnIndex("sequence"));
                point.address = cursor.getString(cursor.getColumnIndex("address"));
                point.contacts = cursor.getString(cursor.getColumnIndex("contacts"));
                point.phone = cursor.getString(cursor.getColumnIndex("phone"));
                point.lat = cursor.getDouble(cursor.getColumnIndex("lat"));
                point.lng = cursor.getDouble(cursor.getColumnIndex("lng"));
                result.add(point);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /**
     * Since save never replaces a row, an order's points accumulate until this removes them.
     */
    public static void deleteByOrderId(long orderId) {
        SQLiteDatabase sqLiteDatabase = SqliteHelper.getInstance().openSqliteDatabase();
        sqLiteDatabase.delete("t_waypoint", "orderId = ?", new String[]{String.valueOf(orderId)});
    }
}
