/*
 * Shows the waiting screen in the middle of an order: a five-digit minutes-and-seconds counter and
 * one button. The button either resumes the trip or, for a freight order at its last way point,
 * opens the settlement dialog. onCreate picks a presenter by orderType and hands it this activity
 * as the view. onResume asks the presenter to start the wait timing, onPause passes the pause on,
 * and the digits are painted in the waitingChange and sendWaitSec callbacks. Resuming calls
 * middleStart, opens OldTaximeterActivity for the same order id and type, and finishes this
 * screen, mirroring OldTaximeterActivity.toMiddleWait.
 */
package com.taltanix.daijia.driver.jzhuayudaijia.view;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.taltanix.daijia.driver.jzhuayudaijia.R;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.WayPoint;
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

import java.util.List;

public class OldMiddleWaitActivity extends OrderBaseActivity implements BaseOrderView {

    @Bind(R.id.w4c_timer_0)
    TextView min_hundred;       //百（分钟）位
    @Bind(R.id.w4c_timer_1)
    TextView min_ten;           //十（分钟）位
    @Bind(R.id.w4c_timer_2)
    TextView min_unit;          //个（分钟）位
    @Bind(R.id.w4c_timer_3)
    TextView sec_ten;           //十（秒）位
    @Bind(R.id.w4c_timer_4)
    TextView sec_unit;          //个（秒）位
    @Bind(R.id.middle_wait_btn)
    Button middle_wait_btn;

    /**
     * Set once in onCreate, and only for the five order types listed there; the click, resume and
     * pause methods all call through it.
     */
    private BaseOrderPresenter presenter;
    /**
     * Way points of a freight order, loaded only when orderType is "freight"; for other types it
     * stays null.
     */
    private List<WayPoint> allPoints;

    @OnClick(R.id.middle_wait_btn)
    void out() {
        // The button label doubles as state: initHyView sets it to the jiesuan string on the last
        // freight way point, and only then does a click open settlement instead of resuming.
        if (middle_wait_btn.getText().toString().equals(getString(R.string.jiesuan))) {
            //到达经点后就行结算
            settleDialog(presenter).show();
        } else {
            // Tells the presenter the wait has ended before leaving, and finish() afterwards
            // removes this screen so it is not left under the taximeter.
            presenter.middleStart(true);
            Intent intent = new Intent(OldMiddleWaitActivity.this, OldTaximeterActivity.class);
            intent.putExtra("orderId", orderId);
            intent.putExtra("orderType", orderType);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, which Android enforces.
        // ButterKnife.bind then runs after the layout exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setHideVirtualKey(getWindow());
        setContentView(R.layout.activity_middle_wait);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 保持屏幕不息屏
        ButterKnife.bind(this);
        if (forceLand) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // orderType is matched against five fixed strings; any other value leaves presenter null.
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
        // Only freight orders track way points, and the list must be loaded before initHyView
        // reads its size.
        if (orderType.equals("freight")) {
            allPoints = WayPoint.findByOrderId(orderId);
            initHyView();
        }
    }

    /**
     * Reads the inherited dynamicOrder as it stands. With 4 way points, the label changes only
     * when pointNo is 3, the index of the last point.
     */
    private void initHyView() {
        //如果最后一个经点则将此按钮的文字改为结算
        if (dynamicOrder.pointNo == allPoints.size() - 1) {
            middle_wait_btn.setText(getResources().getString(R.string.jiesuan));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the wait timing through the presenter on each resume; onPause hands the pause to
        // the presenter, so the two calls bracket the time this screen is in front.
        presenter.wait_changeUi_startTimer_calcMoney();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event goes to backToFlow. Held-key repeats and all other keys return
        // false without calling super, so the default Activity handling does not run for them.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            backToFlow();
            return true;
        }

        return false;
    }

    /**
     * Of the BaseOrderView callbacks, only waitingChange and sendWaitSec do anything on this
     * screen; the rest are left empty.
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

    }

    @Override
    public void waitingChange() {
        // Rereads the stored order so the digits show current values rather than the field's
        // earlier copy.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);

        // waitedTime is split into three minute digits: 123 gives 1, 2 and 3, and 45 gives 0, 4
        // and 5. adjustRemainingWait fills the two second digits, so 7 shows as 0 and 7.
        int mins = dynamicOrder.waitedTime;
        min_hundred.setText(String.valueOf(mins / 100));
        min_ten.setText(String.valueOf(mins % 100 / 10));
        min_unit.setText(String.valueOf(mins % 100 % 10));
        sec_ten.setText(String.valueOf(dynamicOrder.adjustRemainingWait / 10));
        sec_unit.setText(String.valueOf(dynamicOrder.adjustRemainingWait % 10));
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
        // Updates just the seconds, so sec 38 shows 3 and 8; the minute digits keep what
        // waitingChange last set.
        sec_ten.setText(String.valueOf(sec / 10));
        sec_unit.setText(String.valueOf(sec % 10));
    }

    @Override
    public void arriveJingSuc() {

    }
}
