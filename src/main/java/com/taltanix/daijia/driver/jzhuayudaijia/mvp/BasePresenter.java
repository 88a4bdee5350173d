/*
 * Base presenter that owns an RxManager, whose subscriptions onDestroy clears; subclasses supply
 * start and onPause.
 */
package com.taltanix.daijia.driver.jzhuayudaijia.mvp;

public abstract class BasePresenter {
    protected RxManager mRxManager = new RxManager();

    public abstract void start();

    public abstract void onPause();

    public void onDestroy() {
        mRxManager.clear();
    }
}
