/*
 * A process-wide singleton created eagerly. Activities register through addActivity, and
 * finishAllActivity finishes every live one and then empties the list.
 */
package com.example.jk.makemoney.manager;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 记录打开过的 Activity，便于一次全部关闭。
 * 只保存弱引用，已销毁的 Activity 不会因此无法回收。
 */
public class AppManager {

    private static final AppManager instance = new AppManager();

    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    private AppManager() {
    }

    public static AppManager get() {
        return instance;
    }

    /**
     * An activity added twice gets two entries. finishAllActivity still finishes it only once,
     * because the second entry sees isFinishing return true.
     */
    public void addActivity(Activity activity) {
        // 顺便清掉已被回收的记录，列表不会一直变长
        Iterator<WeakReference<Activity>> iterator = activities.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().get() == null) {
                iterator.remove();
            }
        }
        activities.add(new WeakReference<>(activity));
    }

    /**
     * 关闭所有记录的 Activity，已在关闭中的跳过
     */
    public void finishAllActivity() {
        Iterator<WeakReference<Activity>> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next().get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
            // Runs for every entry, live or collected, so the list is empty once the loop ends.
            iterator.remove();
        }
    }
}
