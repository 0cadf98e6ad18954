/*
 * showInterView checks the target activity, reports the request, starts the load timer and asks
 * the shared manager for feed ads. The SDK then answers through renderNativeAd or one of two
 * failure callbacks. renderNativeAd renders the first response and reports success or failure.
 * Each load outcome is reported to AdReporter before the listener is told. The lifecycle overrides
 * only log.
 */
package com.smart.system.advertisement.baidu;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.smart.system.advertisement.BaseAdLoader;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.baidunative.BaiduNativeInterView;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.log.AdLogger;
import com.smart.system.advertisement.report.AdReporter;

import java.util.List;

/**
 * Loads Baidu feed ads through one reusable BaiduNativeManager and hands the first response to the
 * listener as a rendered interstitial view. Each outcome is reported to AdReporter and then passed to
 * the listener.
 */
public class BaiduNativeInterAd extends BaseAdLoader {
    private static final String TAG = "BMobNativeInterAd";

    /**
     * Created on the first showInterView call with that call's partnerPosId and reused afterwards;
     * later calls only refresh the app sid, so they load from the first placement.
     */
    private BaiduNativeManager nativeManager;

    @Override
    public void onDestroy() {
        AdLogger.debug(TAG, "onDestroy -->");
    }

    @Override
    public void onPause() {
        AdLogger.debug(TAG, "onPause -->");
    }

    @Override
    public void onResume() {
        AdLogger.debug(TAG, "onResume -->");
    }

    public void showInterView(final Context context, final String placeId, final AdConfigData adConfigData, final JJAdManager.BannerAdListener bannerAdListener) {
        AdLogger.debug(TAG, "showNativeInterView ->");

        String adPlaceId = adConfigData.partnerPosId;
        AdLogger.debug(TAG, "adPlaceId= " + adPlaceId);

        if (nativeManager == null) {
            nativeManager = new BaiduNativeManager(context, adPlaceId);
        }

        if (nativeManager == null) {
            AdLogger.debug(TAG, "BaiduNativeManager is null");

            if (bannerAdListener != null) {
                bannerAdListener.onError(adConfigData, "0", "isDestory");
            }

            return;
        }

        // A destroyed activity ends the call before anything is reported or timed, and the
        // listener gets an error with code "0".
        if (context instanceof Activity) {
            if (JJAdManager.isDestroy((Activity) context)) {
                if (bannerAdListener != null) {
                    bannerAdListener.onError(adConfigData, "0", "isDestory");
                }
                return;
            }
        }

        // Reported only after both guards pass, so refused calls never show up as requests.
        AdReporter.reportRequest(context, adConfigData, placeId, 3);
        markLoadStart();

        nativeManager.setAppSid(adConfigData.partnerAppId);

        // Returns as soon as the load starts; results arrive later through the anonymous listener,
        // never as a return value.
        nativeManager.loadFeedAd(null, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onLpClosed() {
                AdLogger.debug(TAG, "onLpClosed ->");
            }

            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                AdLogger.debug(TAG, "onNativeLoad ->");

                renderNativeAd(context, placeId, adConfigData, list, bannerAdListener);
            }

            @Override
            public void onNativeFail(int code, String msg) {
                AdLogger.debug(TAG, String.format("onLoadFail -> code= %s, msg= %s", code, msg));

                // The SDK's numeric code goes to the reporter as an int and to the listener as its
                // decimal string, so code 102 reaches onError as "102".
                AdReporter.reportLoadResult(context, adConfigData, placeId, false, code, msg, getLoadDuration());

                if (bannerAdListener != null) {
                    bannerAdListener.onError(adConfigData, String.valueOf(code), msg);
                }
            }

            @Override
            public void onNoAd(int code, String msg) {
                AdLogger.debug(TAG, String.format("onNoAd -> code= %s, msg= %s", code, msg));

                // Handled the same way as onNativeFail: an empty fill counts as a load failure
                // carrying the SDK's code.
                AdReporter.reportLoadResult(context, adConfigData, placeId, false, code, msg, getLoadDuration());

                if (bannerAdListener != null) {
                    bannerAdListener.onError(adConfigData, String.valueOf(code), msg);
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                AdLogger.debug(TAG, "onVideoDownloadFailed ->");
            }

            @Override
            public void onVideoDownloadSuccess() {
                AdLogger.debug(TAG, "onVideoDownloadSuccess ->");
            }
        });

        AdLogger.debug(TAG, "showNativeInterView -> start load");
    }

    private void renderNativeAd(final Context context, final String placeId, AdConfigData adConfigData, List<NativeResponse> nativeAdDatas, final JJAdManager.BannerAdListener bannerAdListener){
        AdLogger.debug(TAG, "renderView ->");

        // A successful SDK callback with a null or empty list still counts as a failure: it is
        // reported with code "0" and the listener gets onError, not onAdLoaded.
        if (nativeAdDatas == null || nativeAdDatas.isEmpty()) {
            AdLogger.debug(TAG, "load success, ad datas empty.");

            AdReporter.reportLoadResult(context, adConfigData, placeId, false, "0", "nativeAdDatas.isEmpty", getLoadDuration());

            if (bannerAdListener != null) {
                bannerAdListener.onError(adConfigData,"0", "nativeAdDatas.isEmpty");
            }

            return;
        }

        AdLogger.debug(TAG, "renderView ad num= " + nativeAdDatas.size());

        //只取第一个广告
        NativeResponse nativeAd = nativeAdDatas.get(0);
        // Any further responses are dropped, so with three responses only index 0 is rendered.
        // renderAd returns the view to hand on, or null, and null is treated as a failure below.
        BaiduNativeInterView bMobInter = new BaiduNativeInterView(context, adConfigData, placeId, bannerAdListener).renderAd(nativeAd);

        if (bMobInter == null) {
            AdLogger.debug(TAG, "renderView fail ->");
            AdReporter.reportLoadResult(context, adConfigData, placeId, false, "0", "bMobInter == null", getLoadDuration());

            if (bannerAdListener != null) {
                bannerAdListener.onError(adConfigData, "0", "bMobInter == null");
            }

            return;
        }

        AdLogger.debug(TAG, "renderView success ->");

        // Success is reported only once a view exists, so a fill that renders nothing counts as a
        // failure.
        AdReporter.reportLoadResult(context, adConfigData, placeId, true, "0", "success", getLoadDuration());

        if (bannerAdListener != null) {
            bannerAdListener.onAdLoaded(bMobInter);
        }
    }

}
