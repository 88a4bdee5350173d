package com.taltanix.daijia.driver.jzhuayudaijia.mvp.pt;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import com.taltanix.daijia.driver.jzhuayudaijia.AppManager;
import com.taltanix.daijia.driver.jzhuayudaijia.DriverApp;
import com.taltanix.daijia.driver.jzhuayudaijia.R;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.BaseOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.PTOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.mvp.orderbase.BaseOrderView;
import com.taltanix.daijia.driver.jzhuayudaijia.rxhttp.HaveErrSubscriberListener;
import com.taltanix.daijia.driver.jzhuayudaijia.rxhttp.MySubscriber;
import com.taltanix.daijia.driver.jzhuayudaijia.rxhttp.NoErrSubscriberListener;
import com.taltanix.daijia.driver.jzhuayudaijia.utils.TimeHelper;
import com.taltanix.daijia.driver.jzhuayudaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.jzhuayudaijia.utils.Utils;
import com.taltanix.daijia.driver.jzhuayudaijia.view.OldMiddleWaitActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Errand presenter. It keeps the local order sub-status in step with each action: 0 accepted, 1
 * heading to pickup, 7 arrived, 3 driving, 2 first wait, 5 wait during the trip.
 */
public class PTPresenter extends PTContact.Presenter {

    private Context context;
    private long orderId;
    private String employToken;
    private PTModel mModel;
    private BaseOrderView mView;
    private DynamicOrder dynamicOrder;
    private PTOrder ptOrder;

    private Handler handler;
    private Timer timer;
    private TimerTask timerTask;
    private Timer cheatingTimer;
    private TimerTask cheatingTimerTask;


    /**
     * Message codes for the handler. startTimer also passes them as the timer mode.
     */
    public static final int WAIT_CODE = 1;
    public static final int TRAVEL_CODE = 2;

    //计时器等待秒数
    private int waitSec;
    private int travelSec;


    public void setMV(PTModel model, BaseOrderView view) {
        this.mModel = model;
        this.mView = view;
        start();
    }


