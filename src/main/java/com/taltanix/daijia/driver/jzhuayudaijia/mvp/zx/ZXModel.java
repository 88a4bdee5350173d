/*
 * Builds one Rx request per order action for the zhuanxian flow. Each method picks the endpoint,
 * maps the reply through HttpResultFunc so a nonzero code becomes an ApiException, and returns the
 * Observable to the presenter, which subscribes to it with MySubscriber. Driver id and name are
 * read from DriverApp on each call, so they follow the current driver info; the employToken
 * parameters are never sent.
 */
package com.taltanix.daijia.driver.jzhuayudaijia.mvp.zx;

import android.content.Context;

import com.taltanix.daijia.driver.jzhuayudaijia.DriverApp;
import com.taltanix.daijia.driver.jzhuayudaijia.api.Api;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.BaseOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.ZXOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.rxhttp.HttpResultFunc;
import com.taltanix.daijia.driver.jzhuayudaijia.utils.DrConstants;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Zhuanxian order requests on Api.apiZx; the order itself is read from the daijia server. The
 * zhuanxian server knows the driver by id and name (operator) rather than by token. Each request
 * subscribes on the io scheduler and delivers results on the Android main thread.
 */
public class ZXModel implements ZXContact.Model {

    private Context context;
    /**
     * Sent with every apiZx request; it is fixed at construction from DrConstants.
     */
    private String appKey;

    public ZXModel(Context context) {
        this.context = context;
        appKey = DrConstants.APPKEYS;
    }

    @Override
    public Observable<BaseOrder> requestAcceptOrder(long orderId, String employToken) {
        // Only the order id and appKey are sent; the employToken argument is not used here.
        return Api.getInstance().apiZx.zxAccept(orderId, appKey)
                .map(new HttpResultFunc<BaseOrder>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> requestRefuseOrder(long orderId, String employToken, String cause) {
        // Read on each call; the driver id and name go with the refusal, together with the cause
        // text.
        DriverInfo driverInfo = DriverApp.getInstance().getDriverInfo();
        return Api.getInstance().apiZx.zxRefuse(orderId, driverInfo.id, cause, driverInfo.name, appKey)
                .map(new HttpResultFunc<String>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> requestArriveAppoint(long orderId, String employToken) {
        // Only the driver name and appKey go with the arrival, besides the order id.
        return Api.getInstance().apiZx.zxArrive(orderId, DriverApp.getInstance().getDriverInfo().name, appKey)
                .map(new HttpResultFunc<Object>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ZXOrder> requestStartDrive(long orderId, String employToken, int waitTime) {
        // Neither employToken nor waitTime is sent, so a locally counted wait never reaches this
        // endpoint.
        return Api.getInstance().apiZx.zxStartDrive(orderId, DriverApp.getInstance().getDriverInfo().name, appKey)
                .map(new HttpResultFunc<ZXOrder>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ZXOrder> requestFindOne(long orderId) {
        // The only request here that goes to apiDj and sends a token. The token is taken from
        // driver info, since this method receives none.
        return Api.getInstance().apiDj.zxFindOne(orderId, DriverApp.getInstance().getDriverInfo().employToken)
                .map(new HttpResultFunc<ZXOrder>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> requestChangeEnd(long orderId, String employToken, String place, double lat, double lng) {
        // The API takes longitude before latitude; employToken is not sent.
        return Api.getInstance().apiZx.zxChangeEnd(orderId, place, lng, lat, appKey)
                .map(new HttpResultFunc<String>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
