/*
 * Adds an error-code callback, invoked by MySubscriber after its toast.
 */
package com.taltanix.daijia.driver.jzhuayudaijia.rxhttp;

/**
 * 还需要知道错误码的回调：code 为服务器返回的错误码，网络异常时为 -100
 */
public interface HaveErrSubscriberListener<T> extends NoErrSubscriberListener<T> {
    void onError(int code);
}
