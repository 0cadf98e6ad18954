/*
 * Loads Baidu banners and feeds with BaiduNativeManager. loadBanner and loadNativeFeed share
 * loadNative, which renders the first NativeResponse through a NativeRender and passes the result
 * to its done. loadExpressFeed tries the cache and otherwise calls loadFromPartner, whose results
 * reach onAdsLoaded, where each ExpressResponse becomes a view or goes to the cache. Every view
 * made is kept in views so pause, resume and destroy reach it. Once onDestroy runs, the destroyed
 * flag keeps later answers from making new views.
 */
package com.smart.system.advertisement.baidu;

import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.AdRequest;
import com.smart.system.advertisement.BaseAdLoader;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.baidunative.BaiduExpressFeedView;
import com.smart.system.advertisement.baidunative.BaiduNativeBannerView;
import com.smart.system.advertisement.baidunative.BaiduNativeFeedView;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.log.AdLogger;
import com.smart.system.advertisement.report.AdReporter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads BMOB banners and feeds through Baidu's feed API: a banner or a self-rendered feed from a
 * NativeResponse, a template feed from an ExpressResponse (template feeds are cached and
 * preloaded). Pause, resume and destroy reach the views it made.
 */
public class BaiduFeedAd extends BaseAdLoader<ExpressResponse> {
    private static final String TAG = "BaiduFeedAd";

    private final List<AdBaseView> views = new ArrayList<>();
    /**
     * Set by onDestroy and never cleared, so this loader makes no more views once destroyed.
     */
    private boolean destroyed;

    @Override
    public void onDestroy() {
        AdLogger.debug(TAG, "onDestroy views:" + views.size());
        // Set before the views are destroyed, so a load answering later finds it and renders
        // nothing.
        destroyed = true;
        for (AdBaseView view : views) {
            view.onDestroy();
        }
        // Emptied so later pause or resume calls no longer reach destroyed views.
        views.clear();
    }

    @Override
    public void onPause() {
        for (AdBaseView view : views) {
            view.onPause();
        }
    }

    @Override
    public void onResume() {
        for (AdBaseView view : views) {
            view.onResume();
        }
    }

    public void loadBanner(Context context, String posId, AdConfigData config, AdPosition position, JJAdManager.BannerAdListener listener) {
        loadNative(context, posId, config, new NativeRender() {
            @Override
            AdBaseView render(NativeResponse response) {
                return new BaiduNativeBannerView(context, config, posId, listener).renderAd(response, position, true, null, 0);
            }

            // A null view means no ad came, rendering failed or the loader was destroyed, and
            // becomes onError with the reported code.
            @Override
            void done(AdBaseView view, String code, String msg) {
                if (view != null) {
                    listener.onAdLoaded(view);
                } else {
                    listener.onError(config, code, msg);
                }
            }
        });
    }

    public void loadNativeFeed(Context context, String posId, AdConfigData config, AdPosition position,
                               JJAdManager.FeedAdListener listener, JJAdManager.NativeFeedAdListener closeListener) {
        loadNative(context, posId, config, new NativeRender() {
            @Override
            AdBaseView render(NativeResponse response) {
                return new BaiduNativeFeedView(context, config, posId, closeListener).renderAd(response, position);
            }

            @Override
            void done(AdBaseView view, String code, String msg) {
                // loadNative renders at most one response, so success gives a one-item list and
                // failure null, as FeedAdListener expects.
                listener.onLoadResult(view == null ? null : Collections.singletonList(view), config, code, msg);
            }
        });
    }

    /**
     * Lets the banner and self-rendered feed share one request and report path: render builds the
     * view and done hands on the outcome.
     */
    private abstract static class NativeRender {
        /**
         * The view of the ad, or null when it cannot be rendered.
         */
        abstract AdBaseView render(NativeResponse response);

        abstract void done(AdBaseView view, String code, String msg);
    }

