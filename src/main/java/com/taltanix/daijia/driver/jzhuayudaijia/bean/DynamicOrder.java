/*
 * Holds one order's fees, mileage, timers and status, and moves them between an Android Parcel, a
 * row of the SQLite table t_dynorder, and its own public fields. writeToParcel and CREATOR must
 * handle the fields in the same order. saveOrder inserts every column once; after that, each
 * update method rewrites a small group of columns in the row whose orderId and orderType match
 * this object. The static finders turn rows back into objects through cursorToOrder, selecting by
 * that key or by subStatus. Each database method gets its database from the SqliteHelper singleton
 * on every call, and none reads the row back after writing, so the object and its row can differ
 * until the next find.
 */
package com.taltanix.daijia.driver.jzhuayudaijia.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

import com.taltanix.daijia.driver.jzhuayudaijia.db.SqliteHelper;
import com.taltanix.daijia.driver.jzhuayudaijia.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单的计费与计时状态，本地存于 t_dynorder 表
 */
public class DynamicOrder implements Parcelable {
    //订单号
    public long orderId;
    //驾驶时间
    @Deprecated
    public long drivingTime;
    //启步费
    public double qbFee;
    //等候费
    public double waitFee;
    //里程费
    public double disFee;
    //行驶时间费
    public double travalTimeCost;
    @Deprecated
    //结束时间戳
    public long finishTime;
    /**
     * Deprecated fields such as this one are still written to the parcel and the table and read
     * back from both, so removing one means changing the parcel order and the column list
     * together.
     */
    @Deprecated
    public long arriveBookTime;
    //外出开始时间
    @Deprecated
    public long outsetTime;
    //开始行驶时间戳
    public long travelTimeStamp;
    //开始等候时间戳
    public long waitTimeStamp;
    //里程
    public double mileage;
    //订单状态
    public int subStatus;
    //等候时长，单位分钟
    public int waitedTime;
    //行程时长，单位分钟
    public int travelTime;
    /**
     * Together with orderId this is the row key in every query, update and delete below, so the
     * same orderId with two different types gives two separate rows.
     */
    public String orderType;

    //累计暂停的秒数
    @Deprecated
    public long waitSecondsPauseTime;
    @Deprecated
    public long travelSecondsPauseTime;

    /**
     * Written by updateFee and updateConfirmAdjust next to the separate fee parts; nothing in this
     * class works it out from those parts, so callers must set it before saving.
     */
    public double shouldCash;
    @Deprecated
    public long checkTime;
    @Deprecated
    public double checkLat;
    @Deprecated
    public double checkLng;
    @Deprecated
    public double lastCheckLat;
    @Deprecated
    public double lastCheckLng;
    @Deprecated
    public int isCheck;
    /**
     * Saved on its own by updateRemainWait; updateConfirmAdjust does not write it.
     */
    public int adjustRemainingWait;
    /**
     * Saved on its own by updateRemainTravel.
     */
    public int adjustRemainingTravel;
    /**
     * Comma-separated list of timestamps built up by addPauseTime, for example "1000,2000" after
     * two calls.
     */
    @Deprecated
    public String pauseTimeArrayStr;
    /**
     * Comma-separated list built up by addOutTime with the same joining rule as pauseTimeArrayStr.
     */
    @Deprecated
    public String outTimeArrayStr;
    /**
     * Saved on its own by updatePointNo.
     */
    public int pointNo;

    /**
     * These extra charges, together with postPaid and memo, are written as one group by
     * updateConfirm and again by updateConfirmAdjust.
     */
    public double guoluFee;
    public double yuancFee;
    public double otherFee;
    public double postPaid;
    /**
     * Integers saved together by updateChangedMileageAndFee and by no other update method.
     */
    public int changedMileage;
    public int changedFee;
    public String memo;

    /**
     * Comma-separated list built up by addStartDrivestamp; startWaitTimeStampArray below is built
     * the same way by addStartWaitstamp.
     */
    @Deprecated
    public String startDriveTimeStampArray;
    @Deprecated
    public String startWaitTimeStampArray;
    /**
     * A single timestamp that is overwritten, not appended; updateStartDriveTime saves it.
     */
    public long lastStartDriveTime;
    /**
     * A single timestamp saved by updateStartWaitTime.
     */
    public long lastStartWaitTime;

    @Override
    public int describeContents() {
        // No file descriptors are written to the parcel, so no content flags are reported.
        return 0;
    }

