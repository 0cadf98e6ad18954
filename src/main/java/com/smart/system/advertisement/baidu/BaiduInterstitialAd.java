/*
 * Requests one Baidu interstitial for an activity and shows it as soon as the SDK reports it
 * ready. A call stops early with an error when the activity is already destroyed. Otherwise it
 * reports the request, starts the load timer and gives the SDK an anonymous listener. That
 * listener reports clicks, exposure and the load result through AdReporter and passes load,
 * dismissal and errors on to the caller's listener. The destroyed flag, set by onDestroy, is the
 * only state the callbacks read, and it stops a late ready callback from showing the ad.
 */
package com.smart.system.advertisement.baidu;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.InterstitialAd;
import com.baidu.mobads.sdk.api.InterstitialAdListener;
import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.BaseAdLoader;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.log.AdLogger;
import com.smart.system.advertisement.report.AdReporter;

public class BaiduInterstitialAd extends BaseAdLoader {
    private static final String TAG = "BMobInterstitialAd";
    boolean expressReady = false;
    boolean expressShown = false;

    private boolean enabled = true;

    private boolean destroyed;

    public BaiduInterstitialAd(Context context) {
        super();
        AdLogger.debug(TAG, "TTExpressInterAd");
        destroyed = false;
    }

    @Override
    public void onDestroy() {
        AdLogger.debug(TAG, "onDestroy ->");
        // Read only by onAdReady; once set, a load that finishes later is still reported but is
        // not shown.
        destroyed = true;
    }

    @Override
    public void onPause() {
        AdLogger.debug(TAG, "onPause ->");
    }

    @Override
    public void onResume() {
        AdLogger.debug(TAG, "onResume ->");
    }

    public void loadInterstitialAd(Activity activity, String placeId, AdConfigData adConfig, JJAdManager.BannerAdListener listener, AdPosition adPosition) {
        if (activity instanceof Activity) {
            if (JJAdManager.isDestroy(activity)) {
                if (listener != null) {
                    listener.onError(adConfig, "0", "isDestory");
                }
                return;
            }
        }

        AdLogger.debug(TAG, "loadExpressInterAd ->w=");

        // Starts the clock that getLoadDuration reads in onAdReady and onAdFailed, so it has to
        // run before loadAd.
        markLoadStart();

        AdReporter.reportRequest(activity, adConfig, placeId, 3);

        // 创建插屏广告实例
        InterstitialAd interAd = new InterstitialAd(activity, adConfig.partnerPosId);
        interAd.setAppSid(adConfig.partnerAppId);
        interAd.setListener(new InterstitialAdListener() {

            @Override
            public void onAdClick(InterstitialAd interstitialAd) {
                AdLogger.debug(TAG, "onAdClick");

                AdReporter.reportClick(activity, adConfig,placeId);
            }

            @Override
            public void onAdPresent() {
                AdLogger.debug(TAG, "onAdPresent");
                AdReporter.reportExposure(activity, adConfig, placeId);
            }

            @Override
            public void onAdReady() {
                AdLogger.debug(TAG, "onAdReady");
                // Success is reported before the destroyed check, so a load that finishes after
                // onDestroy still counts as loaded.
                AdReporter.reportLoadResult(activity, adConfig, placeId, true, 0, "success", getLoadDuration());
                if (destroyed) {
                    return;
                }

                interAd.showAd(activity);

                if (listener != null) {
                    // The SDK displays the ad itself through showAd just above, so no view is
                    // handed over and the listener receives null.
                    listener.onAdLoaded(null);
                }
            }

            @Override
            public void onAdDismissed() {
                AdLogger.debug(TAG, "onAdDismissed");
                if (listener != null) {
                    listener.onAdDismissed();
                }
            }

            @Override
            public void onAdFailed(String reason) {
                AdLogger.debug(TAG, "onAdFailed -> reason= " + reason);
                AdReporter.reportLoadResult(activity, adConfig, placeId, false, "0", reason, getLoadDuration());
                if (listener != null) {
                    listener.onError(adConfig, "0", reason);
                }
            }
        });

        interAd.loadAd();
    }
}
