package com.taltanix.daijia.driver.jzhuayudaijia.mvp.zx;

import com.taltanix.daijia.driver.jzhuayudaijia.bean.ZXOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.mvp.orderbase.BaseOrderModel;
import com.taltanix.daijia.driver.jzhuayudaijia.mvp.orderbase.BaseOrderPresenter;
import com.taltanix.daijia.driver.jzhuayudaijia.mvp.orderbase.BaseOrderView;

import rx.Observable;

/**
 * Contract for the zhuanxian order screen: model, view and presenter.
 */
public interface ZXContact {

    /**
     * Narrows requestStartDrive and requestFindOne to ZXOrder. The presenter reads status from the
     * requestFindOne result.
     */
    interface Model extends BaseOrderModel {
        /**
         * The zhuanxian server does not take the wait counted locally.
         */
        Observable<ZXOrder> requestStartDrive(long orderId, String employToken, int waitTime);

        Observable<ZXOrder> requestFindOne(long orderId);
    }

    interface View extends BaseOrderView {

    }

    abstract class Presenter extends BaseOrderPresenter {

        /**
         * The local end point changes only after the server confirms the request.
         */
        public abstract void changeEnd(String toPlace, double lat, double lng);
    }
}
