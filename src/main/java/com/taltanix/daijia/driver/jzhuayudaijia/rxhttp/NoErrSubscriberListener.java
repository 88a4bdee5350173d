/*
 * Receives only successful results; the code that calls onNext handles failures itself.
 */
package com.taltanix.daijia.driver.jzhuayudaijia.rxhttp;

/**
 * 只关心成功结果的回调，出错时由 MySubscriber 统一提示
 */
public interface NoErrSubscriberListener<T> {
    void onNext(T t);
}
