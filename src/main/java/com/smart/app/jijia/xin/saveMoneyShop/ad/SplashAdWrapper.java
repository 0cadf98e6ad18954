/*
 * Shows a splash ad inside a container the caller supplies and reports back once the ad ends. show
 * inflates an overlay with a spinning icon and a 6-second percentage text, adds it to the
 * container, then asks JJAdManager to fill the inner slot, logging each listener event as
 * "splash_ad". Close, dismiss, skip, error and both timeouts tear the overlay down with release
 * and then call invokeCallback, which fires the callback at most once. With debug logging and
 * debugDelayEnabled, no ad is requested and a two-step timer ends the splash instead. dismiss
 * tears down without firing the callback.
 */
package com.smart.app.jijia.xin.saveMoneyShop.ad;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.app.jijia.xin.saveMoneyShop.DebugLogUtil;
import com.smart.app.jijia.xin.saveMoneyShop.R;
import com.smart.system.commonlib.analysis.DataMap;
import com.smart.app.jijia.xin.saveMoneyShop.analysis.EventDispatcher;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.commonlib.ThreadUtils;

public class SplashAdWrapper {
    private static final String TAG = "SplashAdWrapper";
    @Nullable
    private ViewGroup adContainer;
    @Nullable
    private ViewGroup parentContainer;
    @Nullable
    private SplashAdCallback callback;
    private Animator rotateAnimator;
    private Animator progressAnimator;
    private ImageView progressImage;
    private TextView progressText;
    /** debug时是否延时自动关闭广告*/
    static boolean debugDelayEnabled = false;

    public interface SplashAdCallback {
        void onFinished(String scene);
    }

    /**
     * Nulling the callback after calling it lets the first ending event win; e.g. onAdClose
     * followed by onADDismissed reports the scene once.
     */
    final void invokeCallback(String scene) {
        if (callback != null) {
            callback.onFinished(scene);
            callback = null;
        }
    }

    private void cancelAnimators() {
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
    }

    /**
     * Stops the animators first so the update listener stops writing progressText, then detaches
     * the overlay from the caller's container before emptying it. Each field is nulled, so a
     * repeated call from several ending events does nothing more.
     */
    final void release() {
        cancelAnimators();

        if (adContainer != null) {
            adContainer.removeView(parentContainer);
            adContainer = null;
        }
        if (parentContainer != null) {
            parentContainer.removeAllViews();
            parentContainer = null;
        }
    }

