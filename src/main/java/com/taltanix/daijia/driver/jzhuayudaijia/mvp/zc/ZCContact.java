package com.taltanix.daijia.driver.jzhuayudaijia.mvp.zc;

import com.taltanix.daijia.driver.jzhuayudaijia.bean.ZCOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.mvp.orderbase.BaseOrderModel;
import com.taltanix.daijia.driver.jzhuayudaijia.mvp.orderbase.BaseOrderPresenter;
import com.taltanix.daijia.driver.jzhuayudaijia.mvp.orderbase.BaseOrderView;

import rx.Observable;

/**
 * Contract for the zhuanche order screen: model, view and presenter.
 */
public interface ZCContact {

    /**
     * Adds the zhuanche-only calls to BaseOrderModel; unlike freight, there is no way point call.
     */
    interface Model extends BaseOrderModel {
        /**
         * The zhuanche server does not take the wait counted locally.
         */
        Observable<ZCOrder> requestStartDrive(long orderId, String employToken, int waitTime);

        /**
         * Reloads one order from the server; the model also sends the driver's server address.
         */
        Observable<ZCOrder> requestFindOne(long orderId);
    }

    interface View extends BaseOrderView {

    }

    abstract class Presenter extends BaseOrderPresenter {

        /**
         * Zhuanche can change the destination; the model reorders lat and lng when sending.
         */
        public abstract void changeEnd(String toPlace, double lat, double lng);
    }
}
