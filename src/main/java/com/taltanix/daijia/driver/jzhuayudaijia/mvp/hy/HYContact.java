package com.taltanix.daijia.driver.jzhuayudaijia.mvp.hy;

import com.taltanix.daijia.driver.jzhuayudaijia.bean.HYOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.mvp.orderbase.BaseOrderModel;
import com.taltanix.daijia.driver.jzhuayudaijia.mvp.orderbase.BaseOrderPresenter;
import com.taltanix.daijia.driver.jzhuayudaijia.mvp.orderbase.BaseOrderView;

import rx.Observable;

/**
 * Contract for the freight order screen: model, view and presenter.
 */
public interface HYContact {

    /**
     * Adds the freight-only calls to BaseOrderModel: starting the drive, reloading one order, and
     * reporting a way point.
     */
    interface Model extends BaseOrderModel {
        /**
         * The freight server does not take the wait counted locally.
         */
        Observable<HYOrder> requestStartDrive(long orderId, String employToken, int waitTime);

        /**
         * Reloads one order from the server; the presenter uses it to resync local status after
         * error -10.
         */
        Observable<HYOrder> requestFindOne(long orderId);

        /**
         * 到达途经点
         */
        Observable<Object> requestReach(long orderId, long waypointId);
    }

    interface View extends BaseOrderView {

    }

    /**
     * Adds the way point report, which zhuanche does not have.
     */
    abstract class Presenter extends BaseOrderPresenter {

        /**
         * Reports the way point reached; on success the view's arriveJingSuc runs.
         */
        public abstract void arriveJingPoint(long waypointId);
    }
}
