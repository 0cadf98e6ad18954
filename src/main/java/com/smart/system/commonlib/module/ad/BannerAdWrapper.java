/*
 * Requests a banner ad from JJAdManager and relays each ad event to an optional caller listener,
 * logging every event tagged with the position id and ad id. Before the request, the ad id is
 * registered with ActivityAdBindingManager against the context, so the Activity's pause, resume
 * and destroy reach this ad. BannerAdListenerAdapter supplies empty defaults, so callers override
 * only the events they care about.
 */
package com.smart.system.commonlib.module.ad;

import android.content.Context;

import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.commonlib.module.console.ConsoleLog;
import com.smart.system.commonlib.util.LogUtil;

public class BannerAdWrapper {
    static final String TAG = "BannerAdWrapper";

    /**
     * Any event left un-overridden is dropped without effect.
     */
    public static class BannerAdListenerAdapter implements JJAdManager.AdEventListener {

        @Override
        public void onADExposure(String adType) {
        }

        @Override
        public void onAdClose() {
        }

        @Override
        public void onAdLoaded(AdBaseView bannerView) {
        }

        @Override
        public void onADDismissed() {
        }

        @Override
        public void onAdClick() {
        }

        @Override
        public void onError() {
        }
    }

    /**
     * adPosition must be non-null when LogUtil.DEBUG is set, because its width is read for the
     * debug output. callback may be null, and then events are only logged.
     */
    public static void getBannerAd(Context context, String posId, String adId, AdPosition adPosition, BannerAdListenerAdapter callback) {
        if (LogUtil.DEBUG) {
            LogUtil.d(TAG, "getBannerAd[%s][%s] start adWidthDp:%d", posId, adId, adPosition.getWidth());
            ConsoleLog.println("【Banner广告】[%s][%s] 开始请求... 宽度:%d", posId, adId, adPosition.getWidth());
        }

        // Registration comes before the request, so the ad id stays bound to the Activity even if
        // loading later fails.
        ActivityAdBindingManager.getInstance().add(context, adId);
        // Each event below is logged first and then forwarded only when callback is non-null, so a
        // null callback never causes a NullPointerException.
        JJAdManager.getInstance().getBannerAdView(context, posId, adId, new JJAdManager.AdEventListener() {
            @Override
            public void onADExposure(String adType) {
                LogUtil.d(TAG, "getBannerAd[%s][%s] .onADExposure %s", posId, adId, adType);
                if (callback != null) {
                    callback.onADExposure(adType);
                }
            }

            @Override
            public void onAdLoaded(AdBaseView bannerView) {
                LogUtil.d(TAG, "getBannerAd[%s][%s] .onAdLoaded %s", posId, adId, bannerView);
                if (callback != null) {
                    callback.onAdLoaded(bannerView);
                }
            }

            @Override
            public void onAdClose() {
                LogUtil.d(TAG, "getBannerAd[%s][%s] .onAdClose", posId, adId);
                if (callback != null) {
                    callback.onAdClose();
                }
            }

            @Override
            public void onADDismissed() {
                LogUtil.d(TAG, "getBannerAd[%s][%s] .onADDismissed", posId, adId);
                if (callback != null) {
                    callback.onADDismissed();
                }
            }

            @Override
            public void onAdClick() {
                LogUtil.d(TAG, "getBannerAd[%s][%s] .onAdClick", posId, adId);
                if (callback != null) {
                    callback.onAdClick();
                }
            }

            @Override
            public void onError() {
                LogUtil.d(TAG, "getBannerAd[%s][%s] .onError", posId, adId);
                if (callback != null) {
                    callback.onError();
                }
            }
        }, adPosition);
    }

}
