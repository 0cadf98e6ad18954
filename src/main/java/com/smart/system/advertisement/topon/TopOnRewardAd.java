/*
 * Loads and shows a TopOn rewarded video for an activity, forwarding the SDK's events to a
 * JJAdManager.RewardListener and to AdReporter. showRewardAd stores the call's activity,
 * placement, config and listener, resets the per-show flags, and calls fetchRewardAd.
 * fetchRewardAd checks the network, any in-flight request and destruction. It can show an
 * already-loaded ad, and otherwise builds a new ATRewardVideoAd and loads it. With showQuickly,
 * the load callback shows the ad as soon as it is ready; without it, the ad is only loaded. After
 * show(), a delayed message adds a custom window view unless playback or load-failure events
 * remove it first.
 */
package com.smart.system.advertisement.topon;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoExListener;
import com.smart.system.advertisement.BaseAdLoader;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.log.AdLogger;
import com.smart.system.advertisement.report.AdReporter;
import com.smart.system.advertisement.utils.common.NetworkUtils;
import com.smart.system.advertisement.window.AdWindowManager;

/**
 * Extends the raw BaseAdLoader and uses its inherited removeExpiredCache and getRequestTime.
 */
public class TopOnRewardAd extends BaseAdLoader {
    private static final int MSG_SHOW_CUSTOM_VIEW = 1000;

    /**
     * Holds the activity from the latest showRewardAd. Callback reports and adding or removing the
     * custom view use it, and onDestroy leaves it set.
     */
    private Context context;
    private AdConfigData adConfig;

    private JJAdManager.RewardListener listener;
    private String placementId;
    private boolean isClosed = false;
    /**
     * Set when playback ends and reset by showRewardAd. A close after it is set skips the close
     * report.
     */
    private boolean isRewarded = false;
    /**
     * Prevents a second fetch while a load is in flight. It is cleared by load success, load
     * failure, a successful quick show, or onDestroy.
     */
    private boolean isRequesting = false;
    private boolean isCachedReady = false;
    private boolean isRewardPending = false;
    /**
     * Set by onDestroy and reset by showRewardAd. While it is set, fetchRewardAd reports
     * "isDestory" and showAd refuses to show.
     */
    private boolean isDestroyed = false;

    /**
     * Replaced on every network load. showAd uses whichever instance is current, if it is ready.
     */
    private ATRewardVideoAd rewardVideoAd;

    public TopOnRewardAd(Context appContext) {
    }

    @Override
    public void onDestroy() {
        AdLogger.debug("TopOnRewardAd", "onDestroy ->");
        isDestroyed = true;
        if (rewardVideoAd != null) {
            rewardVideoAd.setAdSourceStatusListener(null);
            rewardVideoAd.setAdDownloadListener(null);
            rewardVideoAd.setAdListener(null);
            rewardVideoAd = null;
        }
        // Late SDK callbacks find no listener, and every callback checks for null. The detached
        // load callbacks can no longer clear isRequesting, so it is cleared here.
        listener = null;
        isRequesting = false;
        removeCustomView();
    }