    /**
     * The sequence of write calls here is the wire format: createFromParcel reads the same types
     * in the same order with no field tags. If a field is added, moved or removed on only one
     * side, every later value shifts. For example, dropping the writeLong for drivingTime would
     * make qbFee be read from the bytes that hold the old qbFee's neighbour, and so on down the
     * list.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(orderId);
        dest.writeLong(drivingTime);
        dest.writeDouble(qbFee);
        dest.writeDouble(waitFee);
        dest.writeDouble(disFee);
        dest.writeDouble(travalTimeCost);
        dest.writeLong(finishTime);
        dest.writeLong(arriveBookTime);
        dest.writeLong(outsetTime);
        dest.writeLong(travelTimeStamp);
        dest.writeLong(waitTimeStamp);
        dest.writeDouble(mileage);
        dest.writeInt(subStatus);
        dest.writeInt(waitedTime);
        dest.writeInt(travelTime);
        // Parcel.writeString accepts null, and readString returns null for it, so a null orderType
        // or memo survives the round trip.
        dest.writeString(orderType);

        dest.writeLong(waitSecondsPauseTime);
        dest.writeLong(travelSecondsPauseTime);

        dest.writeDouble(shouldCash);
        dest.writeLong(checkTime);
        dest.writeDouble(checkLat);
        dest.writeDouble(checkLng);

        dest.writeDouble(lastCheckLat);
        dest.writeDouble(lastCheckLng);
        dest.writeInt(isCheck);

        dest.writeInt(adjustRemainingWait);
        dest.writeInt(adjustRemainingTravel);

        // These strings are written between the two adjust ints and pointNo; createFromParcel has
        // to keep exactly this spot.
        dest.writeString(pauseTimeArrayStr);
        dest.writeString(outTimeArrayStr);

        dest.writeInt(pointNo);

        dest.writeDouble(guoluFee);
        dest.writeDouble(yuancFee);
        dest.writeDouble(otherFee);
        dest.writeDouble(postPaid);
        dest.writeInt(changedMileage);
        dest.writeInt(changedFee);

        dest.writeString(memo);

        dest.writeString(startDriveTimeStampArray);
        dest.writeString(startWaitTimeStampArray);
        dest.writeLong(lastStartDriveTime);
        dest.writeLong(lastStartWaitTime);
    }

    /**
     * Android looks this field up by the name CREATOR when it rebuilds a DynamicOrder from a
     * parcel.
     */
    public static final Creator<DynamicOrder> CREATOR = new Creator<DynamicOrder>() {
        @Override
        public DynamicOrder createFromParcel(Parcel in) {
            // Starts from a default instance and fills every field in exactly the order
            // writeToParcel wrote them, so each read has to line up with its write.
            DynamicOrder dynamicOrder = new DynamicOrder();
            dynamicOrder.orderId = in.readLong();
            dynamicOrder.drivingTime = in.readLong();
            dynamicOrder.qbFee = in.readDouble();
            dynamicOrder.waitFee = in.readDouble();
            dynamicOrder.disFee = in.readDouble();
            dynamicOrder.travalTimeCost = in.readDouble();
            dynamicOrder.finishTime = in.readLong();

            dynamicOrder.arriveBookTime = in.readLong();

            dynamicOrder.outsetTime = in.readLong();
            dynamicOrder.travelTimeStamp = in.readLong();
            dynamicOrder.waitTimeStamp = in.readLong();
            dynamicOrder.mileage = in.readDouble();
            dynamicOrder.subStatus = in.readInt();
            dynamicOrder.waitedTime = in.readInt();
            dynamicOrder.travelTime = in.readInt();
            dynamicOrder.orderType = in.readString();

            dynamicOrder.waitSecondsPauseTime = in.readLong();
            dynamicOrder.travelSecondsPauseTime = in.readLong();

            dynamicOrder.shouldCash = in.readDouble();
            dynamicOrder.checkTime = in.readLong();
            dynamicOrder.checkLat = in.readDouble();
            dynamicOrder.checkLng = in.readDouble();

            dynamicOrder.lastCheckLat = in.readDouble();
            dynamicOrder.lastCheckLng = in.readDouble();
            dynamicOrder.isCheck = in.readInt();

            dynamicOrder.adjustRemainingWait = in.readInt();
            dynamicOrder.adjustRemainingTravel = in.readInt();
            // Read right after adjustRemainingTravel, matching the write order.
            dynamicOrder.pauseTimeArrayStr = in.readString();
            dynamicOrder.outTimeArrayStr = in.readString();

            dynamicOrder.pointNo = in.readInt();

            dynamicOrder.guoluFee = in.readDouble();
            dynamicOrder.yuancFee = in.readDouble();
            dynamicOrder.otherFee = in.readDouble();
            dynamicOrder.postPaid = in.readDouble();
            dynamicOrder.changedMileage = in.readInt();
            dynamicOrder.changedFee = in.readInt();
            dynamicOrder.memo = in.readString();

            dynamicOrder.startDriveTimeStampArray = in.readString();
            dynamicOrder.startWaitTimeStampArray = in.readString();
            // These last two longs close the format; any new field must be added after them on
            // both sides.
            dynamicOrder.lastStartDriveTime = in.readLong();
            dynamicOrder.lastStartWaitTime = in.readLong();

            return dynamicOrder;
        }

        @Override
        public DynamicOrder[] newArray(int size) {
            return new DynamicOrder[size];
        }
    };

