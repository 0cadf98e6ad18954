// Stand-in for the maker's SmartCPS shopping SDK (com.smart.system.cps), which is not available:
// its home widget is a plain page, its intro page is never needed, and its interstitial has no fill.
package com.smart.system.cps;

import android.app.Activity;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class SmartCPS {

    private static final SmartCPS INSTANCE = new SmartCPS();

    private final Set<Activity> clipWatchers = Collections.synchronizedSet(new HashSet<Activity>());
    private Activity wxEntryActivity;

    public static SmartCPS getInstance() {
        return INSTANCE;
    }

    public static SmartCPSHomeWidget createHomeWidget(Activity activity, SmartCPSHomeWidgetParams params) {
        return new SmartCPSHomeWidget(params);
    }

    /** No ad source stands behind this stand-in: the listener gets onError at once. */
    public static void getInterstitialActWidget(Activity activity, SmartCPSInterstitialActListener listener) {
        listener.onError("-1", "no fill");
    }

    /** The SDK's own intro page is never shown, so the callback is not called and false comes back. */
    public boolean showIntroPageIfNeed(Activity activity, SmartCpsIntroPageCallback callback) {
        return false;
    }

    public void registerClipWatcher(Activity activity) {
        clipWatchers.add(activity);
    }

    public void unregisterClipWatcher(Activity activity) {
        clipWatchers.remove(activity);
    }

    public boolean isClipWatcherRegistered(Activity activity) {
        return clipWatchers.contains(activity);
    }

    public void handleWXEntryActivityOnCreate(Activity activity) {
        wxEntryActivity = activity;
    }

    public void handleWXEntryActivityOnNewIntent(Activity activity) {
        wxEntryActivity = activity;
    }

    /** The WeChat callback activity last handed over. */
    public Activity getWXEntryActivity() {
        return wxEntryActivity;
    }
}
