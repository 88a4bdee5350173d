package com.taltanix.daijia.driver.jzhuayudaijia.mvp.hy;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import com.taltanix.daijia.driver.jzhuayudaijia.AppManager;
import com.taltanix.daijia.driver.jzhuayudaijia.DriverApp;
import com.taltanix.daijia.driver.jzhuayudaijia.R;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.BaseOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.HYOrder;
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
 * Freight presenter. It keeps the local order sub-status in step with each action: 0 accepted,
 * 1 heading to pickup, 7 arrived, 2 first wait, 3 driving, 5 wait during the trip.
 */
public class HYPresenter extends HYContact.Presenter {
    /**
     * Message codes for handler and the code argument of startTimer. Each one-second tick posts
     * one of them.
     */
    public static final int WAIT_CODE = 1;
    public static final int TRAVEL_CODE = 2;
    private Context context;
    private HYModel mModel;
    private BaseOrderView mView;
    private long orderId;
    private String employToken;
    private DynamicOrder dynamicOrder;
    private Handler handler;
    private TimerTask timerTask;
    private Timer timer;
    private Timer cheatingTimer;
    private TimerTask cheatingTimerTask;
    //计时器等待秒数
    private int waitSec;
    /**
     * Seconds since the last whole minute of drive time. It is reset to 0 each time that minute is
     * added to dynamicOrder.
     */
    private int travelSec;

    /**
     * This must run before any action, since every callback uses mModel and mView.
     */
    public void setMV(HYModel m, BaseOrderView v) {
        mModel = m;
        mView = v;
        start();
    }