    /**
     * Runs on the main looper so the custom view is added on the UI thread on
     * MSG_SHOW_CUSTOM_VIEW.
     */
    private Handler customViewHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == MSG_SHOW_CUSTOM_VIEW) {
                AdLogger.debug("TopOnRewardAd", "MSG_SHOW_CUSTOM_VIEW ->");
                AdWindowManager.getInstance().showCustomView(context);
            }
        }
    };

    /**
     * Cancels the pending message before removing the view, so a queued message cannot add the
     * view back after removal.
     */
    private void removeCustomView() {
        AdLogger.debug("TopOnRewardAd", "removeCustomViewIfNeed ->");
        customViewHandler.removeMessages(MSG_SHOW_CUSTOM_VIEW);
        AdWindowManager.getInstance().removeCustomView(context);
    }

    private void showCustomViewDelayed() {
        AdLogger.debug("TopOnRewardAd", "showCustomViewIfNeed ->");
        // The custom view appears 10000 ms (10 s) after show() unless play start, play end, play
        // failure or load failure removes it first.
        customViewHandler.sendEmptyMessageDelayed(MSG_SHOW_CUSTOM_VIEW, 10000);
    }

    @Override
    public void onResume() {
        AdLogger.debug("TopOnRewardAd", "onResume ->");
    }

    @Override
    public void onPause() {
        AdLogger.debug("TopOnRewardAd", "onPause ->");
    }

    /**
     * Resets isClosed, isRewarded and isDestroyed, so a loader destroyed earlier can be used
     * again. isRequesting is not reset, so a call made during an earlier load returns without any
     * callback.
     */
    public void showRewardAd(Activity activity, String posId,
                             AdConfigData configData, JJAdManager.RewardListener listener, boolean showQuickly) {
        AdLogger.debug("TopOnRewardAd", "showRewardAd ->isShowQuikcly" + showQuickly);
        this.context = activity;
        this.placementId = posId;
        this.adConfig = configData;
        this.listener = listener;
        this.isClosed = false;
        this.isRewarded = false;
        this.isDestroyed = false;
        fetchRewardAd(activity, configData, showQuickly);
    }

    private void fetchRewardAd(Activity activity, AdConfigData configData, boolean showQuickly) {
        AdLogger.debug("TopOnRewardAd", "fetchRewardAd ->" + showQuickly);

        // The network check comes first, so a disconnected device gets onAdError(0, ...) even
        // while a load is in flight.
        if (!NetworkUtils.isNetworkConnected(activity)) {
            AdLogger.debug("TopOnRewardAd", "fetchRewardAd -> net disconnect");
            if (listener != null) {
                listener.onAdError(0, "network disconnect!", configData);
            }
            return;
        }
        if (isRequesting) {
            AdLogger.debug("TopOnRewardAd", "ad is requesting.");
            return;
        }
        if (JJAdManager.isDestroy(activity) || isDestroyed) {
            if (listener != null) {
                listener.onAdError(0, "isDestory", configData);
            }
            return;
        }
        // Set before the quick-show attempt. A quick show clears it, otherwise the load callbacks do.
        isRequesting = true;
        // A quick show succeeds only if the current rewardVideoAd is already loaded. Otherwise a
        // new load starts, and it shows when the load completes.
        if (showQuickly) {
            if (showAd(activity)) {
                isRequesting = false;
                return;
            }
        }
        removeExpiredCache();

        //add report
        if (!showQuickly) {
            // Request type 1 is a load-only call and type 3 a quick show.
            AdReporter.reportRequest(activity, configData, placementId, 1);
        } else {
            AdReporter.reportRequest(activity, configData, placementId, 3);
        }

        // Each load builds a new ATRewardVideoAd, and its listener captures this call's activity,
        // configData and showQuickly.
        rewardVideoAd = new ATRewardVideoAd(activity, configData.partnerPosId);
        rewardVideoAd.setAdListener(new ATRewardVideoExListener() {
            @Override
            public void onReward(ATAdInfo entity) {
                AdLogger.debug("TopOnRewardAd", "onReward:\n" + entity.toString());
                if (listener != null) {
                    listener.onReward();
                }
                isCachedReady = false;
            }

            @Override
            public void onAgainReward(ATAdInfo entity) {
                AdLogger.debug("TopOnRewardAd", "onAgainReward:\n" + entity.toString());
            }

            @Override
            public void onDeeplinkCallback(ATAdInfo entity, boolean isSuccess) {
                AdLogger.debug("TopOnRewardAd", "onDeeplinkCallback:" + entity.toString() + "--status:" + isSuccess);
            }

            @Override
            public void onRewardedVideoAdLoaded() {
                AdLogger.debug("TopOnRewardAd", "onRewardedVideoAdLoaded");
                //add report
                if (!showQuickly) {
                    // Load-only calls report type 1, and quick shows use the untyped
                    // reportLoadResult. These reports read the context, adConfig and placementId
                    // fields as they are when the callback runs.
                    AdReporter.reportLoadResultByType(context, adConfig, placementId, true, "0", "success", getRequestTime(),
                            true, 1);
                } else {
                    AdReporter.reportLoadResult(context, adConfig, placementId, true, 0, "success", getRequestTime());
                }
                if (listener != null) {
                    listener.onAdLoaded(configData);
                }
                isCachedReady = true;
                // Cleared before the quick show, so a later fetch is not blocked by this load.
                isRequesting = false;
                if (showQuickly) {
                    AdLogger.debug("TopOnRewardAd", "onRewardVideoCached ->showAd");
                    showAd(activity);
                }
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                AdLogger.debug("TopOnRewardAd", "onRewardedVideoAdFailed error:" + adError.getFullErrorInfo());
                isRequesting = false;
                if (listener != null) {
                    // A non-numeric SDK error code is passed to the listener as -1, while the
                    // report keeps the code's string form.
                    int realCode = -1;
                    try {
                        realCode = Integer.parseInt(adError.getCode());
                    } catch (NumberFormatException ignored) {
                    }
                    listener.onAdError(realCode, adError.getFullErrorInfo(), adConfig);
                }
                //add report
                if (!showQuickly) {
                    AdReporter.reportLoadResultByType(activity, configData, placementId, false, String.valueOf(adError.getCode()), adError.getFullErrorInfo(),
                            getRequestTime(), true, 1);
                } else {
                    AdReporter.reportLoadResult(activity, configData, placementId, false, String.valueOf(adError.getCode()), adError.getFullErrorInfo(),
                            getRequestTime());
                }
                removeCustomView();
            }
            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
                AdLogger.debug("TopOnRewardAd", "onRewardedVideoAdPlayStart:\n" + entity.toString());
                AdLogger.debug("TopOnRewardAd", "onAdShow ->");
                // Playback start records the show time, reports the impression, notifies the
                // listener and cancels the custom view.
                AdReporter.markShowTime();
                AdReporter.reportShow(context, adConfig, placementId);
                if (listener != null) {
                    listener.onAdShow();
                }
                removeCustomView();
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
                AdLogger.debug("TopOnRewardAd", "onRewardedVideoAdPlayEnd:\n" + entity.toString());
                // isRewarded is set at play end, not in onReward, which only forwards to the
                // listener.
                isRewarded = true;
                if (listener != null) {
                    listener.onVideoComplete();
                }
                removeCustomView();
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo entity) {
                AdLogger.debug("TopOnRewardAd", "onRewardedVideoAdPlayFailed:\n" + entity.toString());
                if (listener != null) {
                    listener.onAdError(-1, adError.getFullErrorInfo(), adConfig);
                }
                removeCustomView();
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo entity) {
                AdLogger.debug("TopOnRewardAd", "onRewardedVideoAdClosed:\n" + entity.toString());
                AdLogger.debug("TopOnRewardAd", "onAdClose ->");
                isClosed = true;
                if (listener != null) {
                    listener.onAdClose();
                }
                isCachedReady = false;
                // A close after playback ended skips reportClose. Only a close before play end is
                // reported, with type 2.
                if (isRewarded) {
                    AdLogger.debug("TopOnRewardAd", "no statistical 1");
                    return;
                }
                AdReporter.reportClose(context, adConfig, placementId, 2);
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
                AdLogger.debug("TopOnRewardAd", "onRewardedVideoAdPlayClicked:\n" + entity.toString());
                AdLogger.debug("TopOnRewardAd", "onAdVideoBarClick ->");
                // Reports the click before notifying the listener.
                AdReporter.reportClick(context, adConfig, placementId);
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onRewardedVideoAdAgainPlayStart(ATAdInfo entity) {
                AdLogger.debug("TopOnRewardAd", "onRewardedVideoAdAgainPlayStart:\n" + entity.toString());
            }

            @Override
            public void onRewardedVideoAdAgainPlayEnd(ATAdInfo entity) {
                AdLogger.debug("TopOnRewardAd", "onRewardedVideoAdAgainPlayEnd:\n" + entity.toString());
            }

            @Override
            public void onRewardedVideoAdAgainPlayFailed(AdError adError, ATAdInfo entity) {
                AdLogger.debug("TopOnRewardAd", "onRewardedVideoAdAgainPlayFailed error: " + adError.getFullErrorInfo());
            }

            @Override
            public void onRewardedVideoAdAgainPlayClicked(ATAdInfo entity) {
                AdLogger.debug("TopOnRewardAd", "onRewardedVideoAdAgainPlayClicked: " + entity.toString());
            }

            @Override
            public void onDownloadConfirm(Context context, ATAdInfo entity, ATNetworkConfirmInfo networkConfirmInfo) {

            }

        });
        rewardVideoAd.load();
        AdLogger.debug("TopOnRewardAd", "tt load ->");
    }


    /**
     * Returns true only after calling show(), which also schedules the custom view 10 s later. A
     * destroyed loader, a null ad or an ad that is not ready returns false.
     */
    private boolean showAd(Activity activity) {
        AdLogger.debug("TopOnRewardAd", "showAd ->" + isDestroyed);
        if (isDestroyed) {
            return false;
        }
        if (rewardVideoAd != null && rewardVideoAd.isAdReady()) {
            rewardVideoAd.show(activity);
            showCustomViewDelayed();
            return true;
        }
        return false;
    }


}
