/*
 * Ties one request to the screen: the loading dialog opens when the subscription starts and closes
 * on completion or error. Results go to the listener, and a failure becomes a toast plus an
 * optional code callback.
 */
package com.taltanix.daijia.driver.jzhuayudaijia.rxhttp;

import android.content.Context;
import android.util.Log;

import com.taltanix.daijia.driver.jzhuayudaijia.utils.RetrofitUtils;
import com.taltanix.daijia.driver.jzhuayudaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.jzhuayudaijia.view.BaseActivity;

import rx.Subscriber;

/**
 * 网络请求的订阅者：请求期间显示加载框，出错时提示错误码对应的文字，
 * 监听为 HaveErrSubscriberListener 时再把错误码交给它
 */
public class MySubscriber<T> extends Subscriber<T> {
    private Context context;
    private boolean showLoading;
    private boolean cancelable;
    private NoErrSubscriberListener<T> listener;

    /**
     * @param showLoading 是否显示加载框（context 为 BaseActivity 时）
     * @param cancelable  加载框能否被取消
     */
    public MySubscriber(Context context, boolean showLoading, boolean cancelable, NoErrSubscriberListener<T> listener) {
        this.context = context;
        this.showLoading = showLoading;
        this.cancelable = cancelable;
        this.listener = listener;
    }

    @Override
    public void onStart() {
        // Show and hide use the same test, so only a dialog opened here gets closed by
        // hideLoading.
        if (showLoading && context instanceof BaseActivity) {
            ((BaseActivity) context).showLoading(cancelable);
        }
    }

    @Override
    public void onCompleted() {
        hideLoading();
    }

    @Override
    public void onError(Throwable e) {
        hideLoading();
        Log.e("MySubscriber", "request error", e);
        // 服务器错误码之外的错误（连不上、超时、HTTP 错误）都当作网络异常
        int code = e instanceof HttpResultFunc.ApiException ? ((HttpResultFunc.ApiException) e).code : -100;
        ToastUtil.showMessage(context, RetrofitUtils.codeString(context, code));
        // A plain NoErrSubscriberListener gets only the toast.
        if (listener instanceof HaveErrSubscriberListener) {
            ((HaveErrSubscriberListener<T>) listener).onError(code);
        }
    }

    @Override
    public void onNext(T t) {
        // The dialog stays open until onCompleted.
        listener.onNext(t);
    }

    private void hideLoading() {
        if (showLoading && context instanceof BaseActivity) {
            ((BaseActivity) context).hideLoading();
        }
    }
}