    private void startAnimations() {
        // The spinner turns one full circle per second at a constant speed and repeats until
        // cancelAnimators.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(progressImage, "rotation", 0f, 360f);
        objectAnimator.setDuration(1000);
        objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.start();
        rotateAnimator = objectAnimator;

        ValueAnimator progressAnimator = ValueAnimator.ofFloat(0f, 1f);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The fraction runs from 0 to 1 evenly over 6000 ms, and the int cast truncates.
                // At 2736 ms (fraction 0.456) the text shows 45%. After 6 s it stays at 100% until
                // the ad ends.
                float percent = animation.getAnimatedFraction();
                progressText.setText("正在获取精彩内容 " + ((int) (percent * 100) + "%"));
            }
        });
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.setDuration(6000);
        progressAnimator.start();
        this.progressAnimator = progressAnimator;
    }

    /**
     * Unlike the ending listener events, this does not call invokeCallback.
     */
    public void dismiss() {
        // 释放资源
        release();
    }

    public void show(Activity activity, ViewGroup container, final String scene, final String adId, SplashAdCallback callback) {
        this.callback = callback;
        this.adContainer = container;
        // Inflated without a parent, so the match-parent params are supplied when it is added
        // below.
        final ViewGroup parentContainer = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.ws_splash_view, null, false);
        this.parentContainer = parentContainer;
        final ViewGroup splashContainer = parentContainer.findViewById(R.id.splash_ad);
        final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        adContainer.addView(parentContainer, layoutParams);
        progressImage = parentContainer.findViewById(R.id.splash_ad_progress_iv);
        progressText = parentContainer.findViewById(R.id.splash_ad_progress_tv);
        startAnimations();

        DebugLogUtil.d(TAG, "showAd:" + scene + ", adId:" + adId);
        EventDispatcher.onEvent(activity, "splash_ad", DataMap.get()
                .append("scene", scene)
                .append("event", "showSplashAd")
        );

        // Debug path: no ad is requested. DelayedDismissTask waits 3 s, then schedules a further 5
        // s before release and the callback, so the splash ends about 8 s after show.
        if (DebugLogUtil.isDebugEnabled() && debugDelayEnabled) {
            ThreadUtils.mMainHandler.postDelayed(new DelayedDismissTask(this, scene), 3000);
            return;
        }
        // splashContainer is the slot inside the overlay; the spinner and progress text keep
        // animating until release.
        JJAdManager.getInstance().showSplashAd(activity, scene, splashContainer, adId, new JJAdManager.LoadSplashListener() {

            @Override
            public Intent getSplashCloseIntent() {
                return null;
            }

            @Override
            public void onADExposure() {
                DebugLogUtil.d(TAG, "scene:" + scene + ", adId:" + adId + ", onADExposure");
                EventDispatcher.onEvent(activity, "splash_ad", DataMap.get()
                        .append("scene", scene)
                        .append("event", "onADExposure")
                );
            }

            @Override
            public void onAdClick() {
                DebugLogUtil.d(TAG, "scene:" + scene + ", adId:" + adId + ", onAdClick");
                EventDispatcher.onEvent(activity, "splash_ad", DataMap.get()
                        .append("scene", scene)
                        .append("event", "onAdClick")
                );
            }

            @Override
            public void onTTAdClick() {
                DebugLogUtil.d(TAG, "scene:" + scene + ", adId:" + adId + ", onTTAdClick");
                EventDispatcher.onEvent(activity, "splash_ad", DataMap.get()
                        .append("scene", scene)
                        .append("event", "onTTAdClick")
                );
            }

            @Override
            public void onAdClose() {
                DebugLogUtil.d(TAG, "scene:" + scene + ", adId:" + adId + ", onAdClose");
                EventDispatcher.onEvent(activity, "splash_ad", DataMap.get()
                        .append("scene", scene)
                        .append("event", "onAdClose")
                );
                // Each ending event follows the same order: log, release the overlay, then report
                // the scene.
                release();
                invokeCallback(scene);
            }

            @Override
            public void onADDismissed() {
                DebugLogUtil.d(TAG, "scene:" + scene + ", adId:" + adId + ", onADDismissed");
                EventDispatcher.onEvent(activity, "splash_ad", DataMap.get()
                        .append("scene", scene)
                        .append("event", "onADDismissed")
                );
                release();
                invokeCallback(scene);
            }

            @Override
            public void onAdSkip() {
                DebugLogUtil.d(TAG, "scene:" + scene + ", adId:" + adId + ", onAdSkip");
                EventDispatcher.onEvent(activity, "splash_ad", DataMap.get()
                        .append("scene", scene)
                        .append("event", "onAdSkip")
                );
                release();
                invokeCallback(scene);
            }

            @Override
            public void onError(String sspId, String err) {
                DebugLogUtil.d(TAG, "scene:" + scene + ", adId:" + adId + ", onError:" + err + ", code:" + sspId);
                EventDispatcher.onEvent(activity, "splash_ad", DataMap.get()
                        .append("scene", scene)
                        .append("event", "onError")
                        .append("err", err)
                );
                release();
                invokeCallback(scene);
            }

            @Override
            public void onTimeout() {
                DebugLogUtil.d(TAG, "scene:" + scene + ", adId:" + adId + ", onTimeout");
                EventDispatcher.onEvent(activity, "splash_ad", DataMap.get()
                        .append("scene", scene)
                        .append("event", "onTimeout")
                );
                release();
                invokeCallback(scene);
            }

            @Override
            public void onGlobalTimeout() {
                DebugLogUtil.d(TAG, "scene:" + scene + ", adId:" + adId + ", onGlobalTimeout");
                EventDispatcher.onEvent(activity, "splash_ad", DataMap.get()
                        .append("scene", scene)
                        .append("event", "onGlobalTimeout")
                );
                release();
                invokeCallback(scene);
            }

            @Override
            public void onAdLoaded() {
                DebugLogUtil.d(TAG, "scene:" + scene + ", adId:" + adId + ", onAdLoaded");
                EventDispatcher.onEvent(activity, "splash_ad", DataMap.get()
                        .append("scene", scene)
                        .append("event", "onAdLoaded")
                );
            }

        }, false);
    }

    /**
     * Holds the wrapper and scene for the nested DismissRunnable, which reads both when it runs.
     */
    private class DelayedDismissTask implements Runnable {

        final SplashAdWrapper wrapper;
        final String scene;

        DelayedDismissTask(SplashAdWrapper wrapper, String scene) {
            this.wrapper = wrapper;
            this.scene = scene;
        }

        @Override
        public void run() {
            // The second delay is posted from inside the first, so both steps run one after the
            // other on the main handler.
            ThreadUtils.mMainHandler.postDelayed(new DismissRunnable(this), 5000); // 5s后释放
        }

        private class DismissRunnable implements Runnable {

            final DelayedDismissTask task;

            DismissRunnable(DelayedDismissTask task) {
                this.task = task;
            }

            @Override
            public void run() {
                wrapper.release();
                wrapper.invokeCallback(scene);
            }
        }
    }
}
