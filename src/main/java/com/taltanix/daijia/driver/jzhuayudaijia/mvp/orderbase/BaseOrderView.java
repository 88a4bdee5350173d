package com.taltanix.daijia.driver.jzhuayudaijia.mvp.orderbase;

import com.taltanix.daijia.driver.jzhuayudaijia.mvp.BaseView;

/**
 * Screen callbacks the order presenters use to switch layouts and refresh live wait and travel
 * figures.
 */
public interface BaseOrderView extends BaseView {

    void showRunOrWaitLayout();

    void showToAppointLayout();

    void showToAppointBtn();

    void showTaxiLayout();

    void initCheating();

    void showWaitLayout();

    void arriveJingSuc();
    void travelingChange();

    void waitingChange();

    /**
     * Seconds counted inside the current minute of waiting.
     */
    void sendWaitSec(int waitSec);

    void showFeeTop();

    void showMileageTop();

    void expandOrCollsSubInfo(boolean isExpand);

    void showBaseInfo();

    void changeEndSuc();


}
