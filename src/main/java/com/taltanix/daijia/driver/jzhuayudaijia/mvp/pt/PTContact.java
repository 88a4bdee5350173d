package com.taltanix.daijia.driver.jzhuayudaijia.mvp.pt;

import com.taltanix.daijia.driver.jzhuayudaijia.bean.PTOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.mvp.orderbase.BaseOrderModel;
import com.taltanix.daijia.driver.jzhuayudaijia.mvp.orderbase.BaseOrderPresenter;
import com.taltanix.daijia.driver.jzhuayudaijia.mvp.orderbase.BaseOrderView;

import rx.Observable;

/**
 * Contract for the errand order screen: model, view and presenter.
 */
public interface PTContact {
    interface Model extends BaseOrderModel {

        /**
         * The view does not report waitTime to the server.
         */
        Observable<PTOrder> requestStartDrive(long orderId, String employToken, int waitTime);

        Observable<PTOrder> requestFindOne(long orderId);
    }

    interface View extends BaseOrderView {

    }

    abstract class Presenter extends BaseOrderPresenter {

        /**
         * Moves the order's destination to a new place and coordinates.
         */
        public abstract void changeEnd(String toPlace, double lat, double lng);
    }


}
