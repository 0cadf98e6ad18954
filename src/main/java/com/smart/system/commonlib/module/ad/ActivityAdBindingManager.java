/*
 * Tracks which ad ids were requested from each Activity and forwards that Activity's pause, resume
 * and destroy events to JJAdManager for just those ids. The ad wrappers call add when they start a
 * request. The lifecycle handlers look up the same key, built from the Activity's class name and
 * hash code, and destroy also removes the entry. add makes its map writes on the main looper,
 * while the handlers read the plain HashMap without any locking.
 */
package com.smart.system.commonlib.module.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.smart.system.advertisement.JJAdManager;
import com.smart.system.commonlib.CommonUtils;
import com.smart.system.commonlib.ThreadUtils;
import com.smart.system.commonlib.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActivityAdBindingManager {
    static final String TAG = "ActivityAdBindingManager";
    /**
     * Maps a toKey string to the ad ids requested from that Activity. add creates entries lazily
     * and handleActivityOnDestroy drops them.
     */
    private HashMap<String, List<String>> mData = new HashMap<>();

    private static class SingletonHolder {
        private static final ActivityAdBindingManager sInstance = new ActivityAdBindingManager();
    }

    public static ActivityAdBindingManager getInstance() {
        // The holder class is initialised on the first call, so the instance is created lazily and
        // the JVM's class initialisation makes that creation thread-safe.
        return ActivityAdBindingManager.SingletonHolder.sInstance;
    }

    private String toKey(Context context) {
        // The class name plus the hex hashCode, for example com.example.MainActivity-1a2b3c, so
        // two live instances of one Activity class normally get different keys.
        return context.getClass().getName() + "-" + Integer.toHexString(context.hashCode());
    }

    void add(final Context context, final String adId) {
        // Non-Activity contexts are ignored, so ads requested with an Application context are
        // never bound to any lifecycle here.
        if (!(context instanceof Activity)) return;
        if (TextUtils.isEmpty(adId)) return;
        // Off the main thread the call reposts itself to the UI thread, so every write to mData
        // happens there, and the binding then lands after the caller returns.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ThreadUtils.runOnUIThread(() -> add(context, adId));
            return;
        }

        String key = toKey(context);
        List<String> adIds = mData.get(key);
        if (adIds == null) {
            adIds = new ArrayList<>();
            mData.put(key, adIds);
        }
        LogUtil.d(TAG, "add %s, adId:%s", context, adId);
        // Requesting the same ad id twice from one Activity keeps a single entry.
        CommonUtils.addIfNotExist(adIds, adId);
    }

    public void handleActivityOnDestroy(Activity activity) {
        // Returns early when CommonUtils.isMainProgress rejects the activity, and nothing is
        // forwarded in that case.
        if (!CommonUtils.isMainProgress(activity)) return;
        try {
            String key = toKey(activity);
            // remove rather than get, so the entry is released and a later Activity with an equal
            // key starts empty.
            List<String> adIds = mData.remove(key);
            if (!CommonUtils.isEmptyCollection(adIds)) {
                LogUtil.d(TAG, "handleActivityOnDestroy %s, adIds:%s", activity, adIds);
                JJAdManager.getInstance().onDestroy(new ArrayList<>(adIds), activity);
            }
        } catch (Exception e){
            LogUtil.d(TAG, "handleActivityOnDestroy", e);
        }
    }

    public void handleActivityOnPause(Activity activity) {
        if (!CommonUtils.isMainProgress(activity)) return;
        try {
            String key = toKey(activity);
            // get, not remove, because the same ids are still needed for later resume and destroy
            // calls.
            List<String> adIds = mData.get(key);
            if (!CommonUtils.isEmptyCollection(adIds)) {
                LogUtil.d(TAG, "handleActivityOnPause %s, adIds:%s", activity, adIds);
                // A copy is passed so JJAdManager holds a list that later add calls on the stored
                // list cannot change.
                JJAdManager.getInstance().onPause(new ArrayList<>(adIds), activity);
            }
        } catch (Exception e){
            LogUtil.d(TAG, "handleActivityOnPause", e);
        }
    }

    public void handleActivityOnResume(Activity activity) {
        if (!CommonUtils.isMainProgress(activity)) return;
        try {
            String key = toKey(activity);
            List<String> adIds = mData.get(key);
            if (!CommonUtils.isEmptyCollection(adIds)) {
                LogUtil.d(TAG, "handleActivityOnResume %s, adIds:%s", activity, adIds);
                JJAdManager.getInstance().onResume(new ArrayList<>(adIds), activity);
            }
        } catch (Exception e){
            LogUtil.d(TAG, "handleActivityOnResume", e);
        }
    }
}
