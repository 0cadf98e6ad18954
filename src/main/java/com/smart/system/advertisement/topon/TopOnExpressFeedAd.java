/*
 * Loads TopOn native express feed ads, either from the shared ad cache or from the network, and
 * either turns each ad into a NativeAdView for the caller or stores it in AdCache. loadExpressAd
 * tries the cache first. Otherwise it calls loadFromPartner, which fixes the ad size, reports the
 * request, and then either delivers an ad the reused ATNative already holds or queues a
 * PendingRequest and asks TopOn for one. The single ATNative listener takes each result and routes
 * it through onAdsLoaded or reportLoadFailure. Views handed out are tracked weakly, so onResume,
 * onPause and onDestroy can forward lifecycle calls to the views still alive.
 */
package com.smart.system.advertisement.topon;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.AdCache;
import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.AdRequest;
import com.smart.system.advertisement.BaseAdLoader;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.log.AdLogger;
import com.smart.system.advertisement.report.AdReporter;
import com.smart.system.advertisement.topon.view.NativeAdView;
import com.smart.system.advertisement.utils.common.DensityUtils;
import com.smart.system.advertisement.utils.screen.ScreenUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Builds on BaseAdLoader and relies on its inherited loadFromCache, removeExpiredCache,
 * dispatchAdViews, startPreLoad, getRequestTime, getCacheDuration and the preLoading flag.
 */
public class TopOnExpressFeedAd extends BaseAdLoader<NativeAd> {
    private static final String logTag = "TopOnExpressFeedAd";
    /**
     * Holds weak references to views handed out by onAdsLoaded, so lifecycle calls can reach live
     * views without keeping them alive. Entries whose view was collected stay in the list until
     * onDestroy clears it.
     */
    List<WeakReference<AdBaseView>> cachedViews = Collections.synchronizedList(new LinkedList<>());
    /**
     * Created on the first network load and reused by later loads. onDestroy detaches its
     * listeners and sets it to null, so the next load builds a fresh instance.
     */
    private ATNative atNative;
    /**
     * Refreshed on every loadExpressAd. Success reports and failures from onNativeAdLoadFail use
     * this context rather than the request's context.
     */
    private Context appContext;
    /**
     * FIFO of the requests sent to TopOn, each with its own context, request and flags. Each
     * network request pushes one, and its result (loaded or failed) removes it. Results are paired
     * with requests by arrival order only.
     */
    List<PendingRequest> pendingRequests = new ArrayList<>();
    /**
     * Set by onDestroy and reset by loadExpressAd. While it is true, loaded ads go to AdCache
     * instead of views, and reports use type 3.
     */
    private boolean isDestroyed = false;


    /**
     * Keeps only the application context, so the loader holds no Activity from construction.
     */
    public TopOnExpressFeedAd(Context appContext) {
        AdLogger.debug(logTag, "MyTTExpressFeedAd");
        this.isDestroyed = false;
        this.appContext = appContext.getApplicationContext();
    }

    @Override
    public void onDestroy() {
        AdLogger.debug(logTag, "onDestroy ->");
        this.isDestroyed = true;
        if (atNative != null) {
            atNative.setAdListener(null);
            atNative.setAdSourceStatusListener(null);
            atNative = null;
        }
        if (!cachedViews.isEmpty()) {
            for (WeakReference<AdBaseView> weakReference : cachedViews) {
                if (weakReference != null) {
                    AdLogger.debug(logTag, "onDestroy call");
                    AdBaseView adBaseView = weakReference.get();
                    if (adBaseView != null) {
                        adBaseView.onDestroy();
                    }
                    weakReference.clear();
                }
            }
            cachedViews.clear();
        }
        pendingRequests.clear();
    }


    @Override
    public void onResume() {
        AdLogger.debug(logTag, "onResume ->");
        if (!cachedViews.isEmpty()) {
            for (WeakReference<AdBaseView> weakReference : cachedViews) {
                if (weakReference != null) {
                    AdLogger.debug(logTag, "onDestroy call");
                    AdBaseView adBaseView = weakReference.get();
                    if (adBaseView != null) {
                        adBaseView.onResume();
                    }
                }
            }
        }
    }


    @Override
    public void onPause() {
        AdLogger.debug(logTag, "onPause ->");
        if (!cachedViews.isEmpty()) {
            for (WeakReference<AdBaseView> weakReference : cachedViews) {
                if (weakReference != null) {
                    AdLogger.debug(logTag, "onDestroy call");
                    AdBaseView adBaseView = weakReference.get();
                    if (adBaseView != null) {
                        adBaseView.onPause();
                    }
                }
            }
        }
    }

