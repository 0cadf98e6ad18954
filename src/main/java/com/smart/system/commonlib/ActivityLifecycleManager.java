/*
 * Keeps a list of activities that are created but not yet destroyed, filled by lifecycle callbacks
 * once the singleton is registered with the application. Only activities created after
 * registration appear in the list.
 */
package com.smart.system.commonlib;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the live activities of the application once registered.
 */
public class ActivityLifecycleManager implements Application.ActivityLifecycleCallbacks {

    private static final ActivityLifecycleManager INSTANCE = new ActivityLifecycleManager();

    /**
     * Kept in creation order and guarded by this instance's lock, which every method that reads or
     * writes the list takes.
     */
    private final List<Activity> mActivities = new ArrayList<>();
    private Application mApplication;

    public static ActivityLifecycleManager getInstance() {
        return INSTANCE;
    }

    /**
     * Registers once; later calls do nothing.
     */
    public synchronized void register(Application application) {
        if (mApplication == null && application != null) {
            mApplication = application;
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    public synchronized List<Activity> getActivities() {
        // Answers a copy, so callers can iterate over it or hold it while callbacks keep changing
        // the list.
        return new ArrayList<>(mActivities);
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        // Removes the first entry equal to the activity; an activity created before registration
        // is absent, so nothing changes.
        mActivities.remove(activity);
    }
}
