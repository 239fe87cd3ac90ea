/*
 * Tracks a static list of activities through weak references so that they can all be closed
 * together or removed one at a time.
 */
package com.velsalia.www.zhanghome.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 临时页面管理：项目详情和项目编辑页，删除项目后一起关闭
 */
public class TempActivityManager {
    private static final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }

    public static void removeActivity(Activity activity) {
        Iterator<WeakReference<Activity>> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity a = iterator.next().get();
            // Entries whose activity has been collected are also dropped during the same pass.
            if (a == null || a == activity) {
                iterator.remove();
            }
        }
    }

    /**
     * 关闭所有记录的页面并清空
     */
    public static void clearActivity() {
        // A copy, because ProjActivity.finish() removes itself from the list.
        for (WeakReference<Activity> reference : new ArrayList<>(activities)) {
            Activity activity = reference.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        // Activities that removed themselves while finishing are already gone; this clears
        // whatever is left.
        activities.clear();
    }
}
