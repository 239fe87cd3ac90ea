/*
 * Keeps weak references to the activities that register themselves in onCreate. On exit it
 * finishes each one still alive and not already finishing, then forgets them all.
 */
package com.velsalia.www.zhanghome;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 管理打开的activity，exit时全部关闭
 */
public class ActivityManager {
    /**
     * Weak, so a registered activity can still be garbage-collected. Cleared entries stay in the
     * list until exit empties it.
     */
    private static final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }

    public static void exit() {
        for (WeakReference<Activity> reference : activities) {
            Activity activity = reference.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
