package com.smart.system.commonlib.actmsg;

import android.app.Activity;

import com.smart.system.commonlib.util.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Queues PendingTasks per page class and runs them on the main thread, lowest priority first and
 * one at a time, only while a page of that class is resumed and not disabled. A pause keeps the
 * tasks not yet started for the next resume; after a destroy, the page's running task is dropped
 * and nothing calls back for it.
 */
public class PendingTaskActivityUIHelper {
    private static final String TAG = "PendingTaskUIHelper";
    private static final PendingTaskActivityUIHelper INSTANCE = new PendingTaskActivityUIHelper();

    private final HashMap<Class<?>, List<PendingTask<?>>> queues = new HashMap<>();
    private final HashMap<Class<?>, Activity> resumedActivities = new HashMap<>();
    private final HashMap<Class<?>, PendingTask<?>> runningTasks = new HashMap<>();
    private final HashMap<Activity, Set<String>> disableReasons = new HashMap<>();

    public static PendingTaskActivityUIHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Queues the task behind those of equal or lower priority; it runs at once when its page is
     * resumed and idle.
     */
    public void addUITask(PendingTask<?> task) {
        List<PendingTask<?>> queue = queues.get(task.activityClass);
        if (queue == null) {
            queue = new ArrayList<>();
            queues.put(task.activityClass, queue);
        }
        int index = 0;
        while (index < queue.size() && queue.get(index).priority <= task.priority) {
            index++;
        }
        queue.add(index, task);
        LogUtil.d(TAG, "addUITask %s", task);
        dispatch(task.activityClass);
    }

    /**
     * Drops the named tasks from every queue; a running one is no longer waited for.
     */
    public void removeUITask(String... names) {
        List<String> nameList = Arrays.asList(names);
        for (List<PendingTask<?>> queue : queues.values()) {
            Iterator<PendingTask<?>> it = queue.iterator();
            while (it.hasNext()) {
                PendingTask<?> task = it.next();
                if (nameList.contains(task.name)) {
                    task.ended = true;
                    it.remove();
                }
            }
        }
        Iterator<PendingTask<?>> it = runningTasks.values().iterator();
        while (it.hasNext()) {
            if (nameList.contains(it.next().name)) {
                it.remove();
            }
        }
    }

    public void handleActivityResume(Activity activity) {
        resumedActivities.put(activity.getClass(), activity);
        dispatch(activity.getClass());
    }

    public void handleActivityPause(Activity activity) {
        if (resumedActivities.get(activity.getClass()) == activity) {
            resumedActivities.remove(activity.getClass());
        }
    }

    public void handleActivityDestroy(Activity activity) {
        handleActivityPause(activity);
        disableReasons.remove(activity);
        PendingTask<?> running = runningTasks.remove(activity.getClass());
        if (running != null) {
            running.ended = true;
            queues.get(running.activityClass).remove(running);
        }
    }

    /**
     * While any reason holds a page disabled, its tasks wait; clearing the last reason lets them
     * run.
     */
    public void setDisable(Activity activity, String reason, boolean disable) {
        Set<String> reasons = disableReasons.get(activity);
        if (reasons == null) {
            reasons = new HashSet<>();
            disableReasons.put(activity, reasons);
        }
        if (disable) {
            reasons.add(reason);
        } else {
            reasons.remove(reason);
            dispatch(activity.getClass());
        }
    }

    void onTaskEnd(PendingTask<?> task) {
        if (task.ended) {
            return;
        }
        task.ended = true;
        LogUtil.d(TAG, "onTaskEnd %s", task);
        List<PendingTask<?>> queue = queues.get(task.activityClass);
        if (queue != null) {
            queue.remove(task);
        }
        if (runningTasks.get(task.activityClass) == task) {
            runningTasks.remove(task.activityClass);
            dispatch(task.activityClass);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void dispatch(Class<?> activityClass) {
        Activity activity = resumedActivities.get(activityClass);
        List<PendingTask<?>> queue = queues.get(activityClass);
        if (activity == null || queue == null || runningTasks.containsKey(activityClass)) {
            return;
        }
        Set<String> reasons = disableReasons.get(activity);
        if (reasons != null && !reasons.isEmpty()) {
            return;
        }
        for (PendingTask<?> task : queue) {
            if (!task.started) {
                task.started = true;
                runningTasks.put(activityClass, task);
                LogUtil.d(TAG, "run %s", task);
                ((PendingTask) task).onCall(activity);
                return;
            }
        }
    }
}
