package com.smart.system.advertisement;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.ViewGroup;

import com.smart.system.advertisement.baidu.BaiduFeedAd;
import com.smart.system.advertisement.baidu.BaiduSplashAd;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.log.AdLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The ad manager: pages ask it for ads by ad id (a spot of the spot config), and it hands each
 * request to the partner that the spot names.
 */
public class JJAdManager {
    private static final String TAG = "JJAdManager";
    private static final JJAdManager INSTANCE = new JJAdManager();
    /**
     * The partner this library has loaders for (Baidu). A source of any other partner (TT) is
     * skipped for the spot's next source.
     */
    private static final String PARTNER_BMOB = "BMOB";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The spot config: each ad id's sources, in the config's order.
     */
    private final Map<String, List<AdConfigData>> spots = new HashMap<>();
    /**
     * The loaders started for each ad id, with the context that asked, for pause, resume and
     * destroy. Main thread only.
     */
    private final Map<String, List<Pair<Context, BaseAdLoader<?>>>> loaders = new HashMap<>();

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

    public interface AdEventListener {
        void onAdLoaded(AdBaseView bannerView);

        void onAdClose();

        void onADDismissed();

        void onAdClick();

        void onError();

        void onADExposure(String adType);
    }

    public interface ADNativeUnifiedListener {
        /**
         * Ads as data for the caller to render, and/or as views.
         */
        void loadAdSuccess(List<AdBaseData> list, List<AdBaseView> listADViews);

        /**
         * Template ads, as views; null when none loaded.
         */
        void loadAdSuccess(List<AdBaseView> listADViews);

        void removeView(AdBaseView adView);
    }

    public interface PreLoadAdEventListener {
        void preLoadedAd(boolean isSuccess);
    }

    public interface NativeBannerAdListener {
        void onAdClose();

        void onAdExposure();

        void onAdClick();
    }

    public interface BannerAdListener extends NativeBannerAdListener {
        void onError(AdConfigData adConfigData, String code, String msg);

        void onAdLoaded(AdBaseView adView);

        void onAdDismissed();

        void onAdShow();
    }

    public interface NativeFeedAdListener {
        void onAdClose(AdBaseView adView);
    }

    public interface FeedAdListener {
        void onDislike(AdBaseView adView);

        /**
         * The request's views, or null when it failed.
         */
        void onLoadResult(List<AdBaseView> adViews, AdConfigData adConfigData, String code, String msg);

        void onPreLoadResult(boolean success, AdConfigData adConfigData, String code, String msg);
    }

    /**
     * Baidu reports onRewardVerify and onError, TopOn onReward and onAdError: the TopOn ones pass
     * on to the Baidu ones, so a caller implements each pair once.
     */
    public interface RewardListener {
        void onAdLoaded(AdConfigData adConfigData);

        void onAdShow();

        void onAdClick();

        void onAdClose();

        void onVideoComplete();

        void onRewardVerify();

        default void onReward() {
            onRewardVerify();
        }

        void onError(int code, String msg, AdConfigData adConfigData);

        default void onAdError(int code, String msg, AdConfigData adConfigData) {
            onError(code, msg, adConfigData);
        }
    }

    public static JJAdManager getInstance() {
        return INSTANCE;
    }

