/*
 * Designated-driver order kept in t_djorder. saveOrder adds fixPrice to the shared base columns
 * and inserts under order type "daijia", and findByID reads the same columns back. The delete and
 * end-address helpers reuse BaseOrder's versions with this table.
 */
package com.taltanix.daijia.driver.jzhuayudaijia.bean;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * 代驾订单，存于 t_djorder 表
 */
public class DJOrder extends BaseOrder {
    private static final String TABLE = "t_djorder";

    //是否一口价
    public boolean fixPrice;

    @Override
    public boolean saveOrder() {
        ContentValues values = baseValues();
        values.put("fixPrice", fixPrice);
        // "daijia" is the orderType under which this order's prices are deleted and saved again.
        return insert(TABLE, "daijia", values);
    }

    public boolean updateEndAddr() {
        return updateEndAddr(TABLE);
    }

    /**
     * Returns null when no order has this id.
     */
    public static DJOrder findByID(long id) {
        DJOrder result = null;
        Cursor cursor = queryById(TABLE, id);
        try {
            if (cursor.moveToNext()) {
                result = new DJOrder();
                result.readBase(cursor);
                // The boolean was stored as 1 or 0, so any value other than 1 reads as false.
                result.fixPrice = cursor.getInt(cursor.getColumnIndex("fixPrice")) == 1;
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
