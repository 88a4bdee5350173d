/*
 * Stores an order's price bands in t_price, and loads or deletes them by order. save stamps the
 * band with its owning order, inserts it, then passes the band's id and the same order to each
 * distance band's save. findByOrderIdAndOrderType reads the bands back through cursorToPrice.
 * deleteByOrderIdAndOrderType clears t_price and t_distanceprice for the order. Loading never
 * fills distancePrices, so the distance bands are reached only through their own table.
 */
package com.taltanix.daijia.driver.jzhuayudaijia.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taltanix.daijia.driver.jzhuayudaijia.db.SqliteHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 收费标准（一个时段一条），随订单从服务端下发，本地存于 t_price 表
 */
public class PriceInfo {
    //收费标准id，里程分段按它归属
    public long id;
    /**
     * Owning order; save overwrites both fields from its arguments.
     */
    public long orderId;
    public String orderType;

    //时段 startHour:startMinute 到 endHour:endMinute，开始大于结束时跨天
    public int startHour;
    public int startMinute;
    public int endHour;
    public int endMinute;

    //起步价
    public double cost;

    //免费等候时间（分钟）
    public int mfdhsj;
    //等候满免费时间时一次性收取的费用
    public double dhsjAtonceCost;
    //等候计费单位（分钟）
    public int dhsjUnit;
    //不足一个单位时，余数达到该值按一个单位计
    public int dhsjThresholdt;
    //每个等候单位的费用
    public double dhsjCost;

    //起步里程（公里）
    public double qblc;
    //里程计费单位（公里）
    public double djglUnit;
    public double djglThresholdt;
    public double djglCost;

    //起步时间（分钟）
    public double qbsj;
    //行驶时间计费单位（分钟）
    public double djsjUnit;
    public double djsjThresholdt;
    public double djsjCost;

    //该时段的里程分段价，服务端随收费标准下发
    public List<DistancePriceInfo> distancePrices;

    /**
     * Inserts this band and its distance bands under the given order.
     */
    public boolean save(long pOrderId, String pOrderType) {
        // Both fields are set before the insert, so this row and the distance bands below carry
        // the order passed in, whatever the fields held before.
        orderId = pOrderId;
        orderType = pOrderType;
        SQLiteDatabase sqLiteDatabase = SqliteHelper.getInstance().openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("orderId", orderId);
        values.put("orderType", orderType);
        values.put("startHour", startHour);
        values.put("startMinute", startMinute);
        values.put("endHour", endHour);
        values.put("endMinute", endMinute);
        values.put("cost", cost);
        values.put("mfdhsj", mfdhsj);
        values.put("dhsjAtonceCost", dhsjAtonceCost);
        values.put("dhsjUnit", dhsjUnit);
        values.put("dhsjThresholdt", dhsjThresholdt);
        values.put("dhsjCost", dhsjCost);
        values.put("qblc", qblc);
        values.put("djglUnit", djglUnit);
        values.put("djglThresholdt", djglThresholdt);
        values.put("djglCost", djglCost);
        values.put("qbsj", qbsj);
        values.put("djsjUnit", djsjUnit);
        values.put("djsjThresholdt", djsjThresholdt);
        values.put("djsjCost", djsjCost);
        // insert returns the new row id, or -1 when it fails.
        long num = sqLiteDatabase.insert("t_price", null, values);
        // A band with no distance list saves only its own row. Otherwise each distance band's save
        // gets this band's id, not the row's generated _id.
        if (distancePrices != null) {
            for (DistancePriceInfo distancePrice : distancePrices) {
                distancePrice.save(id, orderId, orderType);
            }
        }
        // The result covers the t_price row only; the outcome of each distance band's save is not
        // part of it.
        return num != -1;
    }

    /**
     * The bands of one order in the order they were stored; null when the order has none, which
     * CalcUtils reports as missing price information.
     */
    public static List<PriceInfo> findByOrderIdAndOrderType(long orderId, String orderType) {
        List<PriceInfo> result = new ArrayList<PriceInfo>();
        SQLiteDatabase sqLiteDatabase = SqliteHelper.getInstance().openSqliteDatabase();
        // order by _id returns bands in the order they were saved, since _id autoincrements.
        // orderId is bound as text, and the column's integer type makes SQLite compare it as a
        // number.
        Cursor cursor = sqLiteDatabase.rawQuery("select * from t_price where orderId = ? and orderType = ? order by _id",
                new String[]{String.valueOf(orderId), orderType});
        try {
            while (cursor.moveToNext()) {
                result.add(cursorToPrice(cursor));
            }
        } finally {
            cursor.close();
        }
        return result.size() == 0 ? null : result;
    }

    /**
     * Reads one band from the cursor's current row without moving the cursor. distancePrices is
     * left null and the _id column is not read.
     */
    public static PriceInfo cursorToPrice(Cursor cursor) {
        PriceInfo price = new PriceInfo();
        price.id = cursor.getLong(cursor.getColumnIndex("id"));
        price.orderId = cursor.getLong(cursor.getColumnIndex("orderId"));
        price.orderType = cursor.getString(cursor.getColumnIndex("orderType"));
        price.startHour = cursor.getInt(cursor.getColumnIndex("startHour"));
        price.startMinute = cursor.getInt(cursor.getColumnIndex("startMinute"));
        price.endHour = cursor.getInt(cursor.getColumnIndex("endHour"));
        price.endMinute = cursor.getInt(cursor.getColumnIndex("endMinute"));
        price.cost = cursor.getDouble(cursor.getColumnIndex("cost"));
        price.mfdhsj = cursor.getInt(cursor.getColumnIndex("mfdhsj"));
        price.dhsjAtonceCost = cursor.getDouble(cursor.getColumnIndex("dhsjAtonceCost"));
        price.dhsjUnit = cursor.getInt(cursor.getColumnIndex("dhsjUnit"));
        price.dhsjThresholdt = cursor.getInt(cursor.getColumnIndex("dhsjThresholdt"));
        price.dhsjCost = cursor.getDouble(cursor.getColumnIndex("dhsjCost"));
        price.qblc = cursor.getDouble(cursor.getColumnIndex("qblc"));
        price.djglUnit = cursor.getDouble(cursor.getColumnIndex("djglUnit"));
        price.djglThresholdt = cursor.getDouble(cursor.getColumnIndex("djglThresholdt"));
        price.djglCost = cursor.getDouble(cursor.getColumnIndex("djglCost"));
        price.qbsj = cursor.getDouble(cursor.getColumnIndex("qbsj"));
        price.djsjUnit = cursor.getDouble(cursor.getColumnIndex("djsjUnit"));
        price.djsjThresholdt = cursor.getDouble(cursor.getColumnIndex("djsjThresholdt"));
        price.djsjCost = cursor.getDouble(cursor.getColumnIndex("djsjCost"));
        return price;
    }

    /**
     * Removes the order's bands together with their distance bands.
     */
    public static void deleteByOrderIdAndOrderType(long orderId, String orderType) {
        // Both deletes use the same order key, so distance bands are removed without first reading
        // their price ids. An order with no rows deletes nothing.
        SQLiteDatabase sqLiteDatabase = SqliteHelper.getInstance().openSqliteDatabase();
        String[] args = new String[]{String.valueOf(orderId), orderType};
        sqLiteDatabase.delete("t_price", "orderId = ? and orderType = ?", args);
        sqLiteDatabase.delete("t_distanceprice", "orderId = ? and orderType = ?", args);
    }
}
