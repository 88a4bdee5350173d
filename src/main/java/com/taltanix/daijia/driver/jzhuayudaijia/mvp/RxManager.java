/*
 * Collects subscriptions so they can be cancelled together; clear unsubscribes them all but keeps
 * the container usable for later add calls.
 */
package com.taltanix.daijia.driver.jzhuayudaijia.mvp;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 收集 presenter 发起的订阅，界面销毁时一起取消
 */
public class RxManager {
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    public void add(Subscription subscription) {
        mCompositeSubscription.add(subscription);
    }

    public void clear() {
        mCompositeSubscription.clear();
    }
}