    /**
     * Inserts a new row holding every field and returns false only when SQLiteDatabase.insert
     * reports -1 for an error. No existence check is done here, so callers can use isExits first
     * if a second save of the same orderId and orderType must be avoided.
     */
    public boolean saveOrder(){
        // Like every database method here, it gets the shared helper and its open database on each
        // call, instead of keeping a reference in the object.
        SqliteHelper instance = SqliteHelper.getInstance();
        SQLiteDatabase sqLiteDatabase = instance.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("orderId", orderId);
        values.put("drivingTime", drivingTime);
        values.put("qbFee", qbFee);
        values.put("waitFee", waitFee);
        values.put("disFee", disFee);
        values.put("travalTimeCost", travalTimeCost);
        values.put("finishTime", finishTime);
        values.put("arriveBookTime", arriveBookTime);
        values.put("outsetTime", outsetTime);
        // travelTimeStamp is stored under the column name timerTapTime, and waitTimeStamp under
        // midtimerTapTime; cursorToOrder, updateTravelTimestamp and updateWaitTimestamp use the
        // same names, so a rename must touch all four places.
        values.put("timerTapTime", travelTimeStamp);
        values.put("midtimerTapTime", waitTimeStamp);
        values.put("mileage", mileage);
        values.put("subStatus", subStatus);
        values.put("waitedTime", waitedTime);
        values.put("travelTime", travelTime);
        values.put("orderType", orderType);

        values.put("waitSecondsPauseTime", waitSecondsPauseTime);
        values.put("travelSecondsPauseTime", travelSecondsPauseTime);

        values.put("shouldCash", shouldCash);
        values.put("checkTime", checkTime);
        values.put("checkLat", checkLat);
        values.put("checkLng", checkLng);

        values.put("lastCheckLat", lastCheckLat);
        values.put("lastCheckLng", lastCheckLng);
        values.put("isCheck", isCheck);

        values.put("adjustRemainingWait", adjustRemainingWait);
        values.put("adjustRemainingTravel", adjustRemainingTravel);
        values.put("pauseTimeArrayStr", pauseTimeArrayStr);
        values.put("outTimeArrayStr", outTimeArrayStr);

        values.put("pointNo", pointNo);

        values.put("guoluFee", guoluFee);
        values.put("yuancFee", yuancFee);
        values.put("otherFee", otherFee);
        values.put("postPaid", postPaid);
        values.put("changedMileage", changedMileage);
        values.put("changedFee", changedFee);
        values.put("memo", memo);

        values.put("startDriveTimeStampArray", startDriveTimeStampArray);
        values.put("startWaitTimeStampArray", startWaitTimeStampArray);
        values.put("lastStartDriveTime", lastStartDriveTime);
        values.put("lastStartWaitTime", lastStartWaitTime);

        // A null column hack is enough because values always holds many columns, so SQLite never
        // sees an empty insert.
        long num =sqLiteDatabase.insert("t_dynorder", null, values);
        return num != -1;
    }



    /**
     * Returns the first row that matches both orderId and orderType, or null when there is none.
     */
    public static DynamicOrder findByIDAndType(Long pid, String ptype) {
        DynamicOrder result = null;
        SqliteHelper instance = SqliteHelper.getInstance();
        SQLiteDatabase sqLiteDatabase = instance.openSqliteDatabase();
        // Bind arguments are strings, so the id is converted with String.valueOf, for example 123
        // becomes "123".
        Cursor cursor = sqLiteDatabase.rawQuery("select * from t_dynorder where orderId = ? and orderType = ?", new String[]{String.valueOf(pid), ptype});
        try{
            // The break makes this read at most one row; any further rows with the same key are
            // left unread.
            while (cursor.moveToNext()){
                result = cursorToOrder(cursor);
                break;
            }
        }finally {
            // Closing in finally releases the cursor even if cursorToOrder throws on a bad column.
            cursor.close();
        }
        return result;
    }

