/*
 * Process-wide registry of live activities, held as a lazily created singleton whose add, remove
 * and snapshot methods lock on that one instance. The finish methods copy the stack first, then
 * remove and finish each activity in the copy: either every activity or only the order screens,
 * which lets order screens close together while the other screens stay open.
 */
package com.taltanix.daijia.driver.jzhuayudaijia;

import android.app.Activity;

import com.taltanix.daijia.driver.jzhuayudaijia.view.OrderBaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 打开着的界面的栈，BaseActivity 创建时加入、销毁时移除
 */
public class AppManager {
    private static AppManager instance;
    /**
     * Holds references to activities until removeActivity runs, so every add needs a matching
     * remove or the activity stays reachable.
     */
    private final Stack<Activity> activityStack = new Stack<Activity>();

    private AppManager() {
    }

    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 关闭所有订单界面（OrderBaseActivity 及其子类）
     */
    public void finishAllOrderActivity() {
        for (Activity activity : snapshot()) {
            if (activity instanceof OrderBaseActivity) {
                removeActivity(activity);
                activity.finish();
            }
        }
    }

    /**
     * 关闭所有界面
     */
    public void finishAllActivity() {
        for (Activity activity : snapshot()) {
            removeActivity(activity);
            activity.finish();
        }
    }

    // finish() may call back into removeActivity, so the loops walk a copy.
    private synchronized List<Activity> snapshot() {
        return new ArrayList<Activity>(activityStack);
    }
}
