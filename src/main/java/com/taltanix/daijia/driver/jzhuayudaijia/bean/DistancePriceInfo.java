/*
 * Persists one distance band of an order's price in t_distanceprice and reads the bands back. save
 * stamps the band with its price id, order id and order type before inserting it. The finder
 * selects on all three keys and sorts by startdistance, so callers can walk the bands from the
 * shortest distance up.
 */
package com.taltanix.daijia.driver.jzhuayudaijia.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taltanix.daijia.driver.jzhuayudaijia.db.SqliteHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 里程分段价：里程在 startdistance 到 distance（公里）之间时收 money，存于 t_distanceprice 表
 */
public class DistancePriceInfo {
    public long priceId;
    public long orderId;
    public String orderType;
    public double startdistance;
    public double distance;
    public double money;

    /**
     * The passed ids overwrite the fields, so a band parsed without them is linked to the right
     * price and order before it is written. Returns false when insert reports -1.
     */
    public boolean save(long pPriceId, long pOrderId, String pOrderType) {
        priceId = pPriceId;
        orderId = pOrderId;
        orderType = pOrderType;
        SQLiteDatabase sqLiteDatabase = SqliteHelper.getInstance().openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("priceId", priceId);
        values.put("orderId", orderId);
        values.put("orderType", orderType);
        values.put("startdistance", startdistance);
        values.put("distance", distance);
        values.put("money", money);
        long num = sqLiteDatabase.insert("t_distanceprice", null, values);
        return num != -1;
    }

    /**
     * The bands of one price in ascending start distance; an empty list when there are none.
     */
    public static List<DistancePriceInfo> findByOrderIdAndPriceIdAndOrderType(long orderId, long priceId, String orderType) {
        List<DistancePriceInfo> result = new ArrayList<DistancePriceInfo>();
        SQLiteDatabase sqLiteDatabase = SqliteHelper.getInstance().openSqliteDatabase();
        // The ids are bound as strings, and SQLite's type affinity compares them with the numeric
        // columns. orderType must be non-null because Android rejects a null bind argument. Bands
        // stored as 5-10 km and then 0-5 km come back as 0-5 first.
        Cursor cursor = sqLiteDatabase.rawQuery("select * from t_distanceprice where orderId = ? and priceId = ? and orderType = ? order by startdistance",
                new String[]{String.valueOf(orderId), String.valueOf(priceId), orderType});
        try {
            while (cursor.moveToNext()) {
                DistancePriceInfo info = new DistancePriceInfo();
                info.priceId = cursor.getLong(cursor.getColumnIndex("priceId"));
                info.orderId = cursor.getLong(cursor.getColumnIndex("orderId"));
                info.orderType = cursor.getString(cursor.getColumnIndex("orderType"));
                info.startdistance = cursor.getDouble(cursor.getColumnIndex("startdistance"));
                info.distance = cursor.getDouble(cursor.getColumnIndex("distance"));
                info.money = cursor.getDouble(cursor.getColumnIndex("money"));
                result.add(info);
            }
        } finally {
            cursor.close();
        }
        return result;
    }
}