    private void loadNative(Context context, String posId, AdConfigData config, NativeRender render) {
        // Marked before the request so getLoadDuration, used in both answers, counts from here.
        markLoadStart();
        // Type 3 is the value loadFromPartner uses for a load that is not a preload.
        AdReporter.reportRequest(context, config, posId, 3);
        BaiduNativeManager manager = new BaiduNativeManager(context, config.partnerPosId);
        manager.setAppSid(config.partnerAppId);
        manager.loadFeedAd(null, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                // Only the first response is rendered: a list of three gives one view from item 0.
                // A destroyed loader, null or empty list skips render entirely.
                AdBaseView view = destroyed || list == null || list.isEmpty() ? null : render.render(list.get(0));
                // "render failed" also covers the destroyed and empty-list cases, though no render
                // was tried.
                String msg = view != null ? "success" : "render failed";
                AdReporter.reportLoadResult(context, config, posId, view != null, 0, msg, getLoadDuration());
                if (view != null) {
                    views.add(view);
                }
                // Code "0" is passed even when rendering failed, since Baidu answered without an
                // error.
                render.done(view, "0", msg);
            }

            @Override
            public void onNativeFail(int code, String msg) {
                // Routed through onNoAd so a failure is reported and passed to done exactly once,
                // just as no ad is.
                onNoAd(code, msg);
            }

            @Override
            public void onNoAd(int code, String msg) {
                AdReporter.reportLoadResult(context, config, posId, false, code, msg, getLoadDuration());
                render.done(null, String.valueOf(code), msg);
            }

            @Override
            public void onLpClosed() {
            }

            @Override
            public void onVideoDownloadFailed() {
            }

            @Override
            public void onVideoDownloadSuccess() {
            }
        });
    }

    /**
     * A template feed: from the cache when it holds one, else from Baidu.
     */
    public void loadExpressFeed(Context context, String posId, int count, AdConfigData config, AdPosition position, JJAdManager.FeedAdListener listener) {
        AdRequest request = new AdRequest.AdRequestBuilder().configData(config).posId(posId).adPosition(position).listener(listener).build();
        // On a cache hit no Baidu request is made at all.
        if (loadFromCache(context, count, config, request)) {
            return;
        }
        loadFromPartner(request, context, count, false, false);
    }

    @Override
    public void loadFromPartner(AdRequest request, Context context, int loadCount, boolean preLoad, boolean internalPreLoad) {
        AdConfigData config = request.getConfigData();
        // preLoad gives 1, internalPreLoad 2, a plain load 3; when both flags are true, preLoad
        // wins.
        int type = preLoad ? 1 : internalPreLoad ? 2 : 3;
        if (preLoad || internalPreLoad) {
            // Set for both preload kinds; onNativeFail clears it when such a load fails.
            preLoading = true;
        }
        markLoadStart();
        AdReporter.reportRequest(context, config, request.getPosId(), type);
        BaiduNativeManager manager = new BaiduNativeManager(context, config.partnerPosId);
        manager.setAppSid(config.partnerAppId);
        manager.loadExpressAd(null, new BaiduNativeManager.ExpressAdListener() {
            @Override
            public void onNativeLoad(List<ExpressResponse> list) {
                // Success is reported before any view is built, so a list that renders nothing
                // still counts as a load.
                AdReporter.reportLoadResult(context, config, request.getPosId(), true, "0", "success", getLoadDuration(), true, type);
                onAdsLoaded(list, context, request, true, preLoad, internalPreLoad);
            }

            @Override
            public void onNativeFail(int code, String msg) {
                AdReporter.reportLoadResult(context, config, request.getPosId(), false, String.valueOf(code), msg, getLoadDuration(), true, type);
                if (preLoad || internalPreLoad) {
                    preLoading = false;
                }
                // A preload answers onPreLoadResult(false), a plain load onLoadResult with null
                // views, and an internal preload tells no listener.
                if (preLoad) {
                    request.getListener().onPreLoadResult(false, config, String.valueOf(code), msg);
                } else if (!internalPreLoad) {
                    request.getListener().onLoadResult(null, config, String.valueOf(code), msg);
                }
            }
        });
    }

    @Override
    public void onAdsLoaded(List<ExpressResponse> ads, Context context, AdRequest request, boolean isCacheValid, boolean preLoad, boolean internalPreLoad) {
        List<AdBaseView> adViews = new ArrayList<>();
        for (ExpressResponse ad : ads) {
            // Preloads, and loads answering after destroy, put each response in the cache instead
            // of making a view, for a later loadExpressFeed to take.
            if (destroyed || preLoad || internalPreLoad) {
                putCached(request.getConfigData(), ad);
                continue;
            }
            BaiduExpressFeedView view = new BaiduExpressFeedView(context, request.getConfigData(), request.getPosId()).render(ad, request.getListener());
            // From loadFromPartner isCacheValid is true, so views made here get
            // setUseCache(false).
            view.setUseCache(!isCacheValid);
            views.add(view);
            adViews.add(view);
        }
        // adViews is empty when every response went to the cache, and the destroyed state is
        // passed along with it.
        dispatchAdViews(context, request, preLoad, adViews, null, internalPreLoad, destroyed);
    }
}
