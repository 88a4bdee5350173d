/*
 * Stores and loads the orders kept in t_zcorder. saveOrder adds fixPrice, serviceType, flightNo
 * and trainNo to the shared BaseOrder values and inserts one row. findByID rebuilds an order from
 * the same columns, and deleteById removes the row.
 */
package com.taltanix.daijia.driver.jzhuayudaijia.bean;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * 专车订单，存于 t_zcorder 表
 */
public class ZCOrder extends BaseOrder {
    private static final String TABLE = "t_zcorder";

    //是否一口价
    public boolean fixPrice;
    //服务类型：tangzu 趟租, rizu 日租, banrizu 半日租, jieji 接机, songji 送机, jiezhan 接站, songzhan 送站
    public String serviceType;
    //航班号
    public String flightNo;
    //车次
    public String trainNo;

    @Override
    public boolean saveOrder() {
        ContentValues values = baseValues();
        values.put("fixPrice", fixPrice);
        values.put("serviceType", serviceType);
        values.put("flightNo", flightNo);
        values.put("trainNo", trainNo);
        return insert(TABLE, "zhuanche", values);
    }

    public boolean updateEndAddr() {
        return updateEndAddr(TABLE);
    }

    /**
     * Returns null when no order has this id.
     */
    public static ZCOrder findByID(long id) {
        ZCOrder result = null;
        Cursor cursor = queryById(TABLE, id);
        try {
            // Only the first row the cursor returns is read.
            if (cursor.moveToNext()) {
                result = new ZCOrder();
                result.readBase(cursor);
                // fixPrice goes in as 1 or 0; anything else, including null, reads back as false.
                result.fixPrice = cursor.getInt(cursor.getColumnIndex("fixPrice")) == 1;
                // serviceType is kept as the raw code string; nothing here checks it against the
                // listed codes.
                result.serviceType = cursor.getString(cursor.getColumnIndex("serviceType"));
                result.flightNo = cursor.getString(cursor.getColumnIndex("flightNo"));
                result.trainNo = cursor.getString(cursor.getColumnIndex("trainNo"));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    public static boolean deleteById(long id) {
        return deleteRow(TABLE, id);
    }
}
