package com.taltanix.daijia.driver.jzhuayudaijia.mvp.zc;

import android.content.Context;

import com.taltanix.daijia.driver.jzhuayudaijia.api.Api;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.BaseOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.ZCOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.rxhttp.HttpResultFunc;
import com.taltanix.daijia.driver.jzhuayudaijia.utils.DrConstants;
import com.taltanix.daijia.driver.jzhuayudaijia.utils.RetrofitUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Zhuanche order requests on Api.apiZc. Each one sends appKey, subscribes on the io scheduler
 * and delivers results on the Android main thread.
 */
public class ZCModel implements ZCContact.Model {

    private Context context;
    private String appKey;
    //司机所在的代驾服务器，查询订单时告诉专车服务器
    private String serverUrl;

    public ZCModel(Context context) {
        this.context = context;
        appKey = DrConstants.APPKEYS;
        // Read once at construction and reused by every requestFindOne call.
        serverUrl = RetrofitUtils.serverUrl("https://djserver.example/");
    }

    @Override
    public Observable<BaseOrder> requestAcceptOrder(long orderId, String employToken) {
        return Api.getInstance().apiZc.zcAccept(orderId, employToken, appKey)
                .map(new HttpResultFunc<BaseOrder>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> requestRefuseOrder(long orderId, String employToken, String cause) {
        return Api.getInstance().apiZc.zcRefuse(orderId, employToken, cause, appKey)
                .map(new HttpResultFunc<String>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> requestArriveAppoint(long orderId, String employToken) {
        // Unlike freight, arriving sends employToken and calls zcArrive rather than a wait
        // request.
        return Api.getInstance().apiZc.zcArrive(orderId, employToken, appKey)
                .map(new HttpResultFunc<Object>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ZCOrder> requestStartDrive(long orderId, String employToken, int waitTime) {
        // waitTime is not sent; employToken and appKey are.
        return Api.getInstance().apiZc.zcStartDrive(orderId, employToken, appKey)
                .map(new HttpResultFunc<ZCOrder>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ZCOrder> requestFindOne(long orderId) {
        // Only this call sends serverUrl along with the order id.
        return Api.getInstance().apiZc.zcFindOne(orderId, appKey, serverUrl)
                .map(new HttpResultFunc<ZCOrder>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> requestChangeEnd(long orderId, String employToken, String place, double lat, double lng) {
        // The API takes longitude before latitude; employToken is not sent.
        return Api.getInstance().apiZc.zcChangeEnd(orderId, place, lng, lat, appKey)
                .map(new HttpResultFunc<String>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