    /**
     * Copies the row the cursor is currently on into a new object, looking up each column by name,
     * so the column order of "select *" does not matter. The caller must already have moved the
     * cursor onto a row; this method neither moves nor closes it.
     */
    public static DynamicOrder cursorToOrder(Cursor cursor) {
        DynamicOrder dynamicOrder = new DynamicOrder();
        dynamicOrder.orderId = cursor.getLong(cursor.getColumnIndex("orderId"));
        dynamicOrder.drivingTime = cursor.getLong(cursor.getColumnIndex("drivingTime"));
        dynamicOrder.qbFee = cursor.getDouble(cursor.getColumnIndex("qbFee"));
        dynamicOrder.waitFee = cursor.getDouble(cursor.getColumnIndex("waitFee"));
        dynamicOrder.disFee = cursor.getDouble(cursor.getColumnIndex("disFee"));
        dynamicOrder.travalTimeCost = cursor.getDouble(cursor.getColumnIndex("travalTimeCost"));
        dynamicOrder.finishTime = cursor.getLong(cursor.getColumnIndex("finishTime"));
        dynamicOrder.arriveBookTime = cursor.getLong(cursor.getColumnIndex("arriveBookTime"));
        dynamicOrder.outsetTime = cursor.getLong(cursor.getColumnIndex("outsetTime"));
        // Reverse of the column mapping in saveOrder: timerTapTime fills travelTimeStamp and
        // midtimerTapTime fills waitTimeStamp.
        dynamicOrder.travelTimeStamp = cursor.getLong(cursor.getColumnIndex("timerTapTime"));
        dynamicOrder.waitTimeStamp = cursor.getLong(cursor.getColumnIndex("midtimerTapTime"));
        dynamicOrder.mileage = cursor.getDouble(cursor.getColumnIndex("mileage"));
        dynamicOrder.subStatus = cursor.getInt(cursor.getColumnIndex("subStatus"));
        dynamicOrder.waitedTime = cursor.getInt(cursor.getColumnIndex("waitedTime"));
        dynamicOrder.travelTime = cursor.getInt(cursor.getColumnIndex("travelTime"));
        dynamicOrder.orderType = cursor.getString(cursor.getColumnIndex("orderType"));

        dynamicOrder.waitSecondsPauseTime = cursor.getLong(cursor.getColumnIndex("waitSecondsPauseTime"));
        dynamicOrder.travelSecondsPauseTime = cursor.getLong(cursor.getColumnIndex("travelSecondsPauseTime"));

        dynamicOrder.shouldCash = cursor.getDouble(cursor.getColumnIndex("shouldCash"));
        dynamicOrder.checkTime = cursor.getLong(cursor.getColumnIndex("checkTime"));
        dynamicOrder.checkLat = cursor.getDouble(cursor.getColumnIndex("checkLat"));
        dynamicOrder.checkLng = cursor.getDouble(cursor.getColumnIndex("checkLng"));

        dynamicOrder.lastCheckLat = cursor.getDouble(cursor.getColumnIndex("lastCheckLat"));
        dynamicOrder.lastCheckLng = cursor.getDouble(cursor.getColumnIndex("lastCheckLng"));
        dynamicOrder.isCheck = cursor.getInt(cursor.getColumnIndex("isCheck"));

        dynamicOrder.adjustRemainingWait = cursor.getInt(cursor.getColumnIndex("adjustRemainingWait"));
        dynamicOrder.adjustRemainingTravel = cursor.getInt(cursor.getColumnIndex("adjustRemainingTravel"));
        dynamicOrder.pauseTimeArrayStr = cursor.getString(cursor.getColumnIndex("pauseTimeArrayStr"));
        dynamicOrder.outTimeArrayStr = cursor.getString(cursor.getColumnIndex("outTimeArrayStr"));

        dynamicOrder.pointNo = cursor.getInt(cursor.getColumnIndex("pointNo"));

        dynamicOrder.guoluFee = cursor.getDouble(cursor.getColumnIndex("guoluFee"));
        dynamicOrder.yuancFee = cursor.getDouble(cursor.getColumnIndex("yuancFee"));
        dynamicOrder.otherFee = cursor.getDouble(cursor.getColumnIndex("otherFee"));
        dynamicOrder.postPaid = cursor.getDouble(cursor.getColumnIndex("postPaid"));
        dynamicOrder.changedMileage = cursor.getInt(cursor.getColumnIndex("changedMileage"));
        dynamicOrder.changedFee = cursor.getInt(cursor.getColumnIndex("changedFee"));
        dynamicOrder.memo = cursor.getString(cursor.getColumnIndex("memo"));

        dynamicOrder.startDriveTimeStampArray = cursor.getString(cursor.getColumnIndex("startDriveTimeStampArray"));
        dynamicOrder.startWaitTimeStampArray = cursor.getString(cursor.getColumnIndex("startWaitTimeStampArray"));
        dynamicOrder.lastStartDriveTime = cursor.getLong(cursor.getColumnIndex("lastStartDriveTime"));
        dynamicOrder.lastStartWaitTime = cursor.getLong(cursor.getColumnIndex("lastStartWaitTime"));
        return dynamicOrder;
    }