    /**
     * Reads the token and the local records up front. The handler is built on the constructor's
     * thread, so ticks arrive there rather than on the Timer thread.
     */
    public PTPresenter(Context context, long orderId) {
        this.context = context;
        this.orderId = orderId;
        this.employToken = DriverApp.getInstance().getDriverInfo().employToken;
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, PAOTUI);
        ptOrder = PTOrder.findByID(orderId);
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case WAIT_CODE:
                        waitSec++;
                        // The seconds counter restarts every minute. Each full minute folds into
                        // the stored wait time before the view refreshes.
                        if (waitSec == 60) {
                            TimeHelper.calcWaitTime(dynamicOrder, false);
                            mView.waitingChange();
                            waitSec = 0;
                        }
                        // Only this screen shows the running seconds. Other views refresh once per
                        // minute.
                        if (mView instanceof OldMiddleWaitActivity) {
                            mView.sendWaitSec(waitSec);
                        }
                        break;
                    case TRAVEL_CODE:
                        travelSec++;
                        // Works like the wait branch, adding full minutes to the stored drive
                        // time.
                        if (travelSec == 60) {
                            TimeHelper.calcDriveTime(dynamicOrder, false);
                            mView.travelingChange();
                            travelSec = 0;
                        }
                        break;
                }

                return true;
            }
        });

    }

    @Override
    public void acceptOrder() {
        mRxManager.add(mModel.requestAcceptOrder(orderId, employToken)
                .subscribe(new MySubscriber<BaseOrder>(context, true, true, new NoErrSubscriberListener<BaseOrder>() {
                    @Override
                    public void onNext(BaseOrder order) {
                        // The record is read again here because it may have changed since
                        // construction.
                        dynamicOrder = DynamicOrder.findByIDAndType(orderId, PAOTUI);
                        //更新数据库订单状态
                        dynamicOrder.subStatus = 0;
                        dynamicOrder.updateSubstatus();

                        mView.showToAppointBtn();
                    }
                })));
    }

    @Override
    public void refuseOrder(String cause) {

        mRxManager.add(mModel.requestRefuseOrder(orderId, employToken, cause)
                .subscribe(new MySubscriber<String>(context, true, true, new NoErrSubscriberListener<String>() {
                    @Override
                    public void onNext(String s) {
                        // A refused order closes every open order screen.
                        AppManager.getAppManager().finishAllOrderActivity();
                    }
                })));

    }

    @Override
    public void goToAppoint() {
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, PAOTUI);
        dynamicOrder.subStatus = 1;
        dynamicOrder.updateSubstatus();
        mView.showToAppointLayout();
    }

    @Override
    public void arriveAppoint() {
        // Needs no server call. Arrival is only recorded locally.
        arrivePointSuc();
    }

    @Override
    protected void arrivePointSuc() {
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, PAOTUI);
        dynamicOrder.subStatus = 7;
        dynamicOrder.updateSubstatus();
        mView.showRunOrWaitLayout();
    }

    @Override
    public void runBeforeDrive() {

        dynamicOrder = DynamicOrder.findByIDAndType(orderId, PAOTUI);
        // Without GPS the start request is never sent, and nothing else happens.
        if (Utils.checkGps(context)) {
            mRxManager.add(mModel.requestStartDrive(orderId, employToken, dynamicOrder.waitedTime)
                    .subscribe(new MySubscriber<BaseOrder>(context, true, true, new HaveErrSubscriberListener<BaseOrder>() {
                        @Override
                        public void onNext(BaseOrder order) {

                            if (Utils.canVoice()) {
                                DriverApp.getInstance().syntheticVoice("开始服务");
                            }
                            firstOutSuc();
                        }

                        @Override
                        public void onError(int code) {
                            // A code of -10 is handled by reloading the order from the server; any
                            // other error code is ignored.
                            if (code == -10) {
                                syncOrderInfo(orderId);
                            }

                        }
                    })));
        }
    }

    @Override
    protected void firstOutSuc() {
        // Closes the waiting phase first. Then the travel start time is stamped, so drive time
        // counts from this moment.
        dynamicOrder = TimeHelper.calcWaitTime(dynamicOrder, true);
        long time = System.currentTimeMillis();
        dynamicOrder.travelTimeStamp = time;
        dynamicOrder.updateTravelTimestamp();

        //提交到本地数据库订单子状态
        dynamicOrder.subStatus = 3;
        dynamicOrder.updateSubstatus();
        drive_changeUi_startTimer_calcMoney();
    }

    @Override
    public void runBeforeWait() {
        firstWaitSuc();
    }

    @Override
    protected void firstWaitSuc() {
        // The reverse of firstOutSuc: drive time is closed first, then the wait start time is
        // stamped.
        dynamicOrder = TimeHelper.calcDriveTime(dynamicOrder, true);
        long time = System.currentTimeMillis();
        dynamicOrder.waitTimeStamp = time;
        dynamicOrder.updateWaitTimestamp();

        //提交到本地数据库订单子状态
        dynamicOrder.subStatus = 2;
        dynamicOrder.updateSubstatus();
        wait_changeUi_startTimer_calcMoney();
    }

    @Override
    public void middleWait(boolean changedStatus) {
        if (changedStatus) {
            // Drive time is settled only when the status actually changed, so a stay in the same
            // status does not count twice.
            dynamicOrder = TimeHelper.calcDriveTime(dynamicOrder, changedStatus);
        }
        //提交到本地数据库订单子状态
        dynamicOrder.subStatus = 5;
        dynamicOrder.updateSubstatus();
        wait_changeUi_startTimer_calcMoney();
    }

    @Override
    public void middleStart(boolean changedStatus) {
        if (changedStatus) {
            dynamicOrder = TimeHelper.calcWaitTime(dynamicOrder, changedStatus);
        }
        //提交到本地数据库订单子状态
        dynamicOrder.subStatus = 3;
        dynamicOrder.updateSubstatus();
        drive_changeUi_startTimer_calcMoney();
    }


    @Override
    public void toSettle() {

    }

    @Override
    public void changeEnd(String toPlace, double lat, double lng) {
        mRxManager.add(mModel.requestChangeEnd(orderId, employToken, toPlace, lat, lng)
                .subscribe(new MySubscriber<String>(context, true, true, new NoErrSubscriberListener<String>() {
                    @Override
                    public void onNext(String s) {
                        ptOrder.endLat = lat;
                        ptOrder.endLng = lng;
                        ptOrder.toPlace = toPlace;
                        ptOrder.updateEndAddr();
                        mView.changeEndSuc();
                    }
                })));
    }


    @Override
    public void start() {

    }

    @Override
    public void onPause() {
        // Stops the per-second timer. startTimer calls this before creating a new one, so only one
        // tick source runs at a time.
        if (timer != null && timerTask != null) {
            timer.cancel();
            timerTask.cancel();
        }
    }

    @Override
    protected void syncOrderInfo(long orderId) {
        ToastUtil.showMessage(context, context.getString(R.string.start_sync_order));
        mRxManager.add(mModel.requestFindOne(orderId).subscribe(new MySubscriber<PTOrder>(context, true, true, new NoErrSubscriberListener<PTOrder>() {
            @Override
            public void onNext(PTOrder ptOrder) {
                // The local copy is deleted before the server copy is saved, so a single record
                // remains for this id.
                PTOrder.deleteById(orderId);
                ptOrder.saveOrder();

                // Status 3 on the server means driving has already started, so the local record
                // moves into the driving phase.
                if (dynamicOrder != null && ptOrder.status == 3) {
                    firstOutSuc();
                }
            }
        })));
    }

    @Override
    public void mileageAddTimer() {
        // Only the latest scheduled refresh fires. A new call cancels the pending one and runs 500
        // ms later.
        if (cheatingTimer != null || cheatingTimerTask != null) {
            cheatingTimer.cancel();
            cheatingTimerTask.cancel();
        }
        cheatingTimer = new Timer();
        cheatingTimerTask = new TimerTask() {
            @Override
            public void run() {
                mView.showMileageTop();
            }
        };
        cheatingTimer.schedule(cheatingTimerTask, 500);
    }


    @Override
    public void feeAddTimer() {

        if (cheatingTimer != null || cheatingTimerTask != null) {
            cheatingTimer.cancel();
            cheatingTimerTask.cancel();
        }
        cheatingTimer = new Timer();
        cheatingTimerTask = new TimerTask() {
            @Override
            public void run() {
                mView.showFeeTop();
            }
        };
        cheatingTimer.schedule(cheatingTimerTask, 500);
    }

    /**
     * @param code 1等待时间 2行车时间
     */
    void startTimer(final int code) {
        onPause();
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, PAOTUI);
        if (code == WAIT_CODE) {
            dynamicOrder = TimeHelper.calcWaitTime(dynamicOrder, false);
            // Resumes partway through the current minute. For example, 150 seconds already waited
            // could restore 30 here, and the next minute update comes 30 ticks later.
            waitSec = dynamicOrder.adjustRemainingWait;
        } else if (code == TRAVEL_CODE) {
            dynamicOrder = TimeHelper.calcDriveTime(dynamicOrder, false);
            travelSec = dynamicOrder.adjustRemainingTravel;
        }
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(code);
            }
        };
        // One tick per second, with the first tick one second after start.
        timer.schedule(timerTask, 1000, 1000);
    }

    @Override
    public void drive_changeUi_startTimer_calcMoney() {

        startTimer(TRAVEL_CODE);
        mView.travelingChange();
        mView.showTaxiLayout();
    }

    @Override
    public void wait_changeUi_startTimer_calcMoney() {
        startTimer(WAIT_CODE);
        mView.waitingChange();
        mView.showWaitLayout();
    }


    /**
     * Text that is empty or not a number counts as 0.
     */
    int getChangedNo(EditText editText) {
        int changedNo = 0;
        try {
            changedNo = Integer.parseInt(editText.getText().toString());
        } catch (Exception e) {
            changedNo = 0;
        }
        return changedNo;
    }
}
