/*
 * Tracks open activities in creation order, with the newest last, plus the set of resumed ones.
 * Every method that touches either collection is synchronized on the instance. currentActivity
 * reads the top, isForeground checks the resumed set, and finishAll closes them all.
 */
package com.obnelia.app.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * <p>
 * Activity栈管理
 * </p>
 * Follows the app's activities through the lifecycle callbacks that BaseApplication registers.
 */
public class ActivityStack implements Application.ActivityLifecycleCallbacks {

    private static ActivityStack instance;

    /**
     * Open activities in order; the last element is the top.
     */
    private final List<Activity> activities = new ArrayList<>();
    /**
     * Activities between resume and pause; non-empty means the app is in front.
     */
    private final Set<Activity> resumed = new HashSet<>();

    private ActivityStack() {
    }

    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    /**
     * The activity on top, or null when none is open.
     */
    public synchronized Activity currentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public synchronized boolean isForeground() {
        return !resumed.isEmpty();
    }

    public synchronized void finishAll() {
        // Iterates a copy so the list can change while finishing, and skips activities already
        // finishing.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared at once; later destroy callbacks then find nothing to remove.
        activities.clear();
    }

    /**
     * Closes every activity, which leaves the app.
     */
    public void exitApp() {
        finishAll();
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Removing first moves a re-created activity to the top without duplicating it.
        activities.remove(activity);
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        resumed.add(activity);
        // Catches activities created before the callbacks were registered.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    @Override
    public synchronized void onActivityPaused(Activity activity) {
        resumed.remove(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        // Dropped from both collections, so a finished activity is never returned as current.
        activities.remove(activity);
        resumed.remove(activity);
    }
}
