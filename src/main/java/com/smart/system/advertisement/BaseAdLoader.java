package com.smart.system.advertisement;

import android.content.Context;
import android.os.SystemClock;

import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.config.AdDefaults;
import com.smart.system.advertisement.log.AdLogger;

import java.util.List;

/**
 * Loads a partner's ads (T) for one ad id. JJAdManager passes the page's pause, resume and destroy
 * on to it. Feed loaders answer from AdCache when they can, else ask the partner; preloads and
 * answers that come after the loader was destroyed go to the cache.
 */
public abstract class BaseAdLoader<T> {
    private static final String TAG = "BaseAdLoader";

    /**
     * True while a preload (the caller's or an internal one) is running.
     */
    protected boolean preLoading;
    private long loadStart;

    public abstract void onDestroy();

    public abstract void onPause();

    public abstract void onResume();

    protected void markLoadStart() {
        loadStart = SystemClock.elapsedRealtime();
    }

    protected long getLoadDuration() {
        return SystemClock.elapsedRealtime() - loadStart;
    }

    /**
     * The load duration for loaders that never mark a start: the first call starts the clock.
     */
    protected long getRequestTime() {
        if (loadStart == 0) {
            markLoadStart();
        }
        return getLoadDuration();
    }

    protected void removeExpiredCache() {
        AdCache.removeExpired();
    }

    protected long getCacheDuration() {
        return AdDefaults.cacheDuration;
    }

    /**
     * Answers the request with up to loadCount cached ads of the partner slot. False when the
     * cache has none, so the caller asks the partner.
     */
    public boolean loadFromCache(Context context, int loadCount, AdConfigData configData, AdRequest adRequest) {
        removeExpiredCache();
        List<T> ads = AdCache.take(configData.partnerPosId, loadCount);
        if (ads.isEmpty()) {
            return false;
        }
        AdLogger.debug(TAG, "loadFromCache " + configData + " ads:" + ads.size());
        onAdsLoaded(ads, context, adRequest, false, false, false);
        return true;
    }

    /**
     * Asks the partner; preLoad is the caller's preload, internalPreLoad one started after a failure.
     */
    public void loadFromPartner(AdRequest adRequest, Context context, int loadCount, boolean preLoad, boolean internalPreLoad) {
    }

    /**
     * The partner's (isCacheValid true) or the cache's ads for the request.
     */
    public void onAdsLoaded(List<T> ads, Context context, AdRequest adRequest, boolean isCacheValid, boolean preLoad, boolean internalPreLoad) {
    }

    public void putCached(AdConfigData configData, T ad) {
        AdCache.put(new AdCache.CacheEntry<T>(ad, configData.partnerPosId, getCacheDuration()) {
            @Override
            public void onExpired() {
            }
        }, configData);
    }

    /**
     * Hands loaded views to the request's listener: a preload only reports success, a normal
     * request gets the views; an internal preload, or a loader already destroyed, tells nobody
     * (its ads are in the cache).
     */
    public void dispatchAdViews(Context context, AdRequest adRequest, boolean preLoad, List<AdBaseView> adViews, List<?> adDatas, boolean internalPreLoad, boolean destroyed) {
        if (preLoad || internalPreLoad) {
            preLoading = false;
        }
        JJAdManager.FeedAdListener listener = adRequest.getListener();
        if (internalPreLoad || destroyed || listener == null) {
            return;
        }
        if (preLoad) {
            listener.onPreLoadResult(true, adRequest.getConfigData(), "0", "success");
        } else {
            listener.onLoadResult(adViews, adRequest.getConfigData(), "0", "success");
        }
    }

    /**
     * After a failed load, asks the partner once more in the background (an internal preload), so
     * that the next request finds an ad in the cache. Skipped while a preload runs.
     */
    public void startPreLoad(Context context, AdRequest adRequest, boolean preLoading) {
        if (preLoading) {
            return;
        }
        AdLogger.debug(TAG, "startPreLoad " + adRequest.getConfigData());
        loadFromPartner(adRequest, context, 1, false, true);
    }
}
