package com.taltanix.daijia.driver.jzhuayudaijia.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taltanix.daijia.driver.jzhuayudaijia.db.SqliteHelper;

import java.util.List;

/**
 * 五类订单共有的信息。服务端的订单 json 由 Gson 直接解析成子类（json 的键即字段名），
 * 每类订单存于自己的表，收费标准随订单存于 t_price
 */
public class BaseOrder {
    //订单id
    public long id;
    //订单编号
    public String orderNumber;
    //服务端的订单状态
    public int status;
    public String passengerName;
    public String passengerPhone;
    //所属公司简称
    public String companyAbbreviation;
    //起点
    public String fromPlace;
    //终点，可为空
    public String toPlace;
    public double startLat;
    public double startLng;
    //没有终点时为0
    public double endLat;
    public double endLng;
    //预约时间，毫秒时间戳
    public long time;
    //备注
    public String memo;
    //收费标准，随订单下发
    public List<PriceInfo> prices;

    /**
     * 预约时间，毫秒时间戳
     */
    public long getTime() {
        return time;
    }

    /**
     * Stores the order in its type's table; each order type overrides this. A plain BaseOrder
     * (an accept reply) has no table and is not stored.
     */
    public boolean saveOrder() {
        // A plain BaseOrder always returns false.
        return false;
    }

    /**
     * Column names equal field names; subclasses add their own columns to these values.
     */
    protected ContentValues baseValues() {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("orderNumber", orderNumber);
        values.put("status", status);
        values.put("passengerName", passengerName);
        values.put("passengerPhone", passengerPhone);
        values.put("companyAbbreviation", companyAbbreviation);
        values.put("fromPlace", fromPlace);
        values.put("toPlace", toPlace);
        values.put("startLat", startLat);
        values.put("startLng", startLng);
        values.put("endLat", endLat);
        values.put("endLng", endLng);
        values.put("time", time);
        values.put("memo", memo);
        return values;
    }

    /**
     * Columns are read by name, so the cursor must come from a select * on one of the order
     * tables.
     */
    protected void readBase(Cursor cursor) {
        id = cursor.getLong(cursor.getColumnIndex("id"));
        orderNumber = cursor.getString(cursor.getColumnIndex("orderNumber"));
        status = cursor.getInt(cursor.getColumnIndex("status"));
        passengerName = cursor.getString(cursor.getColumnIndex("passengerName"));
        passengerPhone = cursor.getString(cursor.getColumnIndex("passengerPhone"));
        companyAbbreviation = cursor.getString(cursor.getColumnIndex("companyAbbreviation"));
        fromPlace = cursor.getString(cursor.getColumnIndex("fromPlace"));
        toPlace = cursor.getString(cursor.getColumnIndex("toPlace"));
        startLat = cursor.getDouble(cursor.getColumnIndex("startLat"));
        startLng = cursor.getDouble(cursor.getColumnIndex("startLng"));
        endLat = cursor.getDouble(cursor.getColumnIndex("endLat"));
        endLng = cursor.getDouble(cursor.getColumnIndex("endLng"));
        time = cursor.getLong(cursor.getColumnIndex("time"));
        memo = cursor.getString(cursor.getColumnIndex("memo"));
    }

    /**
     * Inserts the row into the type's table. When the order carries its prices, they replace the
     * stored ones for this order, so a resync from the server does not duplicate them.
     */
    protected boolean insert(String table, String orderType, ContentValues values) {
        SQLiteDatabase sqLiteDatabase = SqliteHelper.getInstance().openSqliteDatabase();
        long num = sqLiteDatabase.insert(table, null, values);
        // Null prices leave the stored ones untouched, while an empty list deletes them all.
        if (prices != null) {
            // Prices are replaced even when the row insert returns -1. The return value reflects
            // only the order row.
            PriceInfo.deleteByOrderIdAndOrderType(id, orderType);
            for (PriceInfo price : prices) {
                price.save(id, orderType);
            }
        }
        return num != -1;
    }

    /**
     * The cursor is positioned on the row with this id, if any; the caller closes it.
     */
    protected static Cursor queryById(String table, long id) {
        SQLiteDatabase sqLiteDatabase = SqliteHelper.getInstance().openSqliteDatabase();
        // The table name is concatenated into the SQL, so it must be one of the fixed TABLE
        // constants; only the id is bound.
        return sqLiteDatabase.rawQuery("select * from " + table + " where id = ?", new String[]{String.valueOf(id)});
    }

    protected static boolean deleteRow(String table, long id) {
        SQLiteDatabase sqLiteDatabase = SqliteHelper.getInstance().openSqliteDatabase();
        int rs = sqLiteDatabase.delete(table, "id = ?", new String[]{String.valueOf(id)});
        // True only when exactly one row was deleted; an unknown id gives false.
        return rs == 1;
    }

    /**
     * Saves the destination: toPlace, endLat and endLng.
     */
    protected boolean updateEndAddr(String table) {
        SQLiteDatabase sqLiteDatabase = SqliteHelper.getInstance().openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("toPlace", toPlace);
        values.put("endLat", endLat);
        values.put("endLng", endLng);
        // Only the three destination columns change. False when no row has this id.
        int count = sqLiteDatabase.update(table, values, "id = ?", new String[]{String.valueOf(id)});
        return count == 1;
    }
}
