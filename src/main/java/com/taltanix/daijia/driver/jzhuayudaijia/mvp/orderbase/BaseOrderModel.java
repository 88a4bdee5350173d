package com.taltanix.daijia.driver.jzhuayudaijia.mvp.orderbase;

import com.taltanix.daijia.driver.jzhuayudaijia.bean.BaseOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.mvp.BaseModel;

import rx.Observable;

/**
 * Order actions for one order type; each call returns an Observable that completes with the
 * server's reply for that order.
 */
public interface BaseOrderModel extends BaseModel {
    Observable<BaseOrder> requestAcceptOrder(long orderId, String employToken);

    Observable<String> requestRefuseOrder(long orderId, String employToken,String cause);

    Observable<Object> requestArriveAppoint(long  orderId,String employToken);

    Observable<String> requestChangeEnd(long orderId, String employToken, String toPlace, double lat, double lng);

}
