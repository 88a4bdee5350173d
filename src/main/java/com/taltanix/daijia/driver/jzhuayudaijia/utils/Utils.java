/*
 * Static helpers for number and date formatting, MD5 signing of request parameters, opening the
 * dialer, reading the voice preference, checking GPS, network, foreground and service state
 * through system services, and resizing or rounding bitmaps. The only state is the two bitmap
 * constants; preferences are read through App.me().
 */
package com.taltanix.daijia.driver.jzhuayudaijia.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;

import com.taltanix.daijia.driver.jzhuayudaijia.App;
import com.taltanix.daijia.driver.jzhuayudaijia.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Utils {
    //缩略图边长（像素）
    private static final int THUMB_SIZE = 160;
    //缩略图圆角半径（像素）
    private static final float CORNER_RADIUS = 12f;

    public static class DateFormatUtils {
        /**
         * Formats epoch milliseconds with the pattern, e.g. "yyyy-MM-dd HH:mm".
         */
        public static String format(long millis, String pattern) {
            // A new SimpleDateFormat is made on each call because that class isn't thread-safe and
            // must not be shared between threads.
            return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
        }
    }

    /**
     * One decimal place, e.g. 12.345 gives "12.3".
     */
    public static String format(double value) {
        // DecimalFormat rounds half-even and always keeps one decimal, so 3 gives "3.0" and 0.25
        // gives "0.2".
        return new DecimalFormat("0.0").format(value);
    }

    /**
     * 请求签名：参数按键排序，拼成 k1=v1&k2=v2，末尾接上 SECUREKEYS，取 MD5 的小写十六进制
     */
    public static String getMapKV(Map<String, String> map) {
        List<String> keys = new ArrayList<String>(map.keySet());
        // Sorting makes the string independent of HashMap order, so the same parameters always
        // give the same signature.
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            // Example: {b=2, a=1} becomes "a=1&b=2"; a null value is appended as the text null,
            // and an empty map signs only the key.
            sb.append(key).append("=").append(map.get(key));
        }
        // The key follows the last value directly, with no separator.
        sb.append(DrConstants.SECUREKEYS);
        return md5(sb.toString());
    }

    private static String md5(String text) {
        try {
            // MD5 always yields 16 bytes, so the result is 32 lowercase hex characters.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0..255, so -1 prints as ff, and %02x pads 10
                // to 0a.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 拨号界面打开这个号码；号码为空时什么也不做
     */
    public static void call(Context context, String phone) {
        if (StringUtils.isBlank(phone)) {
            return;
        }
        // ACTION_DIAL only fills in the number in the dialer; the user still places the call, so
        // no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context, such as a service or the
            // application, requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 是否语音播报（配置 canVoice，默认开启）
     */
    public static boolean canVoice() {
        // An unset preference means voice is on.
        return App.me().getSharedPreferences().getBoolean("canVoice", true);
    }

    /**
     * GPS 是否打开；没打开时提示司机打开
     */
    public static boolean checkGps(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager counts as GPS off, so the driver still gets the prompt.
        boolean open = locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!open) {
            ToastUtil.showMessage(context, context.getString(R.string.open_gps));
        }
        return open;
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network the info is null, which counts as disconnected.
        return info != null && info.isConnected();
    }

    /**
     * True unless this app's process is in the foreground.
     */
    public static boolean isRunningInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // If the list is null, or this package isn't in it, the method falls through and reports
        // background.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.equals(context.getPackageName())) {
                    // Any importance other than foreground, such as visible or service, counts as
                    // background.
                    return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return true;
    }

    /**
     * @param className 服务的完整类名
     */
    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service; newer Android versions return only the
        // caller's own services.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo service : services) {
                // Compared by full class name, so a simple class name never matches.
                if (service.service.getClassName().equals(className)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void printExceptionStackTrace(Throwable ex) {
        // Logs the full stack trace, including causes, at error level under the tag Exception.
        Log.e("Exception", Log.getStackTraceString(ex));
    }

    /**
     * 缩放为缩略图大小
     */
    public static Bitmap zoomBitmap(Bitmap bitmap) {
        // Scales to exactly 160 by 160 with filtering and ignores the aspect ratio, so a 320x640
        // image is squeezed vertically.
        return Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
    }

    /**
     * 圆角图片
     */
    public static Bitmap GetRoundedCornerBitmap(Bitmap bitmap) {
        // ARGB_8888 keeps an alpha channel, which the transparent corners need.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The opaque rounded shape is drawn first and acts as the mask for the next draw.
        canvas.drawRoundRect(new RectF(rect), CORNER_RADIUS, CORNER_RADIUS, paint);
        // SRC_IN keeps source pixels only where the mask was drawn, so the pixels outside the 12
        // px corner arcs stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }
}
