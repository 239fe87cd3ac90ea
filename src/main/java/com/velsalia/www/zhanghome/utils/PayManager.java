/*
 * Keeps a static list of activities in the payment flow so that payFinish can close all of them at
 * once.
 */
package com.velsalia.www.zhanghome.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 管理支付流程中打开的页面，支付结束时一起关闭
 */
public class PayManager {
    /**
     * Weak references let an activity that has already been destroyed be garbage collected even
     * while it is still listed.
     */
    private static final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static void add(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }

    /**
     * 关闭支付流程的所有页面并清空列表；BaseActivity 里保存的订单号不受影响
     */
    public static void payFinish() {
        // An entry whose activity is gone or already finishing is skipped, so finish is never
        // called twice on it.
        for (WeakReference<Activity> reference : activities) {
            Activity activity = reference.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
