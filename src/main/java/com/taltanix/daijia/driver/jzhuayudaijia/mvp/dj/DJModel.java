/*
 * Wraps each server call on the apiDj endpoints of the Api singleton in the same chain. The
 * response is mapped through an HttpResultFunc built with the stored context, the work is
 * subscribed on the io scheduler, and results are delivered on the Android main thread.
 * DJPresenter subscribes to each returned Observable and adds the subscription to its RxManager.
 */
package com.taltanix.daijia.driver.jzhuayudaijia.mvp.dj;

import android.content.Context;

import com.taltanix.daijia.driver.jzhuayudaijia.api.Api;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.BaseOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.DJOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.rxhttp.HttpResultFunc;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DJModel implements DJContact.Model {
    /**
     * Kept only to build each HttpResultFunc.
     */
    private Context context;

    public DJModel(Context context) {
        this.context = context;
    }

    @Override
    public Observable<BaseOrder> requestAcceptOrder(long id, String employToken) {
        // observeOn comes last so the subscriber's callbacks, which update the view, run on the
        // main thread; subscribeOn moves the request itself onto the io scheduler.
        return Api.getInstance().apiDj.djAccept(id, employToken)
                .map(new HttpResultFunc<BaseOrder>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> requestRefuseOrder(long id, String employToken, String cause) {
        return Api.getInstance().apiDj.djRefuse(id, employToken, cause)
                .map(new HttpResultFunc<String>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> requestArriveAppoint(long id, String employToken) {
        // Unlike accept and refuse, this endpoint takes the token before the id.
        return Api.getInstance().apiDj.djArrive(employToken, id)
                .map(new HttpResultFunc<Object>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<DJOrder> requestStartDrive(long id, String employToken, int oldWaitedSec) {
        // oldWaitedSec travels with the start request; DJPresenter passes the stored waitedTime.
        return Api.getInstance().apiDj.djStartDrive(employToken, id, oldWaitedSec)
                .map(new HttpResultFunc<DJOrder>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<DJOrder> requestFindOne(long id) {
        // Needs no token, only the order id.
        return Api.getInstance().apiDj.djFindOne(id)
                .map(new HttpResultFunc<DJOrder>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> requestChangeEnd(long id, String employToken, String toPlace, double endLat, double endLng) {
        return Api.getInstance().apiDj.djChangeEnd(id, employToken, toPlace, endLat, endLng)
                .map(new HttpResultFunc<String>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
