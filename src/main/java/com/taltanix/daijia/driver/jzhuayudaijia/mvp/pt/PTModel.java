package com.taltanix.daijia.driver.jzhuayudaijia.mvp.pt;

import android.content.Context;

import com.taltanix.daijia.driver.jzhuayudaijia.api.Api;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.BaseOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.PTOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.rxhttp.HttpResultFunc;
import com.taltanix.daijia.driver.jzhuayudaijia.utils.DrConstants;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Errand order requests. Each one sends appKey, subscribes on the io scheduler and delivers
 * results on the Android main thread.
 */
public class PTModel implements PTContact.Model {

    private Context context;
    private String appKey;

    public PTModel(Context context) {
        this.context = context;
        appKey = DrConstants.APPKEYS;
    }

    @Override
    public Observable<BaseOrder> requestAcceptOrder(long orderId, String employToken) {
        // HttpResultFunc turns the wrapped server response into its payload, so subscribers
        // receive only the data.
        return Api.getInstance().apiWx.ptAccept(orderId, employToken, appKey)
                .map(new HttpResultFunc<BaseOrder>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> requestRefuseOrder(long orderId, String employToken, String cause) {
        return Api.getInstance().apiWx.ptRefuse(orderId, employToken, cause, appKey)
                .map(new HttpResultFunc<String>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> requestArriveAppoint(long orderId, String employToken) {
        return null;
    }

    @Override
    public Observable<PTOrder> requestStartDrive(long orderId, String employToken, int waitTime) {
        // waitTime is accepted to match the contract but is not sent. The server gets only the
        // order, the token and appKey.
        return Api.getInstance().apiWx.ptStartDrive(orderId, employToken, appKey)
                .map(new HttpResultFunc<PTOrder>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<PTOrder> requestFindOne(long orderId) {
        // Fetches the server copy of the order. syncOrderInfo uses it to rebuild the local record.
        return Api.getInstance().apiWx.ptFindOne(orderId, appKey).map(new HttpResultFunc<PTOrder>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> requestChangeEnd(long orderId, String employToken, String place, double lat, double lng) {
        // The API takes longitude before latitude, so the argument order here is the reverse of
        // this method's parameters. employToken is not sent.
        return Api.getInstance().apiWx.ptChangeEnd(orderId, place, lng, lat, appKey)
                .map(new HttpResultFunc<String>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
