/*
 * Reports the app start once, then each page's start and end, keyed by the activity's simple class
 * name so a resume and its pause pair up.
 */
package com.smart.app.jijia.xin.saveMoneyShop;

import android.app.Activity;
import android.content.Context;

import com.tendcloud.tenddata.TCAgent;

/**
 * Starts the analytics SDKs once and reports page start and end for pages outside BaseActivity.
 */
public class AnalyticsManager {
    private static boolean initialized;

    public static void init(Context context, Activity activity) {
        if (initialized) {
            return;
        }
        // Set before the notice, so a notice that throws is not tried again.
        initialized = true;
        DebugLogUtil.debug("AnalyticsManager", "init " + activity);
        UmengInitializer.notifyAppStart(activity);
    }

    public static void onResume(Activity activity) {
        TCAgent.onPageStart(activity, activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        TCAgent.onPageEnd(activity, activity.getClass().getSimpleName());
    }
}
