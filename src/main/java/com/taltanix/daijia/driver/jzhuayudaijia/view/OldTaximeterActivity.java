/*
 * Runs the in-trip meter screen, which shows travel time, mileage and the amount due for the
 * current order and offers three actions. onCreate binds the views and initView picks a presenter
 * by orderType. onResume rereads dynamicOrder and asks the presenter to run the drive timing, and
 * travelingChange repaints the figures on each location update and after the price dialog closes.
 * The wait button records a mid-trip wait and hands the order to OldMiddleWaitActivity. The settle
 * button opens settlement, or for freight orders may first report arrival at the next way point to
 * the server, and a long press on to_cheating may open CheatingDialog through tiaojia.
 */
package com.taltanix.daijia.driver.jzhuayudaijia.view;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.baidu.location.BDLocation;
import com.taltanix.daijia.driver.jzhuayudaijia.R;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.DJOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.HYOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.PTOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.SettingInfo;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.WayPoint;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.ZCOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.http.ApiService;
import com.taltanix.daijia.driver.jzhuayudaijia.http.NormalBody;
import com.taltanix.daijia.driver.jzhuayudaijia.mvp.dj.DJModel;
import com.taltanix.daijia.driver.jzhuayudaijia.mvp.dj.DJPresenter;
import com.taltanix.daijia.driver.jzhuayudaijia.mvp.hy.HYModel;
import com.taltanix.daijia.driver.jzhuayudaijia.mvp.hy.HYPresenter;
import com.taltanix.daijia.driver.jzhuayudaijia.mvp.orderbase.BaseOrderPresenter;
import com.taltanix.daijia.driver.jzhuayudaijia.mvp.orderbase.BaseOrderView;
import com.taltanix.daijia.driver.jzhuayudaijia.mvp.pt.PTModel;
import com.taltanix.daijia.driver.jzhuayudaijia.mvp.pt.PTPresenter;
import com.taltanix.daijia.driver.jzhuayudaijia.mvp.zc.ZCModel;
import com.taltanix.daijia.driver.jzhuayudaijia.mvp.zc.ZCPresenter;
import com.taltanix.daijia.driver.jzhuayudaijia.mvp.zx.ZXModel;
import com.taltanix.daijia.driver.jzhuayudaijia.mvp.zx.ZXPresenter;
import com.taltanix.daijia.driver.jzhuayudaijia.utils.CalcUtils;
import com.taltanix.daijia.driver.jzhuayudaijia.utils.DrConstants;
import com.taltanix.daijia.driver.jzhuayudaijia.utils.RetrofitUtils;
import com.taltanix.daijia.driver.jzhuayudaijia.utils.RetrofitUtilsWx;
import com.taltanix.daijia.driver.jzhuayudaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.jzhuayudaijia.utils.Utils;
import com.taltanix.daijia.driver.jzhuayudaijia.widget.CheatingDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OldTaximeterActivity extends OrderBaseActivity implements BaseOrderView {

    @Bind(R.id.meter_wait_btn)
    Button waitBtn;
    @Bind(R.id.meter_settle_btn)
    Button settleBtn;
    @Bind(R.id.driving_time)
    TextView go_run_time;       //计时计费—时长
    @Bind(R.id.temer_run_distance)
    TextView go_run_mileage;    //计时计费—里程数
    @Bind(R.id.total_money)
    TextView go_service_money;  //计时计费—合计费用

    /**
     * Non-null only while the price dialog is showing; travelingChange pushes fresh order data
     * into it, and its dismiss callback sets it back to null.
     */
    private CheatingDialog cheatingDialog;
    private BaseOrderPresenter presenter;
    /**
     * Freight way points in order, indexed by dynamicOrder.pointNo; null for other order types.
     */
    private List<WayPoint> allPoints;

    @OnClick(R.id.meter_wait_btn)
    void toMiddleWait() {
        // Records the wait with the presenter before switching screens. The extras carry the order
        // id and type to the wait screen, and finish() removes this screen.
        presenter.middleWait(true);
        Intent intent = new Intent(OldTaximeterActivity.this, OldMiddleWaitActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("orderType", orderType);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
        finish();
    }

    @OnClick(R.id.meter_settle_btn)
    void toSettle() {
        // Freight goes through arriveJingPoint, which either settles or reports a way point; every
        // other type opens settlement directly.
        if (orderType.equals("freight"))
            arriveJingPoint();
        else
            settleDialog(presenter).show();
    }

    @OnLongClick(R.id.to_cheating)
    boolean showCheating() {
        if (orderType.equals("daijia")) {
            DJOrder order = DJOrder.findByID(orderId);
            if (!order.fixPrice) {
                tiaojia();
            }
        } else if (orderType.equals("zhuanche")) {
            ZCOrder order = ZCOrder.findByID(orderId);
            if (!order.fixPrice) {
                tiaojia();
            }
        } else if (orderType.equals("freight")) {
            HYOrder order = HYOrder.findByID(orderId);
            if (!order.fixPrice) {
                tiaojia();
            }

        } else if (orderType.equals("errand")) {
            PTOrder order = PTOrder.findByID(orderId);
            if (order.errandValuationMethod) {
                tiaojia();
            }
        } else if (orderType.equals("zhuanxian")) {

        }
        return true;
    }

    private void tiaojia() {
        // A second gate: nothing opens unless the stored settings have justPrice set.
        if (SettingInfo.findOne().justPrice) {
            cheatingDialog = new CheatingDialog();
            Bundle bundle = new Bundle();
            bundle.putLong("orderId", orderId);
            bundle.putString("orderType", orderType);
            cheatingDialog.setContext(OldTaximeterActivity.this);
            cheatingDialog.setArguments(bundle);
            // The dialog gets the current dynamicOrder now and fresher copies later from
            // travelingChange, as long as cheatingDialog is set.
            cheatingDialog.setDynamicOrder(dynamicOrder);
            cheatingDialog.setOnDismiss(new CheatingDialog.OnDialogDismiss() {
                // Repaints from stored data, drops the reference so travelingChange stops feeding
                // the dialog, and hides the virtual keys again.
                @Override
                public void onDismiss() {
                    travelingChange();
                    cheatingDialog = null;
                    setHideVirtualKey(getWindow());
                }
            });
            cheatingDialog.show(getFragmentManager(), "cheating");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("lifecycle", "onCreate()");
        // Window features must be requested before setContentView. initView needs the bound views,
        // so it runs after ButterKnife.bind.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setHideVirtualKey(getWindow());
        setContentView(R.layout.activity_old_taximeter);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 保持屏幕不息屏
        if (forceLand) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("lifecycle", "onResume()");
        // Rereads the order first, so code that reads dynamicOrder after a resume, such as
        // arriveJingPoint or a newly opened price dialog, sees current values.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        presenter.drive_changeUi_startTimer_calcMoney();
    }

    private void initView() {
        // Same five-way choice as the wait screen; an unmatched type leaves presenter null.
        if (orderType.equals("daijia")) {
            presenter = new DJPresenter(this, orderId);
            ((DJPresenter) presenter).setMV(new DJModel(this), this);
        } else if (orderType.equals("zhuanche")) {
            presenter = new ZCPresenter(this, orderId);
            ((ZCPresenter) presenter).setMV(new ZCModel(this), this);
        } else if (orderType.equals("errand")) {
            presenter = new PTPresenter(this, orderId);
            ((PTPresenter) presenter).setMV(new PTModel(this), this);
        } else if (orderType.equals("zhuanxian")) {
            presenter = new ZXPresenter(this, orderId);
            ((ZXPresenter) presenter).setMV(new ZXModel(this), this);
        } else if (orderType.equals("freight")) {
            presenter = new HYPresenter(this, orderId);
            ((HYPresenter) presenter).setMV(new HYModel(this), this);
        }
        // Way points are loaded before initHyView reads their count, and travelingChange runs last
        // so the figures are filled as soon as the screen is created.
        if (orderType.equals("freight")) {
            allPoints = WayPoint.findByOrderId(orderId);
            initHyView();
        }
        travelingChange();
    }

    private void initHyView() {
        // With 4 way points, pointNo 0 labels the button with the arrive_way_point text plus 1,
        // and pointNo 1 adds 2. From pointNo 2 on, the index of the second-to-last point, it shows
        // the plain settle label.
        if (dynamicOrder.pointNo < allPoints.size() - 2) {
            settleBtn.setText(getResources().getString(R.string.arrive_way_point) + (dynamicOrder.pointNo + 1));
        } else {
            settleBtn.setText(getResources().getString(R.string.meter_settle_btn));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    protected void changeMapLocAndMeterMoney(BDLocation location) {
        travelingChange();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // As on the wait screen, only the first back event is handled; repeats and other keys
        // return false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            backToFlow();
            return true;
        }
        return false;
    }

    private void arriveJingPoint() {
        // Matches initHyView: at index size - 2, for example pointNo 2 of 4, settlement opens.
        // Otherwise the way point at pointNo + 1 is reported, so with 4 points pointNo 1 reports
        // allPoints.get(2).
        if (dynamicOrder.pointNo == allPoints.size() - 2) {
            settleDialog(presenter).show();
        } else {
            showLoading(false);
            // Reread before indexing so pointNo is the stored value rather than the copy from the
            // last refresh.
            dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
            final WayPoint wayPoint = allPoints.get(dynamicOrder.pointNo + 1);

            // The sign is computed over exactly the two values sent as waypointId and orderId, so
            // changing either entry means changing the request's own arguments too.
            Map<String, String> map = new HashMap<>();
            map.put("waypointId", String.valueOf(wayPoint.id));
            map.put("orderId", String.valueOf(orderId));
            String sign = Utils.getMapKV(map);

            RetrofitUtilsWx.createApi(ApiService.class).
                    hyReach(wayPoint.id, orderId, DrConstants.APPKEYS, sign, "YOUR_APP_ID")
                    .enqueue(new Callback<NormalBody>() {
                        @Override
                        public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                            // Any HTTP status other than 200 is handled as a network failure:
                            // onFailure is called with nulls, which it never reads, and it hides
                            // the loader and shows the message for code -100.
                            if (response.code() != 200) {
                                onFailure(null, null);
                                return;
                            }
                            OldTaximeterActivity.this.hideLoading();
                            NormalBody normalBody = response.body();
                            // A 200 response carries its own result code. 0 advances the way
                            // point; anything else is shown through RetrofitUtils.codeString and
                            // leaves pointNo as it was.
                            if (normalBody.code == 0) {
                                arriveJingSuc();
                            } else {
                                ToastUtil.showMessage(OldTaximeterActivity.this, RetrofitUtils.codeString(OldTaximeterActivity.this, normalBody.code));
                            }
                        }

                        @Override
                        public void onFailure(Call<NormalBody> call, Throwable t) {
                            OldTaximeterActivity.this.hideLoading();
                            ToastUtil.showMessage(OldTaximeterActivity.this, RetrofitUtils.codeString(OldTaximeterActivity.this, -100));
                        }
                    });

        }
    }

    @Override
    public void arriveJingSuc() {
        // Rereads the order, then advances pointNo by one only while it is below the last index,
        // so with 4 points it never passes 3. The value is saved with updatePointNo before
        // toMiddleWait switches to the wait screen.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (dynamicOrder.pointNo < allPoints.size() - 1) {
            dynamicOrder.pointNo = dynamicOrder.pointNo + 1;
        }
        dynamicOrder.updatePointNo();
        toMiddleWait();
    }

    @Override
    protected void onStop() {
        Log.e("lifecycle", "onStop()");
        super.onStop();
    }

    /**
     * Of the BaseOrderView callbacks, only travelingChange and arriveJingSuc do work on this
     * screen; the others are empty.
     */
    @Override
    public void showBaseInfo() {

    }

    @Override
    public void expandOrCollsSubInfo(boolean isExpand) {

    }

    @Override
    public void showToAppointBtn() {

    }

    @Override
    public void showToAppointLayout() {

    }

    @Override
    public void showRunOrWaitLayout() {

    }


    @Override
    public void showTaxiLayout() {

    }

    @Override
    public void showWaitLayout() {

    }

    @Override
    public void changeEndSuc() {

    }

    @Override
    public void travelingChange() {
        // The CalcUtils instance is not kept, so whatever it does happens in its constructor,
        // before the order is reread below.
        new CalcUtils(orderId, orderType);
        //更新当前动态订单数据
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        // travelTime and shouldCash are shown as they are stored. The wait button shows the
        // meter_wait_btn label, then waitedTime, then the minute label. mileage is divided by
        // 1000.0 before formatting, so 12345 reaches Utils.format as 12.345.
        go_run_time.setText(String.valueOf(dynamicOrder.travelTime));
        waitBtn.setText(getString(R.string.meter_wait_btn) + dynamicOrder.waitedTime + getString(R.string.minute));
        go_service_money.setText(String.valueOf(dynamicOrder.shouldCash));
        go_run_mileage.setText(Utils.format(dynamicOrder.mileage / 1000.0));
        // Keeps an open price dialog on the same freshly read order.
        if (cheatingDialog != null) {
            cheatingDialog.setDynamicOrder(dynamicOrder);
        }
    }

    /**
     * This screen has no wait digits, so wait updates are ignored here.
     */
    @Override
    public void waitingChange() {

    }

    @Override
    public void initCheating() {

    }

    @Override
    public void showMileageTop() {

    }

    @Override
    public void showFeeTop() {

    }

    @Override
    public void sendWaitSec(int sec) {

    }
}
