/*
 * Base screen for a single order's flow. In onCreate it reads the order id and type from the
 * launching intent and loads both the stored order and its dynamic running state; it starts the
 * location service only when both are found, and otherwise clears canNext and shows a toast. While
 * the screen is started, location broadcasts go to the overridable changeMapLocAndMeterMoney hook,
 * and order-cancel broadcasts raise a blocking dialog that deletes the local order data. Rotation
 * switches between the portrait flow screen for the order type and the landscape meter or wait
 * screens, based on dynamicOrder.subStatus. Subclasses reuse searchLine for route drawing, plus
 * the action popup and the settle dialog.
 */
package com.taltanix.daijia.driver.jzhuayudaijia.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.taltanix.daijia.driver.jzhuayudaijia.App;
import com.taltanix.daijia.driver.jzhuayudaijia.DriverApp;
import com.taltanix.daijia.driver.jzhuayudaijia.R;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.BaseOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.DJOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.HYOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.PTOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.ZCOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.ZXOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.mvp.dj.DJFlowActivity;
import com.taltanix.daijia.driver.jzhuayudaijia.mvp.hy.HYFlowActivity;
import com.taltanix.daijia.driver.jzhuayudaijia.mvp.orderbase.BaseOrderPresenter;
import com.taltanix.daijia.driver.jzhuayudaijia.mvp.pt.PTFlowActivity;
import com.taltanix.daijia.driver.jzhuayudaijia.mvp.zc.ZCFlowActivity;
import com.taltanix.daijia.driver.jzhuayudaijia.mvp.zx.ZXFlowActivity;
import com.taltanix.daijia.driver.jzhuayudaijia.service.LocService;
import com.taltanix.daijia.driver.jzhuayudaijia.utils.CalcUtils;
import com.taltanix.daijia.driver.jzhuayudaijia.utils.OrderRelevantDelete;
import com.taltanix.daijia.driver.jzhuayudaijia.utils.TimeHelper;
import com.taltanix.daijia.driver.jzhuayudaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.jzhuayudaijia.utils.Utils;
import com.taltanix.daijia.driver.jzhuayudaijia.widget.BeginOrderPopupWindow;
import com.taltanix.daijia.driver.jzhuayudaijia.widget.DrivingRouteOverlay;

import java.util.List;

/**
 * Registered as the route-plan listener in onCreate; only driving results are handled, and the
 * walking, transit and biking callbacks do nothing.
 */