    /**
     * Null, finishing or destroyed: no ad is shown for it.
     */
    public static boolean isDestroy(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * Takes the spot config, {"data":[{"i":adId, "t":type, "sourceArr":[{"i":partner, "si":slot,
     * "ai":appId, ...}, ...]}, ...]}, in place of any earlier one. Text that is not such JSON
     * leaves no spots.
     */
    public void init(Context context, String spotJson) {
        spots.clear();
        try {
            JSONArray data = new JSONObject(spotJson).optJSONArray("data");
            for (int i = 0; data != null && i < data.length(); i++) {
                JSONObject spot = data.getJSONObject(i);
                JSONArray sourceArr = spot.optJSONArray("sourceArr");
                List<AdConfigData> sources = new ArrayList<>();
                for (int j = 0; sourceArr != null && j < sourceArr.length(); j++) {
                    sources.add(new AdConfigData(spot, sourceArr.getJSONObject(j)));
                }
                spots.put(spot.optString("i"), sources);
            }
        } catch (JSONException e) {
            AdLogger.debug(TAG, "init bad spot config: " + e);
        }
        AdLogger.debug(TAG, "init spots:" + spots.keySet());
    }

    /**
     * The first source of the spot that has a loader here; the partners passed over are added to
     * skipped. Null when the spot is unknown or has no such source.
     */
    private AdConfigData route(String adId, List<String> skipped) {
        List<AdConfigData> sources = spots.get(adId);
        if (sources != null) {
            for (AdConfigData source : sources) {
                if (PARTNER_BMOB.equals(source.partner)) {
                    return source;
                }
                skipped.add(source.partner);
            }
        }
        return null;
    }

    private <L extends BaseAdLoader<?>> L register(String adId, Context context, L loader) {
        List<Pair<Context, BaseAdLoader<?>>> list = loaders.get(adId);
        if (list == null) {
            list = new ArrayList<>();
            loaders.put(adId, list);
        }
        list.add(new Pair<Context, BaseAdLoader<?>>(context, loader));
        return loader;
    }

    /**
     * The loaders of the ad ids started from activity (from any context when it is null); remove
     * also forgets them.
     */
    private List<BaseAdLoader<?>> find(List<String> adIds, Activity activity, boolean remove) {
        List<BaseAdLoader<?>> found = new ArrayList<>();
        for (String adId : adIds) {
            List<Pair<Context, BaseAdLoader<?>>> list = loaders.get(adId);
            if (list == null) {
                continue;
            }
            for (Iterator<Pair<Context, BaseAdLoader<?>>> it = list.iterator(); it.hasNext(); ) {
                Pair<Context, BaseAdLoader<?>> entry = it.next();
                if (activity == null || entry.first == activity) {
                    found.add(entry.second);
                    if (remove) {
                        it.remove();
                    }
                }
            }
        }
        return found;
    }

    /**
     * Shows a splash ad for adId in container. An id with no usable source in the spot config is
     * answered with onError, posted on the main thread.
     */
    public void showSplashAd(Activity activity, String scene, ViewGroup container, String adId,
                             LoadSplashListener listener, boolean finishOnJump) {
        List<String> skipped = new ArrayList<>();
        AdConfigData config = route(adId, skipped);
        if (config == null) {
            String message = "no ad source for " + adId + (skipped.isEmpty() ? "" : ", skipped " + skipped);
            mainHandler.post(() -> listener.onError("0", message));
            return;
        }
        register(adId, activity, new BaiduSplashAd())
                .showSplash(activity, scene, config, container, listener, finishOnJump, new AdPosition.Builder().build());
    }

    /**
     * Loads a banner for adId; every event reaches listener, and a spot with no usable source
     * answers onError.
     */
    public void getBannerAdView(Context context, String posId, String adId, AdEventListener listener, AdPosition adPosition) {
        AdConfigData config = route(adId, new ArrayList<>());
        if (config == null) {
            mainHandler.post(listener::onError);
            return;
        }
        register(adId, context, new BaiduFeedAd()).loadBanner(context, posId, config, adPosition, new BannerAdListener() {
            @Override
            public void onError(AdConfigData adConfigData, String code, String msg) {
                AdLogger.debug(TAG, "banner " + adConfigData + " onError " + code + " " + msg);
                listener.onError();
            }

            @Override
            public void onAdLoaded(AdBaseView adView) {
                listener.onAdLoaded(adView);
            }

            @Override
            public void onAdDismissed() {
                listener.onADDismissed();
            }

            @Override
            public void onAdShow() {
                listener.onADExposure(config.partner);
            }

            @Override
            public void onAdClose() {
                listener.onAdClose();
            }

            @Override
            public void onAdExposure() {
                listener.onADExposure(config.partner);
            }

            @Override
            public void onAdClick() {
                listener.onAdClick();
            }
        });
    }

    /**
     * Loads feed ads for adId: rendered by the partner's template (the views, through the
     * single-list loadAdSuccess) or, with renderSelf, by this library's own layout (through the
     * two-list one). A view that asks to be dropped reaches removeView. A spot with no usable
     * source, or a failed load, answers with null views.
     */
    public void getFeedAdView(Context context, String posId, String adId, int adCount, boolean renderSelf,
                              ADNativeUnifiedListener listener, AdPosition adPosition) {
        AdConfigData config = route(adId, new ArrayList<>());
        FeedAdListener feedListener = new FeedAdListener() {
            @Override
            public void onDislike(AdBaseView adView) {
                AdLogger.debug(TAG, "feed " + adId + " onDislike " + adView);
            }

            @Override
            public void onLoadResult(List<AdBaseView> adViews, AdConfigData adConfigData, String code, String msg) {
                AdLogger.debug(TAG, "feed " + adId + " onLoadResult " + adViews + " " + code + " " + msg);
                for (AdBaseView view : adViews == null ? new ArrayList<AdBaseView>() : adViews) {
                    view.setFeedViewOperateListener(() -> listener.removeView(view));
                }
                if (renderSelf) {
                    listener.loadAdSuccess(null, adViews);
                } else {
                    listener.loadAdSuccess(adViews);
                }
            }

            @Override
            public void onPreLoadResult(boolean success, AdConfigData adConfigData, String code, String msg) {
            }
        };
        if (config == null) {
            mainHandler.post(() -> feedListener.onLoadResult(null, null, "0", "no ad source for " + adId));
            return;
        }
        BaiduFeedAd loader = register(adId, context, new BaiduFeedAd());
        if (renderSelf) {
            loader.loadNativeFeed(context, posId, config, adPosition, feedListener, listener::removeView);
        } else {
            loader.loadExpressFeed(context, posId, adCount, config, adPosition, feedListener);
        }
    }

    /**
     * Loads template feed ads for adId into the cache, where the next getFeedAdView for it finds
     * them.
     */
    public void preLoadFeedAd(Context context, String posId, String adId, int adCount, PreLoadAdEventListener listener, AdPosition adPosition) {
        AdConfigData config = route(adId, new ArrayList<>());
        if (config == null) {
            mainHandler.post(() -> listener.preLoadedAd(false));
            return;
        }
        AdRequest request = new AdRequest.AdRequestBuilder().configData(config).posId(posId).adPosition(adPosition)
                .listener(new FeedAdListener() {
                    @Override
                    public void onDislike(AdBaseView adView) {
                    }

                    @Override
                    public void onLoadResult(List<AdBaseView> adViews, AdConfigData adConfigData, String code, String msg) {
                    }

                    @Override
                    public void onPreLoadResult(boolean success, AdConfigData adConfigData, String code, String msg) {
                        listener.preLoadedAd(success);
                    }
                }).build();
        register(adId, context, new BaiduFeedAd()).loadFromPartner(request, context, adCount, true, false);
    }

    public void onResume(List<String> adIds) {
        onResume(adIds, null);
    }

    public void onPause(List<String> adIds) {
        onPause(adIds, null);
    }

    public void onDestroy(List<String> adIds) {
        onDestroy(adIds, null);
    }

    /**
     * Resumes the loaders of the ad ids that activity started (all of them when it is null).
     */
    public void onResume(List<String> adIds, Activity activity) {
        for (BaseAdLoader<?> loader : find(adIds, activity, false)) {
            loader.onResume();
        }
    }

    public void onPause(List<String> adIds, Activity activity) {
        for (BaseAdLoader<?> loader : find(adIds, activity, false)) {
            loader.onPause();
        }
    }

    /**
     * Destroys and forgets the loaders of the ad ids that activity started (all of them when it is
     * null).
     */
    public void onDestroy(List<String> adIds, Activity activity) {
        for (BaseAdLoader<?> loader : find(adIds, activity, true)) {
            loader.onDestroy();
        }
    }
}
