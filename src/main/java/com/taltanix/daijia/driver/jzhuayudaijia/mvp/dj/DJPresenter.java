/*
 * Moves one order of type DAIJIA through its stages, pairing server calls made through DJModel
 * with local updates to the stored DynamicOrder and DJOrder. setMV must supply the model and view
 * before any other method runs, because the constructor only loads the stored rows and builds the
 * handler. Each transition writes a new subStatus (0, 1, 7, 2, 3 or 5) and updates the view. The
 * waiting and driving stages also start a once-a-second Timer whose ticks are posted to handler,
 * which calls TimeHelper every 60 ticks. Shared state is the held dynamicOrder, the two second
 * counters and the two timers.
 */
package com.taltanix.daijia.driver.jzhuayudaijia.mvp.dj;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import com.taltanix.daijia.driver.jzhuayudaijia.AppManager;
import com.taltanix.daijia.driver.jzhuayudaijia.DriverApp;
import com.taltanix.daijia.driver.jzhuayudaijia.R;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.BaseOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.DJOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.DynamicOrder;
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

public class DJPresenter extends DJContact.Presenter {
    /**
     * Both codes serve as Message.what values for handler and as the mode argument of startTimer.
     */
    public static final int TRAVEL_CODE = 2;
    public static final int WAIT_CODE = 1;
    private Context context;
    private DJModel mModel;
    private BaseOrderView mView;
    private long orderId;
    private String employToken;
    private DynamicOrder dynamicOrder;
    private DJOrder djOrder;
    /**
     * Created on the constructing thread's looper, so ticks from the Timer thread are handled
     * there.
     */
    private Handler handler;
    private TimerTask timerTask;
    private Timer timer;
    /**
     * One pending delayed task shared by mileageAddTimer and feeAddTimer, so scheduling one
     * cancels the other.
     */
    private Timer cheatingTimer;
    private TimerTask cheatingTimerTask;
    /**
     * Seconds counted since the last per-minute recalculation, reset to 0 at 60.
     */
    private int waitSec;
    private int travelSec;

    /**
     * Must run before any other method that uses mModel or mView; it also calls start.
     */
    public void setMV(DJModel m, BaseOrderView v) {
        mModel = m;
        mView = v;
        start();
    }

