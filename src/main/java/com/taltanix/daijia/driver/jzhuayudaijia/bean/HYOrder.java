/*
 * Freight order kept in t_hyorder under order type "freight". saveOrder writes the base columns
 * plus five freight columns, then rewrites the order's way points in t_waypoint when that list is
 * present. findByID restores the row but sets neither wayPoints nor prices, so both stay null on a
 * loaded order. getOrderType picks the display label from flitting.
 */
package com.taltanix.daijia.driver.jzhuayudaijia.bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.taltanix.daijia.driver.jzhuayudaijia.R;

import java.util.List;

/**
 * 货运订单，存于 t_hyorder 表；它的点（起点、途经点、终点）随订单下发，存于 t_waypoint
 */
public class HYOrder extends BaseOrder {
    private static final String TABLE = "t_hyorder";

    //是否一口价
    public boolean fixPrice;
    //是否需要搬运
    public boolean flitting;
    //是否需要回单
    public boolean receipt;
    //是否需要代收货款
    public boolean receivedPay;
    //代收货款金额
    public double payMount;
    //订单的所有点，按 sequence
    public List<WayPoint> wayPoints;

    /**
     * 订单类型的显示文字：搬家或货运
     */
    public String getOrderType(Context context) {
        // flitting true gives the moving label; false gives the freight label.
        return context.getString(flitting ? R.string.hy_type_flitting : R.string.hy_type_freight);
    }

    /**
     * When the order carries its points, they replace the stored ones.
     */
    @Override
    public boolean saveOrder() {
        ContentValues values = baseValues();
        values.put("fixPrice", fixPrice);
        values.put("flitting", flitting);
        values.put("receipt", receipt);
        values.put("receivedPay", receivedPay);
        values.put("payMount", payMount);
        // The returned flag reflects only the insert of the order row; the way points are written
        // either way.
        boolean result = insert(TABLE, "freight", values);
        if (wayPoints != null) {
            // Deleting first means a resent order replaces its points: three stored points
            // followed by a save with two leave two.
            WayPoint.deleteByOrderId(id);
            for (WayPoint point : wayPoints) {
                point.save(id);
            }
        }
        return result;
    }

    public boolean updateEndAddr() {
        return updateEndAddr(TABLE);
    }

    /**
     * Returns null when no order has this id.
     */
    public static HYOrder findByID(long id) {
        HYOrder result = null;
        Cursor cursor = queryById(TABLE, id);
        try {
            if (cursor.moveToNext()) {
                result = new HYOrder();
                result.readBase(cursor);
                // Booleans were stored as 1 or 0, so any value other than 1 reads as false.
                result.fixPrice = cursor.getInt(cursor.getColumnIndex("fixPrice")) == 1;
                result.flitting = cursor.getInt(cursor.getColumnIndex("flitting")) == 1;
                result.receipt = cursor.getInt(cursor.getColumnIndex("receipt")) == 1;
                result.receivedPay = cursor.getInt(cursor.getColumnIndex("receivedPay")) == 1;
                result.payMount = cursor.getDouble(cursor.getColumnIndex("payMount"));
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
