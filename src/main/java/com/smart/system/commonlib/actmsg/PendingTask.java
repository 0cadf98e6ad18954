package com.smart.system.commonlib.actmsg;

import android.app.Activity;
import android.support.annotation.NonNull;

/**
 * A piece of UI work, such as a dialog, that must wait its turn on a page of class T: queued
 * through PendingTaskActivityUIHelper, it runs while such a page is resumed, lower priority first,
 * one at a time, and lets the next one run by calling onTaskEnd.
 */
public abstract class PendingTask<T extends Activity> {
    final String name;
    final int priority;
    final Class<T> activityClass;
    boolean started;
    boolean ended;

    /**
     * @param name          the name removeUITask finds the task by
     * @param uiTask        the task works on the UI; all tasks run on the main thread
     * @param priority      lower runs first
     * @param activityClass the class of page it runs on
     */
    public PendingTask(String name, boolean uiTask, int priority, Class<T> activityClass) {
        this.name = name;
        this.priority = priority;
        this.activityClass = activityClass;
    }

    protected abstract void onCall(@NonNull T activity);

    /**
     * Called by the task when its work is done, so that the next task may run.
     */
    protected void onTaskEnd() {
        PendingTaskActivityUIHelper.getInstance().onTaskEnd(this);
    }

    @Override
    public String toString() {
        return "PendingTask{" + name + ", priority=" + priority + '}';
    }
}