    public DJPresenter(Context context, long orderId) {
        this.context = context;
        this.orderId = orderId;
        // The token is read once here and reused for every request.
        this.employToken = DriverApp.getInstance().getDriverInfo().employToken;
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, DAIJIA);
        djOrder = DJOrder.findByID(orderId);
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    //到点等待计时
                    case WAIT_CODE:
                        // Each tick adds one second. At 60 the wait time is recalculated on the
                        // held dynamicOrder and the counter restarts, so with a seed of 45 the
                        // first recalculation comes after 15 ticks.
                        waitSec++;
                        //每分钟计算耗时
                        if (waitSec == 60) {
                            TimeHelper.calcWaitTime(dynamicOrder, false);
                            mView.waitingChange();
                            waitSec = 0;
                        }
                        //在 中途等待时，给 界面发送计数
                        if (mView instanceof OldMiddleWaitActivity) {
                            // Only the mid-trip waiting screen receives every second; other views
                            // get only the per-minute waitingChange.
                            mView.sendWaitSec(waitSec);
                        }
                        break;
                    //开始服务行驶计时
                    case TRAVEL_CODE:
                        // Same per-minute pattern as the wait counter, using the drive-time
                        // calculation and travelingChange.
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
                // Returning true marks every message as handled, including unknown codes.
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
                        // The stored row is reloaded after the server accepts, then subStatus 0 is
                        // written locally and the view shows the next button.
                        dynamicOrder = DynamicOrder.findByIDAndType(orderId, DAIJIA);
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
                        // On success every order screen is closed.
                        AppManager.getAppManager().finishAllOrderActivity();
                    }
                })));
    }

    @Override
    public void goToAppoint() {
        // Purely local: no request is sent, only subStatus 1 is stored.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, DAIJIA);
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
                        // Only code -10 triggers a resync from the server; any other error code
                        // does nothing in this listener.
                        if (errCode == -10) {
                            syncOrderInfo(orderId);
                        }
                    }
                })));
    }

    @Override
    protected void arrivePointSuc() {
        // Also reached from syncOrderInfo when the server reports status 3.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, DAIJIA);
        dynamicOrder.subStatus = 7;
        dynamicOrder.updateSubstatus();
        mView.showRunOrWaitLayout();
    }

    @Override
    public void runBeforeDrive() {
        // The row is reloaded first because its accumulated waitedTime goes to the server as
        // oldWaitedSec; when the GPS check fails, nothing is sent and no state changes.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, DAIJIA);
        //检查GPS是否可用
        if (Utils.checkGps(context)) {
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
        // The wait segment is closed before the travel start is stamped, so waiting seconds stop
        // accruing before subStatus 3 and the travel timer take over.
        long travelStamp = System.currentTimeMillis();
        dynamicOrder.travelTimeStamp = travelStamp;
        dynamicOrder.updateTravelTimestamp();
        dynamicOrder.subStatus = 3;
        dynamicOrder.updateSubstatus();
        //界面显示行程中的布局，时间，计时器开始计时，显示车费等
        drive_changeUi_startTimer_calcMoney();
    }

    @Override
    public void runBeforeWait() {
        // Starting to wait needs no server call here; it goes straight to the local transition.
        firstWaitSuc();

    }

    @Override
    protected void firstWaitSuc() {
        // Mirror of firstOutSuc: the drive segment is closed first, then the wait start is stamped
        // and subStatus 2 is stored.
        dynamicOrder = TimeHelper.calcDriveTime(dynamicOrder, true);
        long waitStamp = System.currentTimeMillis();
        dynamicOrder.waitTimeStamp = waitStamp;
        dynamicOrder.updateWaitTimestamp();
        dynamicOrder.subStatus = 2;
        dynamicOrder.updateSubstatus();
        //界面显示等待中的布局，时间，计时器开始计时，显示车费等
        wait_changeUi_startTimer_calcMoney();
    }

    @Override
    public void middleWait(boolean changedStatus) {
        // When changedStatus is false, the drive segment is not closed; only subStatus 5 is stored
        // and the wait timer restarted.
        if (changedStatus) {
            dynamicOrder = TimeHelper.calcDriveTime(dynamicOrder, changedStatus);
        }
        dynamicOrder.subStatus = 5;
        dynamicOrder.updateSubstatus();
        wait_changeUi_startTimer_calcMoney();
    }

    @Override
    public void middleStart(boolean changedStatus) {
        // Mirror of middleWait: closes the wait segment only when changedStatus is true, then
        // stores subStatus 3.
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
    public void changeEnd(final String toPlace, final double lat, final double lng) {
        mRxManager.add(mModel.requestChangeEnd(orderId, employToken, toPlace, lat, lng)
                .subscribe(new MySubscriber<String>(context, true, true, new NoErrSubscriberListener<String>() {
                    @Override
                    public void onNext(String s) {
                        // The local DJOrder is changed only after the server accepts the new
                        // destination.
                        djOrder.endLat = lat;
                        djOrder.endLng = lng;
                        djOrder.toPlace = toPlace;
                        djOrder.updateEndAddr();
                        mView.changeEndSuc();
                    }
                })));
    }


    @Override
    public void start() {

    }

    @Override
    public void onPause() {
        // Both must be set, which means startTimer has run; a cancelled Timer cannot be reused, so
        // startTimer builds a new one.
        if (timer != null && timerTask != null) {
            timer.cancel();
            timerTask.cancel();
        }
    }

    @Override
    protected void syncOrderInfo(final long id) {
        //显示轮询框和对话框
        ToastUtil.showMessage(context, context.getString(R.string.start_sync_order));
        mRxManager.add(mModel.requestFindOne(id)
                .subscribe(new MySubscriber<DJOrder>(context, true, true, new NoErrSubscriberListener<DJOrder>() {
                    @Override
                    public void onNext(DJOrder djOrder) {
                        // The stored copy is replaced with the server's; the parameter shadows the
                        // djOrder field, so only the stored row changes here.
                        DJOrder.deleteById(id);
                        djOrder.saveOrder();
                        if (dynamicOrder != null) {
                            // Status 3 replays the arrival step and status 4 the start-of-drive
                            // step. Other statuses only refresh the stored row, and nothing
                            // replays if dynamicOrder was never loaded.
                            if (djOrder.status == 3) {
                                arrivePointSuc();
                            } else if (djOrder.status == 4) {
                                firstOutSuc();
                            }
                        }
                    }
                })));
    }

    @Override
    public void mileageAddTimer() {
        // Cancelling the pending task before scheduling a new one means repeated calls within 500
        // ms push the view call back, so only the last one fires.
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

        //延迟 延迟500毫秒
        cheatingTimer.schedule(cheatingTimerTask, 500);
    }

    @Override
    public void feeAddTimer() {
        // Same debounce as mileageAddTimer, on the shared timer.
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
     */
    void startTimer(final int code) {
        // Any running ticker is stopped first, so two timers never post to handler at once.
        onPause();
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, DAIJIA);
        if (code == WAIT_CODE) {
            // The counter is seeded from what TimeHelper left in adjustRemainingWait, so the next
            // per-minute recalculation lines up with it.
            dynamicOrder = TimeHelper.calcWaitTime(dynamicOrder, false);
            waitSec = dynamicOrder.adjustRemainingWait;
        } else if (code == TRAVEL_CODE) {
            dynamicOrder = TimeHelper.calcDriveTime(dynamicOrder, false);
            // Same seeding for driving, from adjustRemainingTravel.
            travelSec = dynamicOrder.adjustRemainingTravel;
        }
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread; posting the code moves the tick to handler's thread.
                handler.sendEmptyMessage(code);
            }
        };
        // 延迟 一秒 一次
        timer.schedule(timerTask, 1000, 1000);
    }

    @Override
    public void drive_changeUi_startTimer_calcMoney() {
        // The timer, and with it the drive-time recalculation, comes before the view updates.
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
     * 获取改价值
     *
     * @param editText 编辑框
     * @return intValue
     */
    int getChangedNo(EditText editText) {
        // Empty, non-numeric or out-of-range text yields 0: "35" gives 35, while "3a" gives 0.
        int changedNo = 0;
        try {
            changedNo = Integer.parseInt(editText.getText().toString());
        } catch (Exception e) {
            //ignore
        }
        return changedNo;
    }
}