public class OrderBaseActivity extends BaseActivity implements OnGetRoutePlanResultListener {
    /**
     * These three codes are compared with the "type" extra of the cancel broadcast to choose the
     * dialog message; any other value, including a missing extra, gets the recover message.
     */
    public final static int COMPLETE_ORDER = 2;
    public final static int CANCEL_ORDER = 0;
    public final static int REVOKE_ORDER = 1;
    public static final String ACTION_ORDER_CANCEL = "com.taltanix.daijia.driver.jzhuayudaijia.ACTION_ORDER_CANCEL";
    /**
     * Values passed to toWhatOld: OLD_WAIT opens the landscape wait screen, and any other value
     * opens the landscape meter.
     */
    public static final int OLD_TAXI = 1;
    public static final int OLD_WAIT = 0;
    /**
     * backToFlow sends this as the "flag" extra so the flow screen it opens can tell it came back
     * from a landscape screen.
     */
    public static final int FROM_OLD = 153;
    protected long orderId;
    protected String orderType;
    protected BaseOrder baseOrder;  // 数据库表的订单
    protected DynamicOrder dynamicOrder;     //动态订单
    protected boolean forceLand;
    /**
     * The default is always overwritten in onCreate by the "flag" extra, which falls back to 0
     * when absent.
     */
    protected int fromFlag = 2;
    protected static DriverApp mApp;
    /**
     * Cleared in onCreate when either the stored order or its dynamic state cannot be found.
     */
    protected boolean canNext = true;
    protected RoutePlanSearch mSearch;
    /**
     * Both receivers are created again in every onStart and unregistered in onStop, so they only
     * receive broadcasts while the screen is visible.
     */
    public LocationReciver locationReciver;
    public CancelOrderReceiver cancelOrderReceiver;

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        // Draws only the first route line, and only when the search reported no error and returned
        // at least one line.
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            List<DrivingRouteLine> routeLines = result.getRouteLines();
            if (routeLines != null && routeLines.size() != 0) {
                DrivingRouteLine line = routeLines.get(0);
                // childMp is set by searchLine before the search starts, so it stays null only if
                // a result arrives with no prior searchLine call.
                if (childMp != null) {
                    DrivingRouteOverlay overlay = new DrivingRouteOverlay(childMp);
                    overlay.setData(line);
                    overlay.addToMap();
                }
            }
        }
    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }

    @SuppressWarnings("WeakerAccess")
    protected void searchLine(DrivingRoutePlanOption startOption, BaiduMap mp) {
        //发起驾车路线规划，结果画在传入的地图上
        childMp = mp;
        mSearch.drivingSearch(startOption);
    }

    private BaiduMap childMp;

    /**
     * 读取订单信息，订单存在时开启定位服务，否则提示订单不存在
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 0 when no "orderId" extra is present, and such an id then drives the lookups
        // below.
        orderId = getIntent().getLongExtra("orderId", 0);
        orderType = getIntent().getStringExtra("orderType");
        Log.e("orderMsg", "orderId:" + orderId + "\norderType:" + orderType);
        mApp = DriverApp.getInstance();
        mSearch = RoutePlanSearch.newInstance();// 初始化路线规划
        mSearch.setOnGetRoutePlanResultListener(this);
        // forceLand is read from shared preferences and decides in toWhatOld whether to jump
        // straight to a landscape screen.
        forceLand = App.me().getSharedPreferences().getBoolean("forceLand", false);
        fromFlag = getIntent().getIntExtra("flag", 0);
        // An orderType not in this chain leaves baseOrder null, which sends control to the "order
        // missing" branch below.
        if (orderType.equals("daijia")) {
            baseOrder = DJOrder.findByID(orderId);
        } else if (orderType.equals("zhuanche")) {
            baseOrder = ZCOrder.findByID(orderId);
        } else if (orderType.equals("freight")) {
            baseOrder = HYOrder.findByID(orderId);
        } else if (orderType.equals("errand")) {
            baseOrder = PTOrder.findByID(orderId);
        } else if (orderType.equals("zhuanxian")) {// 专线
            baseOrder = ZXOrder.findByID(orderId);
        }
        // The dynamic order is looked up by both id and type, so ids of different order types do
        // not collide.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (baseOrder != null && dynamicOrder != null) {
            // The location service is started only when both records exist; its broadcasts are
            // what LocationReciver forwards.
            DriverApp.getInstance().startLocService();  //开启定位服务
        } else {
            canNext = false;
            ToastUtil.showMessage(DriverApp.getInstance(), "\u5f53\u524d\u8ba2\u5355\u4e0d\u5b58\u5728");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.e("lifecycle", "onConfigurationChanged()");
        super.onConfigurationChanged(newConfig);
        DisplayMetrics dm = new DisplayMetrics();
        // Orientation is judged from the current display size, not from newConfig; for example,
        // 1920 by 1080 counts as landscape.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        if (width > height) { // 横屏的话显示老板（横屏）的计时器
            // The instanceof guard stops a landscape screen from relaunching itself on each
            // landscape change.
            if (!(this instanceof OldTaximeterActivity) && !(this instanceof OldMiddleWaitActivity)) {
                // subStatus 3 (driving) opens the landscape meter and 5 opens the landscape wait
                // timer; any other status stays on the current screen.
                if (dynamicOrder.subStatus == 3) { // 行程中进入横屏计价器
                    toOldTaxi();
                } else if (dynamicOrder.subStatus == 5) {
                    toOldWait();
                }
            }
        } else { // 竖屏的话显示新版的
            // In portrait, only the landscape screens leave, via backToFlow; a normal flow screen
            // stays where it is.
            if (this instanceof OldTaximeterActivity || this instanceof OldMiddleWaitActivity) {
                backToFlow();
            }
        }
    }

    /**
     * 跳转到老版（横屏）计价器
     */
    protected void toOldTaxi() {
        Intent intent = new Intent();
        // Only the id and type are passed, so the new screen reloads the same order from the
        // database in its own onCreate.
        intent.setClass(this, OldTaximeterActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("orderType", orderType);
        startActivity(intent);
        // Finishing here means the old screen and the landscape screen are not both kept on the
        // back stack.
        finish();
    }

    /**
     * 跳转到老版（横屏）等待计时器
     */
    protected void toOldWait() {
        Intent intent = new Intent();
        intent.setClass(this, OldMiddleWaitActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("orderType", orderType);
        startActivity(intent);
        finish();
    }

    /**
     * 回到流程界面
     */
    protected void backToFlow() {
        Intent intent = new Intent();
        // Picks the flow screen for the order type; the same five type strings are used in
        // onCreate.
        if (orderType.equals("daijia")) {
            intent.setClass(this, DJFlowActivity.class);
        } else if (orderType.equals("zhuanche")) {
            intent.setClass(this, ZCFlowActivity.class);
        } else if (orderType.equals("errand")) {
            intent.setClass(this, PTFlowActivity.class);
        } else if (orderType.equals("freight")) {
            intent.setClass(this, HYFlowActivity.class);
        } else if (orderType.equals("zhuanxian")) {
            intent.setClass(this, ZXFlowActivity.class);
        }
        intent.putExtra("orderId", orderId);
        intent.putExtra("orderType", orderType);
        // Lets the flow screen's toWhatOld skip one automatic jump, so it does not bounce straight
        // back to landscape.
        intent.putExtra("flag", FROM_OLD);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();

        //为了实时保存地图上的里程时间，地图上的里程时间由子类自己实现
        locationReciver = new LocationReciver();
        IntentFilter locaiontFilter = new IntentFilter(LocService.ACTION_ON_GET_LOCATION);
        // The filter uses LocService's action, so only location broadcasts from that service reach
        // this receiver.
        registerReceiver(locationReciver, locaiontFilter);
        //服务端删除订单的广播
        cancelOrderReceiver = new CancelOrderReceiver();
        IntentFilter cancelFilter = new IntentFilter(ACTION_ORDER_CANCEL);
        // The cancel filter matches ACTION_ORDER_CANCEL, which the receiver below checks against
        // this screen's id and type.
        registerReceiver(cancelOrderReceiver, cancelFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Each unregister matches the registration made in onStart, so start and stop must stay
        // paired.
        unregisterReceiver(locationReciver);
        unregisterReceiver(cancelOrderReceiver);
    }

    /**
     * 订单基类收到定位广播后做的默认处理
     */
    protected void changeMapLocAndMeterMoney(BDLocation location) {
        //留给子类自己做处理
    }

    /**
     * 隐藏虚拟按键
     */
    protected void setHideVirtualKey(Window window) {
        // Hides the status and navigation bars while the layout keeps its full-screen size.
        int uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        // 根据系统版本选择标志
        if (Build.VERSION.SDK_INT >= 19) {
            // Sticky immersive mode needs API 19; older devices only get low-profile dimming.
            uiFlags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            uiFlags |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        window.getDecorView().setSystemUiVisibility(uiFlags);
    }


    /**
     * 到底有没有老单，有的话到底是等待老单还是计价老单
     *
     * @param toWhat OLD_WAIT 进入等待老单，其他进入计价老单
     */
    protected void toWhatOld(int toWhat) {
        // With forceLand set, the screen jumps straight to landscape unless it just came back from
        // there. For example, after backToFlow fromFlag is 153, so the first call resets it to 0
        // and stays, and a later call does jump.
        if (forceLand) {
            if (fromFlag == FROM_OLD) {
                fromFlag = 0;
            } else {
                if (toWhat == OLD_WAIT) {
                    toOldWait();
                } else {
                    toOldTaxi();
                }
            }
        } else {
            // Without forceLand, the sensor decides orientation, so rotating the device triggers
            // onConfigurationChanged to switch screens.
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    /**
     * 初始化popupWindow
     */
    protected BeginOrderPopupWindow initPopupWindow(final String orderType) {
        // The popup receives the current subStatus, so its menu can depend on the order's stage.
        BeginOrderPopupWindow popupWindow = new BeginOrderPopupWindow(this, orderType, dynamicOrder.subStatus);
        popupWindow.setOnClickListener(new BeginOrderPopupWindow.OnMenuClickListener() {
            @Override
            public void setMenuOnClickListener(View v) {
                // Each menu item opens its own screen with this order's id; the same-driver search
                // receives only the id, not the type.
                switch (v.getId()) {
                    case R.id.begin_cancel_order:
                        // 取消订单
                        Intent intent = new Intent(OrderBaseActivity.this,
                                CancelActivity.class);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("orderType", orderType);
                        startActivity(intent);
                        break;
                    case R.id.begin_assignment_order:
                        // 转派订单
                        intent = new Intent(OrderBaseActivity.this, TurnOrderActivity.class);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("orderType", orderType);
                        startActivity(intent);
                        break;
                    case R.id.begin_same_driver:
                        // 寻找同路司机
                        Intent sameDriverIntent = new Intent(OrderBaseActivity.this, SameOrderDriverActivity.class);
                        sameDriverIntent.putExtra("orderId", orderId);
                        startActivity(sameDriverIntent);
                        break;
                    case R.id.begin_contact:
                        // Calls the company telephone number taken from the current driver's info.
                        Utils.call(OrderBaseActivity.this, DriverApp.getInstance().getDriverInfo().companyTelephone);
                        break;
                    default:
                        break;
                }
            }
        });
        return popupWindow;
    }

    /**
     * 结算对话框
     *
     * @return 结算dialog
     */
    protected AlertDialog settleDialog(final BaseOrderPresenter presenter) {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.hint))
                .setMessage(getResources().getString(R.string.settle_hint))
                .setPositiveButton(getResources().getString(R.string.ok),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialogInterface,
                                                int i) {
                                //完成最后一次计费计算
                                if (dynamicOrder.subStatus == 3) {
                                    // Does the last time calculation before settlement: driving
                                    // time in status 3, and waiting time in status 2 or 5.
                                    dynamicOrder = TimeHelper.calcDriveTime(dynamicOrder, false);
                                } else if (dynamicOrder.subStatus == 2 ||
                                        dynamicOrder.subStatus == 5) {
                                    dynamicOrder = TimeHelper.calcWaitTime(dynamicOrder, false);
                                }
                                //暂停presenter
                                presenter.onPause();
                                // Status 4 is set and saved before SettleActivity opens, so the
                                // settle screen loads the order already in its settling state.
                                dynamicOrder.subStatus = 4;
                                dynamicOrder.updateSubstatus();
                                new CalcUtils(dynamicOrder.orderId, dynamicOrder.orderType);
                                //到结算界面
                                Intent intent = new Intent(OrderBaseActivity.this,
                                        SettleActivity.class);
                                intent.putExtra("orderId", orderId);
                                intent.putExtra("orderType", orderType);
                                startActivity(intent);
                                // The spoken prompt plays only when Utils.canVoice allows it.
                                if (Utils.canVoice()) {
                                    DriverApp.getInstance().syntheticVoice("\u5b8c\u6210\u670d\u52a1");
                                }
                                // Finishing leaves SettleActivity in place of this screen.
                                finish();
                            }
                        })
                .setNegativeButton(getResources().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }).create();
        // Touching outside closes the dialog without settling, the same as pressing cancel.
        alertDialog.setCanceledOnTouchOutside(true);
        return alertDialog;
    }

    /**
     * 接收定位广播
     */
    class LocationReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            BDLocation location = intent.getParcelableExtra("params_location");
            // The dynamic order is looked up again on every broadcast, so once it has been deleted
            // (for example by the cancel dialog) the hook is no longer called.
            DynamicOrder order = DynamicOrder.findByIDAndType(orderId, orderType);
            if (order != null) {
                OrderBaseActivity.this.changeMapLocAndMeterMoney(location);
            }
        }
    }

    /**
     * 实现后台推送消息时要进行的操作
     */
    class CancelOrderReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("CancelReceiver", "has receive cancel BroadcastReceiver");
            // A missing extra gives -1, which, like REVOKE_ORDER, keeps the default recover
            // message.
            int actionType = intent.getIntExtra("type", -1);
            Log.e("CancelReceiver", "actionType--->" + actionType);
            long id = intent.getLongExtra("orderId", 0);
            String orderType = intent.getStringExtra("orderType");
            Log.e("aaaa", "orderId--->" + orderId + "----id-->" + id);
            // The local orderType hides the field, so the activity's own type is read through
            // OrderBaseActivity.this; both the id and the type must match.
            if (orderId == id && (OrderBaseActivity.this.orderType.equals(orderType))) {
                String msg = getString(R.string.recover_order);
                if (actionType == CANCEL_ORDER) {
                    msg = getString(R.string.delete_order);
                }
                if (actionType == COMPLETE_ORDER) {
                    msg = getString(R.string.order_complete);
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        OrderBaseActivity.this);
                builder.setTitle(getString(R.string.hint));
                builder.setMessage(msg);
                builder.setPositiveButton(getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface,
                                                int i) {
                                dialogInterface.dismiss();
                                OrderBaseActivity.this.finish();
                                // Here orderType is the broadcast's value, which the check above
                                // made equal to the activity's type.
                                DynamicOrder dorder = DynamicOrder.findByIDAndType(orderId, orderType);
                                if (dorder != null) {
                                    dorder.delete();
                                    // Removes the order's related local data as well, using the id
                                    // and type stored on the dynamic order itself.
                                    OrderRelevantDelete.delete(dorder.orderId, dorder.orderType);
                                }
                            }
                        });
                // Not cancelable, so the dialog closes only through OK, which is the path that
                // finishes the screen and deletes the data.
                builder.setCancelable(false);
                final AlertDialog dialog = builder.create();
                dialog.show();

            }
        }
    }
}
