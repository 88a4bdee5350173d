/*
 * Home-screen widget that shows a driver count and routes its three tap areas into MainActivity. A
 * system update redraws it with the count unknown, while the custom broadcast redraws it with the
 * count from its "driverNo" extra. Each redraw rebuilds all five PendingIntents and chooses the
 * tap targets from the saved login flag and the stored driver's status. It then pushes a single
 * RemoteViews to every instance of this provider.
 */
package com.taltanix.daijia.driver.jzhuayudaijia.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.taltanix.daijia.driver.jzhuayudaijia.App;
import com.taltanix.daijia.driver.jzhuayudaijia.DriverApp;
import com.taltanix.daijia.driver.jzhuayudaijia.MainActivity;
import com.taltanix.daijia.driver.jzhuayudaijia.R;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.DriverInfo;

public class WidgetProvider extends AppWidgetProvider {
    /**
     * Custom action that onReceive handles; a sender puts the count into the int extra "driverNo".
     */
    public static final String broadCastString = "com.taltanix.daijia.driver.jzhuayudaijia.appWidgetUpdate";
    /**
     * These values go into the "flag" extra of the MainActivity intents built in updateClick.
     */
    public static final int MAKE_UP_ORDER = 1;
    public static final int LOGIN = 2;
    public static final int NEAR_DRIVER = 3;
    public static final int WORK_ACTIVITY = 4;
    public static final int LAUNCHER = 5;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // Passing -1 marks the count as unknown, so the widget shows "?".
        updateClick(context, -1);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // super handles the standard widget broadcasts first, dispatching onUpdate and the others,
        // before the custom action is checked.
        super.onReceive(context, intent);
        if (intent.getAction().equals(broadCastString)) {
            // A broadcast without driverNo falls back to -1, which renders as "?".
            int num = intent.getIntExtra("driverNo", -1);
            updateClick(context, num);
        }
    }

    private void updateClick(Context context, int number) {
        // Request codes 0 to 4 differ because intents that differ only in extras resolve to the
        // same PendingIntent. With one shared code, FLAG_UPDATE_CURRENT would overwrite every
        // button's flag with the last one set.
        Intent makeUpIntent = new Intent(context, MainActivity.class);
        makeUpIntent.putExtra("flag", MAKE_UP_ORDER);
        PendingIntent makeUpPendingIntent = PendingIntent.getActivity(context, 0, makeUpIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent loginIntent = new Intent(context, MainActivity.class);
        loginIntent.putExtra("flag", LOGIN);
        PendingIntent loginPendingIntent = PendingIntent.getActivity(context, 1, loginIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent nearDriverIntent = new Intent(context, MainActivity.class);
        nearDriverIntent.putExtra("flag", NEAR_DRIVER);
        PendingIntent nearPendingIntent = PendingIntent.getActivity(context, 2, nearDriverIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent workIntent = new Intent(context, MainActivity.class);
        workIntent.putExtra("flag", WORK_ACTIVITY);
        PendingIntent workPendingIntent = PendingIntent.getActivity(context, 3, workIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent launcherIntent = new Intent(context, MainActivity.class);
        launcherIntent.putExtra("flag", 0);
        PendingIntent launcherPendingIntent = PendingIntent.getActivity(context, 4, launcherIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        RemoteViews myRemoteViews = new RemoteViews(context.getPackageName(), R.layout.app_widget_layout);
        // For example, driverNo 12 renders as "12" followed by the wei_driver string.
        if (number != -1) {
            myRemoteViews.setTextViewText(R.id.driver_number, number + context.getString(R.string.wei_driver));
        } else {
            myRemoteViews.setTextViewText(R.id.driver_number, "?" + context.getString(R.string.wei_driver));
        }

        // The login state comes from the isLogin preference, which defaults to false. Only when it
        // is true is the driver record looked up by the app's current driver id.
        if (App.me().getSharedPreferences().getBoolean("isLogin", false)) {
            DriverInfo driverInfo = DriverInfo.findByID(DriverApp.getInstance().getDriverId());
            // A missing driver record is treated like a logged-out state: both buttons lead to the
            // login target.
            if (driverInfo == null) {
                myRemoteViews.setOnClickPendingIntent(R.id.order_makeup_con, loginPendingIntent);
                myRemoteViews.setOnClickPendingIntent(R.id.near_driver_con, loginPendingIntent);
                myRemoteViews.setOnClickPendingIntent(R.id.icon_con, launcherPendingIntent);
            } else if (driverInfo.status == 0) {
                myRemoteViews.setOnClickPendingIntent(R.id.order_makeup_con, workPendingIntent);
                myRemoteViews.setOnClickPendingIntent(R.id.near_driver_con, nearPendingIntent);
                myRemoteViews.setOnClickPendingIntent(R.id.icon_con, launcherPendingIntent);
            } else {
                myRemoteViews.setOnClickPendingIntent(R.id.order_makeup_con, makeUpPendingIntent);
                myRemoteViews.setOnClickPendingIntent(R.id.near_driver_con, nearPendingIntent);
                myRemoteViews.setOnClickPendingIntent(R.id.icon_con, launcherPendingIntent);
            }
        } else {
            myRemoteViews.setOnClickPendingIntent(R.id.order_makeup_con, loginPendingIntent);
            myRemoteViews.setOnClickPendingIntent(R.id.near_driver_con, loginPendingIntent);
            myRemoteViews.setOnClickPendingIntent(R.id.icon_con, launcherPendingIntent);
        }

        ComponentName componet = new ComponentName(context, WidgetProvider.class);

        // Updating by ComponentName replaces the views of every placed instance of this widget,
        // not only the ids passed to onUpdate.
        AppWidgetManager.getInstance(context).updateAppWidget(componet, myRemoteViews);
    }
}
