/*
 * Stores the logged-in driver's profile in t_driver and looks it up by id. save writes with SQLite
 * replace, and findByID reads each column back by name into a new object.
 */
package com.taltanix.daijia.driver.jzhuayudaijia.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taltanix.daijia.driver.jzhuayudaijia.db.SqliteHelper;

/**
 * 司机信息，登录时从服务端取得，存于 t_driver 表
 */
public class DriverInfo {
    //司机id
    public long id;
    public String name;
    //接口凭证
    public String employToken;
    //司机状态，0 为下班
    public int status;
    //公司电话
    public String companyTelephone;
    //token 有效时长（分钟），过半即刷新
    public long refreshTokenTime;

    /**
     * Inserts the driver, or replaces the stored row with the same id.
     */
    public boolean save() {
        SQLiteDatabase sqLiteDatabase = SqliteHelper.getInstance().openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("name", name);
        values.put("employToken", employToken);
        values.put("status", status);
        values.put("companyTelephone", companyTelephone);
        values.put("refreshTokenTime", refreshTokenTime);
        // replace returns the new row id, or -1 on error, which becomes false here.
        long num = sqLiteDatabase.replace("t_driver", null, values);
        return num != -1;
    }

    /**
     * Returns null when no driver has this id.
     */
    public static DriverInfo findByID(long id) {
        DriverInfo result = null;
        SQLiteDatabase sqLiteDatabase = SqliteHelper.getInstance().openSqliteDatabase();
        // With id 0, the value used before login, the result is null unless a row with id 0
        // exists.
        Cursor cursor = sqLiteDatabase.rawQuery("select * from t_driver where id = ?", new String[]{String.valueOf(id)});
        try {
            if (cursor.moveToNext()) {
                result = new DriverInfo();
                result.id = cursor.getLong(cursor.getColumnIndex("id"));
                result.name = cursor.getString(cursor.getColumnIndex("name"));
                result.employToken = cursor.getString(cursor.getColumnIndex("employToken"));
                result.status = cursor.getInt(cursor.getColumnIndex("status"));
                result.companyTelephone = cursor.getString(cursor.getColumnIndex("companyTelephone"));
                result.refreshTokenTime = cursor.getLong(cursor.getColumnIndex("refreshTokenTime"));
            }
        } finally {
            cursor.close();
        }
        return result;
    }
}
