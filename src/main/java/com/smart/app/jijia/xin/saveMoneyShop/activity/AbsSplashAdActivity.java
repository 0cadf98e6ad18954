/*
 * Base activity that shows a splash ad into a caller-supplied container and forwards pause, resume
 * and destroy to the ad manager for its single splash slot. showSplashAd shows the ad for the
 * "onCreate" scene, and for "onNewIntent" only after more than 30 seconds in the background.
 * Otherwise it runs the callback at once. A returning activity result with matching codes and a
 * non-null intent passes its "scene" extra to onFinished, which is empty here for subclasses to
 * override.
 */
package com.smart.app.jijia.xin.saveMoneyShop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.smart.app.jijia.xin.saveMoneyShop.DebugLogUtil;
import com.smart.app.jijia.xin.saveMoneyShop.ad.SplashAdMonitor;
import com.smart.app.jijia.xin.saveMoneyShop.ad.SplashAdWrapper;
import com.smart.app.jijia.xin.saveMoneyShop.utils.CommonUtils;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.commonlib.FnRunnable;

import java.util.Arrays;
import java.util.List;

/**
 * 包含闪屏广告的 Activity
 */
public abstract class AbsSplashAdActivity extends BaseActivity implements SplashAdWrapper.SplashAdCallback {

    /**
     * 切换到后台待定场景，超过这个时长 就显示闪屏广告
     */
    public static final long BACKGROUND_GAP_TIME_SHOW_SPLASH_THRESHOLD = 30 * 1000;

    //闪屏广告广告位
    private static String splashAdSlot = "A974";

    /**
     * Holds the one splash slot; this list is what the ad manager lifecycle calls receive.
     */
    private  List<String> adSlotKeys = Arrays.asList(splashAdSlot);

    /**
     * Both codes are 1001; onActivityResult reacts only when the request and result codes both
     * equal these values.
     */
    public static int requestCode = 1001;
    public static int resultCode = 1001;

    private SplashAdWrapper splashAdWrapper = new SplashAdWrapper();
    @Override
    public void onFinished(String scene) {

    }

    /**
     * Caches the class check once per process; null means it has not run yet.
     */
    private static Boolean oppoAdSdkAvailable;

    /**
     * OPPO的广告sdk是否可用（是否有打包对应的sdk）
     */
    protected boolean isAdSdkOPPO() {
        if (oppoAdSdkAvailable == null) {
            oppoAdSdkAvailable = CommonUtils.isClassAvailable("com.heytap.msp.mobad.api.MobAdManager");
        }
        return oppoAdSdkAvailable;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AbsSplashAdActivity.requestCode
                && resultCode == AbsSplashAdActivity.resultCode && data != null) {
            String scene = data.getStringExtra("scene");
            onFinished(scene);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the slot in the ad manager and dismisses any splash still shown by the wrapper.
        JJAdManager.getInstance().onDestroy(adSlotKeys);
        splashAdWrapper.dismiss();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JJAdManager.getInstance().onPause(adSlotKeys);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JJAdManager.getInstance().onResume(adSlotKeys);
    }

    protected boolean showSplashAd(String scene, ViewGroup splashAdRootView, FnRunnable<Void> callback) {
        if (splashAdRootView != null) {
            // Example: returning after 45 s makes isTimeout true, so "onNewIntent" shows the ad;
            // after 10 s it does not. "onCreate" shows the ad whatever the background time.
            boolean isTimeout = SplashAdMonitor.isBackgroundLongerThan(BACKGROUND_GAP_TIME_SHOW_SPLASH_THRESHOLD);
            DebugLogUtil.debug(pageTag, getSimpleName() + ".showSplashAd isBackgroundTimeOut:" + isTimeout);
            if ("onCreate".equals(scene) || (isTimeout && "onNewIntent".equals(scene))) {
                splashAdWrapper.show(this, splashAdRootView, scene, splashAdSlot, new SplashAdWrapper.SplashAdCallback() {
                    @Override
                    public void onFinished(String scene) {
                        FnRunnable.call(callback, null);
                    }
                });
                // Returning true means the callback is deferred until the wrapper reports the ad
                // finished.
                return true;
            }
        } else {
            DebugLogUtil.debug(pageTag, getSimpleName() + ".showSplashAd splashAdRootView is null");
        }

        // Reached for a null container or a scene that does not qualify; the callback runs
        // immediately and false tells the caller no ad is shown.
        FnRunnable.call(callback, null);
        return false;
    }
}
