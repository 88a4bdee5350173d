package com.taltanix.daijia.driver.jzhuayudaijia.mvp.hy;

import android.content.Context;

import com.taltanix.daijia.driver.jzhuayudaijia.api.Api;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.BaseOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.HYOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.rxhttp.HttpResultFunc;
import com.taltanix.daijia.driver.jzhuayudaijia.utils.DrConstants;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Freight order requests on Api.apiWx. Each one sends appKey, subscribes on the io scheduler and
 * delivers results on the Android main thread.
 */
public class HYModel implements HYContact.Model {

    private Context context;
    private String appKey;

    /**
     * appKey is read once here and sent with every request of this model.
     */
    public HYModel(Context context) {
        this.context = context;
        appKey = DrConstants.APPKEYS;
    }

    @Override
    public Observable<BaseOrder> requestAcceptOrder(long orderId, String employToken) {
        return Api.getInstance().apiWx.hyAccept(orderId, employToken, appKey)
                .map(new HttpResultFunc<BaseOrder>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> requestRefuseOrder(long orderId, String employToken, String cause) {
        // The refuse cause is passed on as given; nothing here checks it for null or empty.
        return Api.getInstance().apiWx.hyRefuse(orderId, employToken, cause, appKey)
                .map(new HttpResultFunc<String>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * employToken is not sent; only orderId and appKey go to hyWait.
     */
    @Override
    public Observable<Object> requestArriveAppoint(long orderId, String employToken) {
        // 到达装货地，服务器上是开始等待
        return Api.getInstance().apiWx.hyWait(orderId, appKey)
                .map(new HttpResultFunc<Object>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<HYOrder> requestStartDrive(long orderId, String employToken, int waitTime) {
        // Neither waitTime nor employToken is sent; the request carries only orderId and appKey.
        return Api.getInstance().apiWx.hyStartDrive(orderId, appKey)
                .map(new HttpResultFunc<HYOrder>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<HYOrder> requestFindOne(long orderId) {
        // HYPresenter.syncOrderInfo uses this to replace the stored order after the server reports
        // a different status.
        return Api.getInstance().apiWx.hyFindOne(orderId, appKey)
                .map(new HttpResultFunc<HYOrder>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> requestReach(long orderId, long waypointId) {
        // The way point is sent with orderId and appKey; employToken is not part of this call.
        return Api.getInstance().apiWx.hyReach(orderId, waypointId, appKey)
                .map(new HttpResultFunc<Object>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> requestChangeEnd(long orderId, String employToken, String toPlace, double lat, double lng) {
        // 货运不能修改终点
        return null;
    }
}
