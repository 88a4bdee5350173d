/*
 * Stores and loads the orders kept in t_zxorder and maps the numeric line type to display text.
 * saveOrder adds fixPrice, zxOrderType and peopleNumber to the shared BaseOrder values and inserts
 * one row. findByID rebuilds an order from those columns, and deleteById removes it.
 */
package com.taltanix.daijia.driver.jzhuayudaijia.bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.taltanix.daijia.driver.jzhuayudaijia.R;

/**
 * 专线订单，存于 t_zxorder 表
 */
public class ZXOrder extends BaseOrder {
    private static final String TABLE = "t_zxorder";

    //是否一口价
    public boolean fixPrice;
    //专线类型：0 拼车（按人数计费），1 包车，2 寄件
    public int zxOrderType;
    //乘客人数
    public int peopleNumber;

    /**
     * 专线类型的显示文字
     */
    public String getZxOrderType(Context context) {
        // Only 0 and 1 are tested, so every other value, for example 2, 5 or -1, shows the 寄件
        // text.
        if (zxOrderType == 0) {
            return context.getString(R.string.zx_type_pinche);
        } else if (zxOrderType == 1) {
            return context.getString(R.string.zx_type_baoche);
        } else {
            return context.getString(R.string.zx_type_jijian);
        }
    }

    @Override
    public boolean saveOrder() {
        ContentValues values = baseValues();
        values.put("fixPrice", fixPrice);
        values.put("zxOrderType", zxOrderType);
        values.put("peopleNumber", peopleNumber);
        return insert(TABLE, "zhuanxian", values);
    }

    public boolean updateEndAddr() {
        return updateEndAddr(TABLE);
    }

    /**
     * Returns null when no order has this id.
     */
    public static ZXOrder findByID(long id) {
        ZXOrder result = null;
        Cursor cursor = queryById(TABLE, id);
        try {
            if (cursor.moveToNext()) {
                result = new ZXOrder();
                result.readBase(cursor);
                // fixPrice was stored as 1 or 0; other values and null read as false.
                result.fixPrice = cursor.getInt(cursor.getColumnIndex("fixPrice")) == 1;
                // zxOrderType and peopleNumber read 0 when the column is null, which
                // getZxOrderType shows as 拼车.
                result.zxOrderType = cursor.getInt(cursor.getColumnIndex("zxOrderType"));
                result.peopleNumber = cursor.getInt(cursor.getColumnIndex("peopleNumber"));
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
