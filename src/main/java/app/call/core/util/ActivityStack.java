package app.call.core.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Every live activity in creation order, and how many are started. BaseApp registers Tracker,
 * which adds each activity when it is created and removes it when it is destroyed; addActivity may
 * also be called directly and adds an activity only once.
 */
public class ActivityStack {

    private static final ActivityStack INSTANCE = new ActivityStack();

    private final List<Activity> activities = new ArrayList<>();
    private int startedCount;

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * The most recently created activity that is still alive, or null.
     */
    public synchronized Activity currentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * True while at least one activity is started (visible).
     */
    public synchronized boolean isForeground() {
        return startedCount > 0;
    }

    public synchronized boolean isEmpty() {
        return activities.isEmpty();
    }

    public synchronized boolean contains(Class<?> cls) {
        for (Activity activity : activities) {
            if (activity.getClass().equals(cls)) {
                return true;
            }
        }
        return false;
    }

    public void finishActivity(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
        removeActivity(activity);
    }

    /**
     * Finishes every live activity of this class.
     */
    public void finishActivity(Class<?> cls) {
        for (Activity activity : snapshot()) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * Finishes every live activity except the given one.
     */
    public void finishOthers(Activity keep) {
        for (Activity activity : snapshot()) {
            if (activity != keep) {
                finishActivity(activity);
            }
        }
    }

    /**
     * Finishes every live activity that is not of this class.
     */
    public void finishOthers(Class<?> keep) {
        for (Activity activity : snapshot()) {
            if (!activity.getClass().equals(keep)) {
                finishActivity(activity);
            }
        }
    }

    public void finishAll() {
        for (Activity activity : snapshot()) {
            finishActivity(activity);
        }
    }

    private synchronized List<Activity> snapshot() {
        return new ArrayList<>(activities);
    }

    public static class Tracker implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            INSTANCE.addActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            synchronized (INSTANCE) {
                INSTANCE.startedCount++;
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            synchronized (INSTANCE) {
                if (INSTANCE.startedCount > 0) {
                    INSTANCE.startedCount--;
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            INSTANCE.removeActivity(activity);
        }
    }
}
