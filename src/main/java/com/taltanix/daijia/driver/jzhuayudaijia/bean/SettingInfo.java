package com.taltanix.daijia.driver.jzhuayudaijia.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taltanix.daijia.driver.jzhuayudaijia.db.SqliteHelper;

/**
 * 公司的设置，只有一条，存于 t_setting 表
 */
public class SettingInfo {
    //是否允许司机手动调整里程和费用
    public boolean justPrice;

    /**
     * Stores this as the one setting row, replacing the previous one.
     */
    public boolean save() {
        SQLiteDatabase sqLiteDatabase = SqliteHelper.getInstance().openSqliteDatabase();
        ContentValues values = new ContentValues();
        // A fixed id of 1 together with replace keeps at most one row. findOne reads that same id.
        values.put("id", 1);
        values.put("justPrice", justPrice);
        long num = sqLiteDatabase.replace("t_setting", null, values);
        return num != -1;
    }

    /**
     * The stored setting; before any is stored, the defaults (nothing allowed).
     */
    public static SettingInfo findOne() {
        // Starting from a fresh object means callers never get null, only the defaults when no row
        // exists.
        SettingInfo result = new SettingInfo();
        SQLiteDatabase sqLiteDatabase = SqliteHelper.getInstance().openSqliteDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("select * from t_setting where id = 1", null);
        try {
            if (cursor.moveToNext()) {
                // The boolean was stored as 1 or 0, so 1 is the only value read as true.
                result.justPrice = cursor.getInt(cursor.getColumnIndex("justPrice")) == 1;
            }
        } finally {
            cursor.close();
        }
        return result;
    }
}