    /**
     * Entry point for a visible load. It resets isDestroyed so results go to views again. It
     * answers at once with code "0" and message "isDestory" when JJAdManager.isDestroy reports the
     * activity destroyed. Otherwise it makes a network load with both preload flags false.
     */
    public void loadExpressAd(Context context, String posId, int loadCount, AdConfigData configData, boolean autoStyle,
                              final JJAdManager.FeedAdListener listener, final AdPosition adPosition) {
        AdLogger.debug(logTag, "loadExpressListAd ->" + context);
        isDestroyed = false;
        this.appContext = context.getApplicationContext();
        if (context instanceof Activity && JJAdManager.isDestroy((Activity) context)) {
            if (listener != null) {
                listener.onLoadResult(null, configData, "0", "isDestory");
            }
            return;
        }
        AdRequest adRequest = new AdRequest.AdRequestBuilder().configData(configData).posId(posId).adPosition(adPosition).listener(listener).build();
        // A true result from the inherited cache lookup ends the call without any network load.
        if (loadFromCache(context, loadCount, configData, adRequest)) return;
        AdLogger.debug(logTag, "缓存没广告，从TopOn拿广告 ");
        loadFromPartner(adRequest, context, loadCount, false, false);
    }

    @Override
    public void loadFromPartner(AdRequest adRequest, Context context, int loadCount, boolean preLoadAd, boolean internalPreLoad) {
        int dealWidth;
        if (adRequest.getAdPosition().getWidth() != 0) {
            dealWidth = adRequest.getAdPosition().getWidth();
        } else {
            dealWidth = DensityUtils.px2dip(context, minScreenWidth(context));
        }
        int dealHeight = adRequest.getAdPosition().getHeight();
        AdLogger.debug(logTag, "loadAdFromParterner TopOn..preLoadAd" + preLoadAd + "internalPreLoad=" + internalPreLoad);
        // The caller's AdPosition is replaced by one built with only width and height. Any other
        // settings on the original position are not carried into this request.
        AdPosition adPosition = new AdPosition.Builder().setWidth(dealWidth).setHeight(dealHeight).build();

        adRequest.setAdPosition(adPosition);

        if (preLoadAd || internalPreLoad) {
            // Marks a preload as in flight. The empty-data branch and reportLoadFailure clear it.
            preLoading = true;
        }
        removeExpiredCache();

        //add report
        if (preLoadAd) {
            // Request type 1 is a caller preload, 2 an internal preload and 3 a normal load. When
            // both flags are true, preLoadAd wins.
            AdReporter.reportRequest(context, adRequest.getConfigData(), adRequest.getPosId(), 1);
        } else if (internalPreLoad) {
            AdReporter.reportRequest(context, adRequest.getConfigData(), adRequest.getPosId(), 2);
        } else {
            AdReporter.reportRequest(context, adRequest.getConfigData(), adRequest.getPosId(), 3);
        }

        // If the reused ATNative already holds an ad, it is delivered at once without a network
        // request. This path answers with its own request's values.
        if (atNative != null) {
            NativeAd nativeAd = atNative.getNativeAd();
            if (nativeAd != null) {
                //add report
                if (this.isDestroyed) {
                    // Result type precedence is destroyed (3), then internal preload (2), then
                    // caller preload (1). A normal load uses the untyped reportLoadResult.
                    AdReporter.reportLoadResultByType(appContext, adRequest.getConfigData(), adRequest.getPosId(), true, "0",
                            "success", getRequestTime(),
                            true, 3);
                } else if (internalPreLoad) {
                    AdReporter.reportLoadResultByType(appContext, adRequest.getConfigData(), adRequest.getPosId(), true, "0",
                            "success", getRequestTime(),
                            true, 2);
                } else if (preLoadAd) {
                    AdReporter.reportLoadResultByType(appContext, adRequest.getConfigData(), adRequest.getPosId(), true, "0",
                            "success", getRequestTime(),
                            true, 1);
                } else {
                    AdReporter.reportLoadResult(appContext, adRequest.getConfigData(), adRequest.getPosId(), true, "0",
                            "success", getRequestTime());
                }
                List<NativeAd> tempAds = new ArrayList<NativeAd>();
                tempAds.add(nativeAd);
                //TopOn已经准备好数据，直接返回
                onAdsLoaded(tempAds, context, adRequest, true, preLoadAd, internalPreLoad);
                return;
            }
        }
        // The entry is queued before makeAdRequest, so the callback for this request finds it at
        // the head once earlier entries are consumed.
        pendingRequests.add(new PendingRequest(context, adRequest, preLoadAd, internalPreLoad));
        // The listener is bound once, and later requests reuse the instance. Each result takes the
        // values of the oldest pending request.
        if (atNative == null) {
            //创建TopOn数据
            atNative = new ATNative(context, adRequest.getConfigData().getPartnerPosId(), new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoaded() {
                    // onNativeAdLoaded carries no arguments, so the ad is read from the shared
                    // ATNative instance.
                    NativeAd nativeAd = atNative.getNativeAd();
                    // Removed before the null check, so the empty-data path still consumes its
                    // request.
                    PendingRequest request = pendingRequests.remove(0);
                    AdRequest adRequest = request.adRequest;
                    boolean realInternalPreLoad = request.internalPreLoad;
                    AdLogger.debug(logTag, "onNativeExpressAdLoad ->从TopOn获取大广告internalPreLoad=" + realInternalPreLoad);
                    // A null ad or a non-express ad is treated as no ad. It is reported as failure
                    // "000" and not delivered, and preLoading is cleared even for a normal load.
                    if (nativeAd == null || !nativeAd.isNativeExpress()) {
                        AdLogger.debug(logTag, "onNativeExpressAdLoad --> empty datas");
                        preLoading = false;
                        reportLoadFailure("000", "onNativeExpressAdLoad --> empty datas", request.context, adRequest, request.preLoad, realInternalPreLoad);
                        return;

                    }

                    //add report
                    if (isDestroyed) {
                        // Uses the same type precedence as the immediate path. isDestroyed is read
                        // when the result arrives, not when the request was made.
                        AdReporter.reportLoadResultByType(appContext, adRequest.getConfigData(), adRequest.getPosId(), true, "0",
                                "success", getRequestTime(),
                                true, 3);
                    } else if (realInternalPreLoad) {
                        AdReporter.reportLoadResultByType(appContext, adRequest.getConfigData(), adRequest.getPosId(), true, "0",
                                "success", getRequestTime(),
                                true, 2);
                    } else if (request.preLoad) {
                        AdReporter.reportLoadResultByType(appContext, adRequest.getConfigData(), adRequest.getPosId(), true, "0",
                                "success", getRequestTime(),
                                true, 1);
                    } else {
                        AdReporter.reportLoadResult(appContext, adRequest.getConfigData(), adRequest.getPosId(), true, "0",
                                "success", getRequestTime());
                    }

                    List<NativeAd> tempAds = new ArrayList<NativeAd>();
                    tempAds.add(nativeAd);
                    // Uses the queued request's context and flags. The adRequest parameter
                    // captured with the listener belongs only to the load that created ATNative,
                    // and the local variable shadows it.
                    onAdsLoaded(tempAds, request.context, adRequest, true, request.preLoad, realInternalPreLoad);
                }

                @Override
                public void onNativeAdLoadFail(AdError adError) {
                    AdLogger.debug(logTag, "onError -> code= " + adError.getCode() + ", msg= " + adError.getFullErrorInfo());
                    // The failure path consumes a request as well, keeping the queue aligned.
                    PendingRequest request = pendingRequests.remove(0);
                    // Failure reports use appContext, not the context queued with the request.
                    reportLoadFailure(adError.getCode(), adError.getFullErrorInfo(), appContext, request.adRequest, request.preLoad, request.internalPreLoad);
                }
            });
        }
        // Local extras carry the size converted back to pixels with DensityUtils.dip2px, even
        // though the width was computed in dp above.
        Map<String, Object> extraMap = new HashMap<>();
        extraMap.put("key_width", DensityUtils.dip2px(context, dealWidth));
        extraMap.put("key_height", DensityUtils.dip2px(context, dealHeight));
        // Each network-specific key is added only when TopOnUtils.hasClass finds that adapter's
        // class at runtime.
        if (TopOnUtils.hasClass("com.anythink.network.toutiao.TTATConst")) {//穿山甲
            extraMap.put("tt_image_height", 0);
        }
        if (TopOnUtils.hasClass("com.qq.e.ads.nativ.ADSize")) {//广点通
            extraMap.put("gdtad_height", -2);
        }
        AdLogger.debug(logTag, "LoadexpressfromTop ....." + DensityUtils.dip2px(context, dealWidth) + "h=" + DensityUtils.dip2px(context, dealHeight));
        // Extras are set again before every request because the ATNative instance is shared across
        // loads.
        atNative.setLocalExtra(extraMap);
        atNative.makeAdRequest();
    }

    /**
     * Reports a failed load using the same type precedence as success. It then clears preLoading
     * for preloads and notifies the caller: onPreLoadResult(false) for a caller preload,
     * onLoadResult(null) for a normal load, and nothing for an internal preload. After a normal
     * failure, unless destroyed, it hands the request to startPreLoad along with the current
     * preLoading value.
     */
    private void reportLoadFailure(String code, String message, Context context, AdRequest adRequest, boolean preLoadAd, boolean internalPreLoad) {
        /**
         * 加载失败
         */
        if (this.isDestroyed) {
            AdReporter.reportLoadResultByType(context, adRequest.getConfigData(), adRequest.getPosId(), false, String.valueOf(code), message,
                    getRequestTime(), true, 3);
        } else if (internalPreLoad) {
            AdReporter.reportLoadResultByType(context, adRequest.getConfigData(), adRequest.getPosId(), false, String.valueOf(code), message,
                    getRequestTime(), true, 2);
        } else if (preLoadAd) {
            AdReporter.reportLoadResultByType(context, adRequest.getConfigData(), adRequest.getPosId(), false, String.valueOf(code), message,
                    getRequestTime(), true, 1);
        } else {
            AdReporter.reportLoadResult(context, adRequest.getConfigData(), adRequest.getPosId(), false, String.valueOf(code), message,
                    getRequestTime());
        }
        if (preLoadAd || internalPreLoad) {
            this.preLoading = false;
        }
        if (preLoadAd) {
            if (adRequest.getListener() != null) {
                adRequest.getListener().onPreLoadResult(false, adRequest.getConfigData(), String.valueOf(code), message);
            }
        } else if (!internalPreLoad) {
            if (adRequest.getListener() != null) {
                adRequest.getListener().onLoadResult(null, adRequest.getConfigData(), String.valueOf(code), message);
            }
            if (!isDestroyed) {
                startPreLoad(context, adRequest, this.preLoading);
            }
        }
    }

    @Override
    public void onAdsLoaded(List<NativeAd> adList, Context context, AdRequest adRequest,
                            boolean isCacheValid, boolean preLoadAd, boolean internalPreLoad) {
        List<AdBaseView> partAdViews = new ArrayList<>();
        for (NativeAd nativeAd : adList) {
            // destroyed or preloaded ads go into the cache instead of the UI
            if (isDestroyed || preLoadAd || internalPreLoad) {
                putCached(adRequest.getConfigData(), nativeAd);
            } else {
                AdBaseView adView = createAdView(context, adRequest, nativeAd);
                if (adView != null) {
                    // setUseCache gets the inverse of isCacheValid. Both callers in this class
                    // pass true, so their views get setUseCache(false).
                    if (isCacheValid) {
                        adView.setUseCache(false);
                    } else {
                        adView.setUseCache(true);
                    }
                    partAdViews.add(adView);
                    // Tracked weakly so onResume, onPause and onDestroy can reach the view without
                    // keeping it from collection.
                    cachedViews.add(new WeakReference<AdBaseView>(adView));
                    AdLogger.debug(logTag, "on ExpFeedAdLoaded: successend");
                }
            }
        }
        dispatchAdViews(context, adRequest, preLoadAd, partAdViews, null, internalPreLoad, isDestroyed);
    }

    /**
     * Returns null only for a null context. Otherwise it binds the ad with the request's position,
     * which loadFromPartner has already replaced with the resized one.
     */
    public NativeAdView createAdView(Context context, AdRequest adRequest, NativeAd nativeAd) {
        if (context == null) {
            AdLogger.debug(logTag, "context is null");
            return null;
        } else {
            return new NativeAdView(context, adRequest.getConfigData(), adRequest.getPosId()).bind(nativeAd, adRequest, adRequest.getAdPosition());
        }
    }

    @Override
    public void putCached(AdConfigData configData, NativeAd ad) {
        AdLogger.debug(logTag, "putCached..，放入缓存");
        //放入缓存
        AdCache.put(new AdCache.CacheEntry<NativeAd>(ad, configData.partnerPosId, getCacheDuration()) {
            @Override
            public void onExpired() {
                //清楚一个缓存数据
                AdLogger.debug(logTag, "缓存超时，清楚一个缓存数据");
                if (getData() != null && (getData() instanceof NativeAd)) {
                    AdLogger.debug(logTag, "缓存超时，清楚一个缓存穿山甲数据");
                    getData().destory();
                }
            }
        }, configData);
    }

    //返回适合的宽
    private int minScreenWidth(Context context) {
        // Takes the smaller of screen width and height, so the fallback width is the same in
        // portrait and landscape. For example, 1080 by 2340 gives 1080, and 2340 by 1080 also
        // gives 1080.
        int width = ScreenUtils.getScreenWidth(context);
        int height = ScreenUtils.getScreenHeight(context);
        int minWidth = Math.min(width, height);
        AdLogger.debug(logTag, "min width = " + minWidth);
        return minWidth;
    }

    /**
     * Records one network request's context, request and preload flags, which the listener reads
     * back when that request's result arrives.
     */
    private static class PendingRequest {
        final Context context;
        final AdRequest adRequest;
        final boolean preLoad;
        final boolean internalPreLoad;

        PendingRequest(Context context, AdRequest adRequest, boolean preLoad, boolean internalPreLoad) {
            this.context = context;
            this.adRequest = adRequest;
            this.preLoad = preLoad;
            this.internalPreLoad = internalPreLoad;
        }
    }
}
