/*
 * Lazily created singleton that keeps a list of live Activities. Activities add themselves when
 * created and remove themselves when destroyed, and exitApp finishes all of them at once.
 */
package com.lorleto.mylibrary.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开着的 Activity，用于一次性退出应用。
 */
public class MyActivityStackUtils {
    private static MyActivityStackUtils instance;
    private final List<Activity> activities = new ArrayList<>();

    private MyActivityStackUtils() {
    }

    public static synchronized MyActivityStackUtils getInstance() {
        if (instance == null) {
            instance = new MyActivityStackUtils();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        // The contains check keeps an Activity from being listed twice if it registers again.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** finish 掉栈里所有 Activity 并清空 */
    public void exitApp() {
        // 复制一份，finish 触发的 onDestroy 会 removeActivity
        List<Activity> copy = new ArrayList<>(activities);
        // Clearing before the loop means the removeActivity calls triggered by finishing find an
        // empty list.
        activities.clear();
        for (Activity activity : copy) {
            // Activities already finishing are skipped so finish is not requested twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
