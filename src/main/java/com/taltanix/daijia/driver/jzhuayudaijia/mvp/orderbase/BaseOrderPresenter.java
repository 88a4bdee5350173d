package com.taltanix.daijia.driver.jzhuayudaijia.mvp.orderbase;

import com.taltanix.daijia.driver.jzhuayudaijia.mvp.BasePresenter;

/**
 * Shared order workflow. Subclasses move a local order record through its sub-statuses and drive
 * the per-second wait and travel timers.
 */
public abstract class BaseOrderPresenter extends BasePresenter {


    /**
     * Order type keys.
     */
    public static final String DAIJIA = "daijia";
    public static final String ZHUANCHE="zhuanche";
    public static final String PAOTUI="errand";
    public static final String HUOYUN="freight";
    public static final String ZHUANXIAN="zhuanxian";
//公共方法的抽取
    /**
     * 接单
     */
    public abstract void acceptOrder();

    /**
     * 拒绝接单
     * @param cause
     */
    public abstract void refuseOrder(String cause);

    public abstract void goToAppoint();

    public abstract void arriveAppoint();

    /**
     * Runs after reaching the pickup point, once arriveAppoint has been accepted.
     */
    protected abstract void arrivePointSuc();

    /**
     * 开始服务
     */
    public abstract void runBeforeDrive();

    /**
     * 开始服务成功
     */
    protected abstract void firstOutSuc();

    /**
     *在行驶过程中点击等待
     */
    public abstract void runBeforeWait();

    protected abstract void firstWaitSuc();

    /**
     * Schedules a delayed mileage refresh on the view.
     */
    public abstract void mileageAddTimer();

    public abstract void feeAddTimer();

    /**
     * When changedStatus is true, the time of the phase being left is settled before the switch.
     */
    public abstract void middleWait(boolean changedStatus);

    public abstract void middleStart(boolean changedStatus);


    public abstract void toSettle();

    public abstract void drive_changeUi_startTimer_calcMoney();

    public abstract void wait_changeUi_startTimer_calcMoney();



    /**
     * Reloads the order from the server, replacing the local copy.
     */
    protected abstract void syncOrderInfo(long orderId);


}
