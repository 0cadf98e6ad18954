package com.smart.system.advertisement;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import java.util.List;

/**
 * The ad manager: pages ask it for ads by ad id (a spot of the spot config), and it hands each
 * request to the partner that the spot names.
 */
public class JJAdManager {
    private static final JJAdManager INSTANCE = new JJAdManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface LoadSplashListener {
        Intent getSplashCloseIntent();

        void onADExposure();

        void onAdClick();

        void onTTAdClick();

        void onAdClose();

        void onADDismissed();

        void onAdSkip();

        void onError(String code, String message);

        void onTimeout();

        void onGlobalTimeout();

        void onAdLoaded();
    }

    public static JJAdManager getInstance() {
        return INSTANCE;
    }

    /**
     * Shows a splash ad for adId in container. An id with no usable source in the spot config is
     * answered with onError, posted on the main thread.
     */
    public void showSplashAd(Activity activity, String scene, ViewGroup container, String adId,
                             LoadSplashListener listener, boolean finishOnJump) {
        mainHandler.post(() -> listener.onError("0", "no ad source for " + adId));
    }

    public void onResume(List<String> adIds) {
    }

    public void onPause(List<String> adIds) {
    }

    public void onDestroy(List<String> adIds) {
    }
}
