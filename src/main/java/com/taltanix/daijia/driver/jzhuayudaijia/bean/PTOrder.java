/*
 * Stores and loads the orders kept in t_ptorder. saveOrder adds this type's four columns to the
 * shared BaseOrder values and inserts one row. findByID rebuilds an order from the shared columns
 * plus these four. deleteById removes the row with that id.
 */
package com.taltanix.daijia.driver.jzhuayudaijia.bean;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * 跑腿订单，存于 t_ptorder 表
 */
public class PTOrder extends BaseOrder {
    private static final String TABLE = "t_ptorder";

    //跑腿类型名称，直接显示
    public String errandType;
    //计价方式：true 按标准计价，false 一口价
    public boolean errandValuationMethod;
    //跑腿内容
    public String content;
    //图片，逗号分隔，每项为 "大图-小图"
    public String images;

    @Override
    public boolean saveOrder() {
        ContentValues values = baseValues();
        values.put("errandType", errandType);
        values.put("errandValuationMethod", errandValuationMethod);
        values.put("content", content);
        values.put("images", images);
        return insert(TABLE, "errand", values);
    }

    public boolean updateEndAddr() {
        return updateEndAddr(TABLE);
    }

    /**
     * Returns null when no order has this id.
     */
    public static PTOrder findByID(long id) {
        PTOrder result = null;
        Cursor cursor = queryById(TABLE, id);
        try {
            // Only the first row the cursor returns is read.
            if (cursor.moveToNext()) {
                result = new PTOrder();
                result.readBase(cursor);
                result.errandType = cursor.getString(cursor.getColumnIndex("errandType"));
                // The boolean goes in as 1 or 0, so any other stored value, or null, reads back as
                // false.
                result.errandValuationMethod = cursor.getInt(cursor.getColumnIndex("errandValuationMethod")) == 1;
                result.content = cursor.getString(cursor.getColumnIndex("content"));
                result.images = cursor.getString(cursor.getColumnIndex("images"));
            }
        } finally {
            // Closing in finally frees the cursor even when a column read throws.
            cursor.close();
        }
        return result;
    }

    public static boolean deleteById(long id) {
        return deleteRow(TABLE, id);
    }
}