    /**
     * Returns every row as a new object; for an empty table the list is empty, never null.
     */
    public static List<DynamicOrder> findAll() {
        List<DynamicOrder> result = new ArrayList<DynamicOrder>();
        SqliteHelper instance = SqliteHelper.getInstance();
        SQLiteDatabase sqLiteDatabase = instance.openSqliteDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("select * from t_dynorder", null);
        try {
            while (cursor.moveToNext()) {
                result.add(cursorToOrder(cursor));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /**
     * Rewrites only pointNo in the row matching this object's orderId and orderType. Like the
     * other update methods, it returns true only when exactly one row changed; no saved row gives
     * 0 and false, and the other fields of this object are not saved.
     */
    public boolean updatePointNo() {
        boolean result = false;
        SqliteHelper instance = SqliteHelper.getInstance();
        SQLiteDatabase sqLiteDatabase = instance.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("pointNo", pointNo);
        // The key comes from this object's current fields, so changing orderId or orderType before
        // an update targets a different row.
        int count =sqLiteDatabase.update("t_dynorder", values, "orderId = ? and orderType = ?",
                new String[]{String.valueOf(orderId), orderType});
        if(count == 1){
            result = true;
        }
        return result;
    }

    /**
     * Writes status, isCheck, the confirmation extras and every fee, mileage and time total in one
     * update statement, so these columns change together. Timestamps, adjust counters and the
     * timestamp lists are left as they are.
     */
    public boolean updateConfirmAdjust() {
        boolean result = false;
        SqliteHelper instance = SqliteHelper.getInstance();
        SQLiteDatabase sqLiteDatabase = instance.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("subStatus", subStatus);
        values.put("isCheck", isCheck);
        values.put("shouldCash", shouldCash);
        values.put("guoluFee", guoluFee);
        values.put("yuancFee", yuancFee);
        values.put("otherFee", otherFee);
        values.put("memo", memo);
        values.put("postPaid", postPaid);

        // This second group overlaps with updateFee and updateMileage, but it also saves
        // waitedTime and travelTime.
        values.put("qbFee", qbFee);
        values.put("mileage", mileage);
        values.put("disFee", disFee);
        values.put("waitFee", waitFee);
        values.put("waitedTime", waitedTime);
        values.put("travelTime", travelTime);
        values.put("travalTimeCost", travalTimeCost);

        int count =sqLiteDatabase.update("t_dynorder", values, "orderId = ? and orderType = ?",
                new String[]{String.valueOf(orderId), orderType});
        if(count == 1){
            result = true;
        }
        return result;
    }

    /**
     * Returns every row whose subStatus is 3, or an empty list.
     */
    public static List<DynamicOrder> finAllRunningOrders() {
        List<DynamicOrder> result = new ArrayList<DynamicOrder>();
        SqliteHelper instance = SqliteHelper.getInstance();
        SQLiteDatabase sqLiteDatabase = instance.openSqliteDatabase();
        // The number is fixed in the SQL, so the matching status value lives here and not in a
        // constant.
        Cursor cursor = sqLiteDatabase.rawQuery("select * from t_dynorder where subStatus = 3", null);
        try {
            while (cursor.moveToNext()) {
                result.add(cursorToOrder(cursor));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /**
     * Returns every row whose subStatus is 2, 3 or 5; this includes every row that
     * finAllRunningOrders returns.
     */
    public static List<DynamicOrder> findAllWaitOrRunOrders() {
        List<DynamicOrder> result = new ArrayList<DynamicOrder>();
        SqliteHelper instance = SqliteHelper.getInstance();
        SQLiteDatabase sqLiteDatabase = instance.openSqliteDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("select * from t_dynorder where subStatus in (2,3,5)", null);
        try {
            while (cursor.moveToNext()) {
                result.add(cursorToOrder(cursor));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /**
     * Answers whether a row exists for this orderId and orderType by running the same query as
     * findByIDAndType and building the first row found.
     */
    public static boolean isExits(long orderID, String ptype) {
        boolean result = false;
        DynamicOrder order = null;
        SqliteHelper instance = SqliteHelper.getInstance();
        SQLiteDatabase sqLiteDatabase = instance.openSqliteDatabase();
        // ptype goes through String.valueOf, so a null type is matched against the text "null".
        Cursor cursor = sqLiteDatabase.rawQuery("select * from t_dynorder where orderId = ? and orderType = ?", new String[]{String.valueOf(orderID), String.valueOf(ptype)});
        try {
            while (cursor.moveToNext()) {
                order = cursorToOrder(cursor);
                break;
            }
        } finally {
            cursor.close();
        }

        // A row was found exactly when order got set inside the loop.
        if(order != null){
            result = true;
        }
        return result;
    }

    /**
     * Removes this object's row and returns true only when exactly one row was deleted; the object
     * itself keeps its fields and could be inserted again with saveOrder.
     */
    public boolean delete() {
        boolean result = false;
        SqliteHelper instance = SqliteHelper.getInstance();
        SQLiteDatabase sqLiteDatabase = instance.openSqliteDatabase();
        int rs = sqLiteDatabase.delete("t_dynorder", "orderId = ? and orderType = ?", new String[]{String.valueOf(orderId), orderType});
        if(rs == 1){
            result = true;
        }
        return result;
    }

    /**
     * Saves the two coordinate pairs passed in, not the object's own check fields. Those fields
     * stay unchanged in memory until the row is read again.
     */
    public boolean updateLocation(double latitude, double longitude, double lastLat, double lastLng) {
        boolean result = false;
        SqliteHelper instance = SqliteHelper.getInstance();
        SQLiteDatabase sqLiteDatabase = instance.openSqliteDatabase();

        ContentValues values = new ContentValues();
        values.put("checkLat", latitude);
        values.put("checkLng", longitude);
        values.put("lastCheckLat", lastLat);
        values.put("lastCheckLng", lastLng);

        // The check time written is the wall-clock time of this call, not the checkTime field.
        values.put("checkTime", System.currentTimeMillis());

        int count =sqLiteDatabase.update("t_dynorder", values, "orderId = ? and orderType = ?",
                new String[]{String.valueOf(orderId), orderType});

        if(count == 1){
            result = true;
        }
        return result;
    }

    /**
     * Saves only mileage; the distance fee is not changed here, so callers that change both must
     * also call updateFee.
     */
    public boolean updateMileage() {
        boolean result = false;
        SqliteHelper instance = SqliteHelper.getInstance();
        SQLiteDatabase sqLiteDatabase = instance.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("mileage", mileage);
        int count =sqLiteDatabase.update("t_dynorder", values, "orderId = ? and orderType = ?",
                new String[]{String.valueOf(orderId), orderType});
        if(count == 1){
            result = true;
        }
        return result;
    }

    /**
     * Saves the two changed values as one pair in a single update.
     */
    public boolean updateChangedMileageAndFee() {
        boolean result = false;
        SqliteHelper instance = SqliteHelper.getInstance();
        SQLiteDatabase sqLiteDatabase = instance.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("changedMileage", changedMileage);
        values.put("changedFee", changedFee);
        int count =sqLiteDatabase.update("t_dynorder", values, "orderId = ? and orderType = ?",
                new String[]{String.valueOf(orderId), orderType});
        if(count == 1){
            result = true;
        }
        return result;
    }

    /**
     * Saves only outsetTime.
     */
    public boolean updateOutSetTime() {
        boolean result = false;
        SqliteHelper instance = SqliteHelper.getInstance();
        SQLiteDatabase sqLiteDatabase = instance.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("outsetTime", outsetTime);
        int count =sqLiteDatabase.update("t_dynorder", values, "orderId = ? and orderType = ?",
                new String[]{String.valueOf(orderId), orderType});
        if(count == 1){
            result = true;
        }
        return result;
    }

    /**
     * Saves only isCheck.
     */
    public boolean updateIsCheck() {
        boolean result = false;
        SqliteHelper instance = SqliteHelper.getInstance();
        SQLiteDatabase sqLiteDatabase = instance.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("isCheck", isCheck);
        int count =sqLiteDatabase.update("t_dynorder", values, "orderId = ? and orderType = ?",
                new String[]{String.valueOf(orderId), orderType});
        if(count == 1){
            result = true;
        }
        return result;
    }

    /**
     * Saves the confirmation extras and memo, but not shouldCash or subStatus, which updateFee and
     * updateSubstatus handle.
     */
    public boolean updateConfirm() {
        boolean result = false;
        SqliteHelper instance = SqliteHelper.getInstance();
        SQLiteDatabase sqLiteDatabase = instance.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("guoluFee", guoluFee);
        values.put("yuancFee", yuancFee);
        values.put("otherFee", otherFee);
        values.put("postPaid", postPaid);
        values.put("memo", memo);
        int count =sqLiteDatabase.update("t_dynorder", values, "orderId = ? and orderType = ?",
                new String[]{String.valueOf(orderId), orderType});
        if(count == 1){
            result = true;
        }
        return result;

    }

    /**
     * Saves the same first two columns as updateConfirmAdjust and nothing else.
     */
    @Deprecated
    public boolean updateSubStatusAndCheck() {
        boolean result = false;
        SqliteHelper instance = SqliteHelper.getInstance();
        SQLiteDatabase sqLiteDatabase = instance.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("subStatus", subStatus);
        values.put("isCheck", isCheck);
        int count =sqLiteDatabase.update("t_dynorder", values, "orderId = ? and orderType = ?",
                new String[]{String.valueOf(orderId), orderType});
        if(count == 1){
            result = true;
        }
        return result;
    }

    /**
     * Changing subStatus decides which of finAllRunningOrders and findAllWaitOrRunOrders will
     * return this row.
     */
    public boolean updateSubstatus() {
        boolean result = false;
        SqliteHelper instance = SqliteHelper.getInstance();
        SQLiteDatabase sqLiteDatabase = instance.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("subStatus", subStatus);
        int count =sqLiteDatabase.update("t_dynorder", values, "orderId = ? and orderType = ?",
                new String[]{String.valueOf(orderId), orderType});
        if(count == 1){
            result = true;
        }
        return result;
    }

    /**
     * Saves only waitedTime, in minutes as noted on the field.
     */
    public boolean updateWaitMin() {
        boolean result = false;
        SqliteHelper instance = SqliteHelper.getInstance();
        SQLiteDatabase sqLiteDatabase = instance.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("waitedTime", waitedTime);
        int count =sqLiteDatabase.update("t_dynorder", values, "orderId = ? and orderType = ?",
                new String[]{String.valueOf(orderId), orderType});
        if(count == 1){
            result = true;
        }
        return result;
    }

    /**
     * Saves only travelTime.
     */
    public boolean updateTravelMin() {
        boolean result = false;
        SqliteHelper instance = SqliteHelper.getInstance();
        SQLiteDatabase sqLiteDatabase = instance.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("travelTime", travelTime);
        int count =sqLiteDatabase.update("t_dynorder", values, "orderId = ? and orderType = ?",
                new String[]{String.valueOf(orderId), orderType});
        if(count == 1){
            result = true;
        }
        return result;
    }

    /**
     * Saves only adjustRemainingWait.
     */
    public boolean updateRemainWait() {
        boolean result = false;
        SqliteHelper instance = SqliteHelper.getInstance();
        SQLiteDatabase sqLiteDatabase = instance.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("adjustRemainingWait", adjustRemainingWait);
        int count =sqLiteDatabase.update("t_dynorder", values, "orderId = ? and orderType = ?",
                new String[]{String.valueOf(orderId), orderType});
        if(count == 1){
            result = true;
        }
        return result;
    }

    /**
     * Saves only adjustRemainingTravel.
     */
    public boolean updateRemainTravel() {
        boolean result = false;
        SqliteHelper instance = SqliteHelper.getInstance();
        SQLiteDatabase sqLiteDatabase = instance.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("adjustRemainingTravel", adjustRemainingTravel);
        int count = sqLiteDatabase.update("t_dynorder", values, "orderId = ? and orderType = ?",
                new String[]{String.valueOf(orderId), orderType});
        if(count == 1){
            result = true;
        }
        return result;
    }

    /**
     * Saves waitTimeStamp into the column midtimerTapTime.
     */
    public boolean updateWaitTimestamp() {
        boolean result = false;
        SqliteHelper instance = SqliteHelper.getInstance();
        SQLiteDatabase sqLiteDatabase = instance.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("midtimerTapTime", waitTimeStamp);
        int count = sqLiteDatabase.update("t_dynorder", values, "orderId = ? and orderType = ?",
                new String[]{String.valueOf(orderId), orderType});
        if(count == 1){
            result = true;
        }
        return result;
    }

    /**
     * Saves travelTimeStamp into the column timerTapTime.
     */
    public boolean updateTravelTimestamp() {
        boolean result = false;
        SqliteHelper instance = SqliteHelper.getInstance();
        SQLiteDatabase sqLiteDatabase = instance.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("timerTapTime", travelTimeStamp);
        int count = sqLiteDatabase.update("t_dynorder", values, "orderId = ? and orderType = ?",
                new String[]{String.valueOf(orderId), orderType});
        if(count == 1){
            result = true;
        }
        return result;
    }

    /**
     * Saves the four fee parts and shouldCash together, so the stored total and its parts are
     * written in the same statement.
     */
    public boolean updateFee() {
        boolean result = false;
        SqliteHelper instance = SqliteHelper.getInstance();
        SQLiteDatabase sqLiteDatabase = instance.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("qbFee", qbFee);
        values.put("waitFee", waitFee);
        values.put("disFee", disFee);
        values.put("travalTimeCost", travalTimeCost);
        values.put("shouldCash", shouldCash);
        int count = sqLiteDatabase.update("t_dynorder", values, "orderId = ? and orderType = ?",
                new String[]{String.valueOf(orderId), orderType});
        if(count == 1){
            result = true;
        }
        return result;
    }

    /**
     * Appends a timestamp to pauseTimeArrayStr and saves that column. When StringUtils.isNotBlank
     * accepts the current text, ",timeStamp" is added; otherwise the list restarts with the
     * timestamp alone. Example: null becomes "1000", and a second call with 2000 gives
     * "1000,2000".
     */
    public boolean addPauseTime(long timeStamp) {
        boolean result = false;
        if(StringUtils.isNotBlank(pauseTimeArrayStr)){
            // The field is changed before the database write, so it keeps the new entry even when
            // the update returns false, and a retry appends the same stamp a second time.
            pauseTimeArrayStr = pauseTimeArrayStr + "," + timeStamp;
        }else{
            pauseTimeArrayStr = String.valueOf(timeStamp);
        }
        SqliteHelper instance = SqliteHelper.getInstance();
        SQLiteDatabase sqLiteDatabase = instance.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("pauseTimeArrayStr", pauseTimeArrayStr);
        int count = sqLiteDatabase.update("t_dynorder", values, "orderId = ? and orderType = ?",
                new String[]{String.valueOf(orderId), orderType});
        if(count == 1){
            result = true;
        }
        return result;
    }

    /**
     * Same append-then-save steps as addPauseTime, applied to outTimeArrayStr.
     */
    public boolean addOutTime(long timeStamp) {
        boolean result = false;
        if(StringUtils.isNotBlank(outTimeArrayStr)){
            outTimeArrayStr = outTimeArrayStr + "," + timeStamp;
        }else{
            outTimeArrayStr = String.valueOf(timeStamp);
        }
        SqliteHelper instance = SqliteHelper.getInstance();
        SQLiteDatabase sqLiteDatabase = instance.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("outTimeArrayStr", outTimeArrayStr);
        int count = sqLiteDatabase.update("t_dynorder", values, "orderId = ? and orderType = ?",
                new String[]{String.valueOf(orderId), orderType});
        if(count == 1){
            result = true;
        }
        return result;
    }

    /**
     * Same append-then-save steps, applied to startWaitTimeStampArray.
     */
    @Deprecated
    public boolean addStartWaitstamp(long timeStamp) {
        boolean result = false;
        if(StringUtils.isNotBlank(startWaitTimeStampArray)){
            startWaitTimeStampArray = startWaitTimeStampArray + "," + timeStamp;
        }else{
            startWaitTimeStampArray = String.valueOf(timeStamp);
        }
        SqliteHelper instance = SqliteHelper.getInstance();
        SQLiteDatabase sqLiteDatabase = instance.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("startWaitTimeStampArray", startWaitTimeStampArray);
        int count = sqLiteDatabase.update("t_dynorder", values, "orderId = ? and orderType = ?",
                new String[]{String.valueOf(orderId), orderType});
        if(count == 1){
            result = true;
        }
        return result;
    }

    /**
     * Appends to startDriveTimeStampArray with the same comma rule and saves that column.
     */
    @Deprecated
    public boolean addStartDrivestamp(long timeStamp) {
        // As in the other append methods, the in-memory list grows before the update runs, so it
        // keeps the added stamp when the update fails.
        boolean result = false;
        if(StringUtils.isNotBlank(startDriveTimeStampArray)){
            startDriveTimeStampArray = startDriveTimeStampArray + "," + timeStamp;
        }else{
            startDriveTimeStampArray = String.valueOf(timeStamp);
        }
        SqliteHelper instance = SqliteHelper.getInstance();
        SQLiteDatabase sqLiteDatabase = instance.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("startDriveTimeStampArray", startDriveTimeStampArray);
        int count = sqLiteDatabase.update("t_dynorder", values, "orderId = ? and orderType = ?",
                new String[]{String.valueOf(orderId), orderType});
        if(count == 1){
            result = true;
        }
        return result;
    }

    /**
     * Overwrites lastStartDriveTime with the field's value; unlike the append methods, earlier
     * values are not kept.
     */
    public boolean updateStartDriveTime() {
        boolean result = false;
        SqliteHelper instance = SqliteHelper.getInstance();
        SQLiteDatabase sqLiteDatabase = instance.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("lastStartDriveTime", lastStartDriveTime);
        int count = sqLiteDatabase.update("t_dynorder", values, "orderId = ? and orderType = ?",
                new String[]{String.valueOf(orderId), orderType});
        if(count == 1){
            result = true;
        }
        return result;
    }

    /**
     * Overwrites lastStartWaitTime with the field's value in the row keyed by orderId and
     * orderType.
     */
    public boolean updateStartWaitTime() {
        boolean result = false;
        SqliteHelper instance = SqliteHelper.getInstance();
        SQLiteDatabase sqLiteDatabase = instance.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("lastStartWaitTime", lastStartWaitTime);
        int count = sqLiteDatabase.update("t_dynorder", values, "orderId = ? and orderType = ?",
                new String[]{String.valueOf(orderId), orderType});
        if(count == 1){
            result = true;
        }
        return result;
    }
}