    public HYPresenter(Context context, long orderId) {
        this.context = context;
        this.orderId = orderId;
        this.employToken = DriverApp.getInstance().getDriverInfo().employToken;
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, HUOYUN);
        // Handler(Callback) binds to the Looper of the constructing thread, so the presenter must
        // be built on a thread with a Looper. Timer threads post here, so the counters and view
        // calls run on that thread.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    //到点等待计时
                    case WAIT_CODE:
                        // After 60 ticks the minute is added into dynamicOrder and the counter
                        // restarts.
                        waitSec++;
                        //每分钟计算耗时
                        if (waitSec == 60) {
                            TimeHelper.calcWaitTime(dynamicOrder, false);
                            mView.waitingChange();
                            waitSec = 0;
                        }
                        //在 中途等待时，给 界面发送计数
                        if (mView instanceof OldMiddleWaitActivity) {
                            mView.sendWaitSec(waitSec);
                        }
                        break;
                    //开始服务行驶计时
                    case TRAVEL_CODE:
                        travelSec++;
                        if (travelSec == 60) {
                            TimeHelper.calcDriveTime(dynamicOrder, false);
                            mView.travelingChange();
                            travelSec = 0;
                        }
                        break;
                    default:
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
                        // The stored order is reloaded before subStatus is written, rather than
                        // using the server reply.
                        dynamicOrder = DynamicOrder.findByIDAndType(orderId, HUOYUN);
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
                        // A refusal closes every order screen, not only this one.
                        AppManager.getAppManager().finishAllOrderActivity();
                    }
                })));
    }

    @Override
    public void goToAppoint() {
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, HUOYUN);
        // 只在本地记录，不请求服务器
        dynamicOrder.subStatus = 1;
        dynamicOrder.updateSubstatus();
        mView.showToAppointLayout();
    }

    @Override
    public void arriveAppoint() {
        mRxManager.add(mModel.requestArriveAppoint(orderId, employToken)
                .subscribe(new MySubscriber<Object>(context, true, true, new HaveErrSubscriberListener<Object>() {
                    @Override
                    public void onNext(Object o) {
                        arrivePointSuc();
                    }

                    @Override
                    public void onError(int errCode) {
                        // -10: the server's status differs, so the order is reloaded from it
                        if (errCode == -10) {
                            syncOrderInfo(orderId);
                        }
                    }
                })));
    }

    @Override
    protected void arrivePointSuc() {
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, HUOYUN);
        dynamicOrder.subStatus = 7;
        dynamicOrder.updateSubstatus();
        mView.showRunOrWaitLayout();
    }

    @Override
    public void runBeforeDrive() {
        // When checkGps returns false, no request is sent and the status stays as it was.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, HUOYUN);
        //检查GPS是否可用
        if (Utils.checkGps(context)) {
            // waitedTime is passed here, but HYModel does not send it.
            mRxManager.add(mModel.requestStartDrive(orderId, employToken, dynamicOrder.waitedTime)
                    .subscribe(new MySubscriber<BaseOrder>(context, true, true, new HaveErrSubscriberListener<BaseOrder>() {
                        @Override
                        public void onNext(BaseOrder o) {
                            if (Utils.canVoice()) {
                                DriverApp.getInstance().syntheticVoice("开始服务");
                            }
                            firstOutSuc();
                        }

                        @Override
                        public void onError(int errCode) {
                            if (errCode == -10) {
                                syncOrderInfo(orderId);
                            }
                        }
                    })));
        }
    }

    @Override
    protected void firstOutSuc() {
        //结束当前waitTime的计算
        dynamicOrder = TimeHelper.calcWaitTime(dynamicOrder, true);
        dynamicOrder.travelTimeStamp = System.currentTimeMillis();
        dynamicOrder.updateTravelTimestamp();
        dynamicOrder.subStatus = 3;
        dynamicOrder.updateSubstatus();
        //界面显示行程中的布局，时间，计时器开始计时，显示车费等
        drive_changeUi_startTimer_calcMoney();
    }

    @Override
    public void runBeforeWait() {
        // The first wait is local only; no request goes to the server.
        firstWaitSuc();
    }

    @Override
    protected void firstWaitSuc() {
        // Drive time is closed before waitTimeStamp is set, so the two spans do not overlap.
        dynamicOrder = TimeHelper.calcDriveTime(dynamicOrder, true);
        dynamicOrder.waitTimeStamp = System.currentTimeMillis();
        dynamicOrder.updateWaitTimestamp();
        dynamicOrder.subStatus = 2;
        dynamicOrder.updateSubstatus();
        //界面显示等待中的布局，时间，计时器开始计时，显示车费等
        wait_changeUi_startTimer_calcMoney();
    }

    @Override
    public void middleWait(boolean changedStatus) {
        // The running drive time is closed first only when changedStatus is true. The in-memory
        // dynamicOrder is used without being reloaded.
        if (changedStatus) {
            dynamicOrder = TimeHelper.calcDriveTime(dynamicOrder, changedStatus);
        }
        dynamicOrder.subStatus = 5;
        dynamicOrder.updateSubstatus();
        wait_changeUi_startTimer_calcMoney();
    }

    @Override
    public void middleStart(boolean changedStatus) {
        // The running wait is closed first only when changedStatus is true. dynamicOrder is not
        // reloaded here.
        if (changedStatus) {
            dynamicOrder = TimeHelper.calcWaitTime(dynamicOrder, changedStatus);
        }
        dynamicOrder.subStatus = 3;
        dynamicOrder.updateSubstatus();
        drive_changeUi_startTimer_calcMoney();
    }

    @Override
    public void toSettle() {
    }

    @Override
    public void arriveJingPoint(long waypointId) {
        mRxManager.add(mModel.requestReach(orderId, waypointId)
                .subscribe(new MySubscriber<Object>(context, true, true, new NoErrSubscriberListener<Object>() {
                    @Override
                    public void onNext(Object o) {
                        mView.arriveJingSuc();
                    }
                })));
    }

    @Override
    public void start() {
    }

    @Override
    public void onPause() {
        // Only the per-second timer is stopped; a pending cheatingTimer task still runs. A
        // cancelled Timer cannot be scheduled again, so startTimer builds a new one.
        if (timer != null && timerTask != null) {
            timer.cancel();
            timerTask.cancel();
        }
    }

    @Override
    protected void syncOrderInfo(final long id) {
        ToastUtil.showMessage(context, context.getString(R.string.start_sync_order));
        mRxManager.add(mModel.requestFindOne(id)
                .subscribe(new MySubscriber<HYOrder>(context, true, true, new NoErrSubscriberListener<HYOrder>() {
                    @Override
                    public void onNext(HYOrder order) {
                        // The stored order is replaced with the server copy before the local
                        // status is replayed.
                        HYOrder.deleteById(id);
                        order.saveOrder();
                        // Status is replayed only when a local DynamicOrder was loaded. Server
                        // statuses other than 3 and 4 change nothing locally.
                        if (dynamicOrder != null) {
                            // 服务端状态 3 已到达，4 行驶中
                            if (order.status == 3) {
                                arrivePointSuc();
                            } else if (order.status == 4) {
                                firstOutSuc();
                            }
                        }
                    }
                })));
    }

    @Override
    public void mileageAddTimer() {
        if (cheatingTimer != null || cheatingTimerTask != null) {
            cheatingTimer.cancel();
            cheatingTimerTask.cancel();
        }
        // A pending task is cancelled first, so only the last call within 500 ms shows. Mileage
        // and fee share one timer, so a fee call also drops a pending mileage one.
        cheatingTimer = new Timer();
        cheatingTimerTask = new TimerTask() {
            @Override
            public void run() {
                mView.showMileageTop();
            }
        };
        //延迟 延迟500毫秒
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
     * 开始等待或者开始行驶时的定时器
     *
     * @param code 1等待时间 2行车时间
     */
    void startTimer(final int code) {
        // The old timer is stopped first, so only one per-second timer posts at a time.
        onPause();
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, HUOYUN);
        if (code == WAIT_CODE) {
            dynamicOrder = TimeHelper.calcWaitTime(dynamicOrder, false);
            // The counter resumes at the seconds already past the last whole minute. For example,
            // with adjustRemainingWait 45, the next minute is added after 15 ticks.
            waitSec = dynamicOrder.adjustRemainingWait;
        } else if (code == TRAVEL_CODE) {
            dynamicOrder = TimeHelper.calcDriveTime(dynamicOrder, false);
            travelSec = dynamicOrder.adjustRemainingTravel;
        }
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // The tick runs on the Timer thread, so it only posts to handler and touches no
                // state.
                handler.sendEmptyMessage(code);
            }
        };
        // 延迟 一秒 一次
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
     * 获取改价值，空或非数字时为 0
     */
    int getChangedNo(EditText editText) {
        int changedNo = 0;
        try {
            // Empty, non-numeric and out-of-int-range text all make parseInt throw, so each gives
            // 0.
            changedNo = Integer.parseInt(editText.getText().toString());
        } catch (Exception e) {
            //ignore
        }
        return changedNo;
    }
}
