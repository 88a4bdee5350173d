/*
 * Groups the model, presenter and view contracts for one order type on top of the shared
 * order-base contracts. The model adds a start-drive request and a single-order fetch, and the
 * presenter adds a destination change.
 */
package com.taltanix.daijia.driver.jzhuayudaijia.mvp.dj;

import com.taltanix.daijia.driver.jzhuayudaijia.bean.DJOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.mvp.orderbase.BaseOrderModel;
import com.taltanix.daijia.driver.jzhuayudaijia.mvp.orderbase.BaseOrderPresenter;
import com.taltanix.daijia.driver.jzhuayudaijia.mvp.orderbase.BaseOrderView;

import rx.Observable;

public interface DJContact {

    interface Model extends BaseOrderModel {
        Observable<DJOrder> requestStartDrive(long id, String employToken, int oldWaitedSec);

        Observable<DJOrder> requestFindOne(long id);

    }

    abstract class Presenter extends BaseOrderPresenter {
        public abstract void changeEnd(String toPlace, double endLat, double endLng);
    }

    interface View extends BaseOrderView {

    }
}
