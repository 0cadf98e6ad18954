package com.smart.app.jijia.xin.saveMoneyShop;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.smart.app.jijia.xin.saveMoneyShop.ad.SplashAdMonitor;
import com.smart.app.jijia.xin.saveMoneyShop.minors.MinorsModeManager;
import com.smart.app.jijia.xin.saveMoneyShop.utils.AliveDaysUtils;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.commonlib.ActivityLifecycleManager;
import com.smart.system.commonlib.CommonApp;
import com.smart.system.commonlib.CommonUtils;

public class MyApplication extends Application {
    private static final String TAG = "MyApplication";
    private static MyApplication sInstance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int startedActivities;
    private boolean sdksInitialized;

    public static MyApplication getInstance() {
        return sInstance;
    }

    /**
     * The channel from the "channel" asset, e.g. {"channel_id":"oppo"}; AppChannel names the
     * values.
     */
    public static String getSmartLibsChannel() {
        return com.smart.app.jijia.xin.saveMoneyShop.utils.CommonUtils.getChannelId(sInstance, AppChannel.TEST_CHANNEL);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        sInstance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CommonApp.getInstance().init(this, getSmartLibsChannel());
        UmengInitializer.preInit(this);
        if (!CommonUtils.isMainProgress(this)) {
            return;
        }
        AliveDaysUtils.updateAliveDays();
        recordNewUserVersionCode();
        MinorsModeManager.getInstance().init();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Posted, so that the resumed page's own tasks still see how long the app was in
                // the background.
                if (SplashAdMonitor.isBackground()) {
                    handler.post(() -> SplashAdMonitor.setBackground(false));
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
                if (startedActivities <= 0) {
                    startedActivities = 0;
                    SplashAdMonitor.setBackground(true);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Only a fresh install records the version it was installed with; an upgrade from an older
     * version records nothing.
     */
    private void recordNewUserVersionCode() {
        if (PrefsUtil.getLong("new_user_version_code", -1L) != -1L) {
            return;
        }
        PackageInfo info = CommonUtils.getPackageInfo(this, getPackageName());
        if (info != null && info.firstInstallTime == info.lastUpdateTime) {
            PrefsUtil.putLong("new_user_version_code", info.versionCode);
        }
    }

    /**
     * Starts the SDKs that may only run after the user's consent; later calls do nothing.
     */
    public void initSdks() {
        if (sdksInitialized) {
            return;
        }
        sdksInitialized = true;
        DebugLogUtil.debug(TAG, "initSdks channel:" + getSmartLibsChannel());
        SerCfgManager.getInstance().init(this);
        UmengInitializer.initialize(this);
        // The channel's built-in ad spot config; a channel without one gets none.
        String spotChannel = AppChannel.OPPO_CHANNEL.equals(getSmartLibsChannel()) ? "channelOPPO"
                : AppChannel.TEST_CHANNEL.equals(getSmartLibsChannel()) ? "channelMytest" : null;
        JJAdManager.getInstance().init(this, spotChannel == null ? "{}" : AdSpotListProvider.getAdSpotList("JJ_WorldStory", spotChannel));
    }

    /**
     * Restarts the app so that every page is built again at the new font scale: a service in its
     * own process waits for this process to end and starts the launch page.
     */
    public void notifyActivitiesFontScaleChanged(Activity activity, float fontScale) {
        DebugLogUtil.debug(TAG, "notifyActivitiesFontScaleChanged fontScale:" + fontScale);
        com.smart.app.jijia.xin.saveMoneyShop.utils.CommonUtils.startRestartService(this, Process.myPid());
        for (Activity a : ActivityLifecycleManager.getInstance().getActivities()) {
            a.finish();
        }
        Process.killProcess(Process.myPid());
    }
}
