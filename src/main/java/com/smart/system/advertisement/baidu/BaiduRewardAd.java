/*
 * Loads and plays a Baidu rewarded video, either showing it as soon as it is ready or only
 * preloading it. showRewardAd stores the context, ids, listener and mode, resets the per-play
 * flags, and calls fetchRewardAd. fetchRewardAd checks the network, a destroyed activity and an
 * overlapping request, then creates a RewardVideoAd with this object as its listener. The SDK
 * callbacks read those stored fields, so showRewardAd must run first. Ten seconds after each show
 * a custom window view is scheduled. Exposure, failure or destroy cancel that view and remove it.
 */
package com.smart.system.advertisement.baidu;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.smart.system.advertisement.BaseAdLoader;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.log.AdLogger;
import com.smart.system.advertisement.report.AdReporter;
import com.smart.system.advertisement.utils.common.NetworkUtils;
import com.smart.system.advertisement.window.AdWindowManager;

public class BaiduRewardAd extends BaseAdLoader implements RewardVideoAd.RewardVideoAdListener {
    private static final String TAG = "BMobRewardAd";

    private static final int MSG_SHOW_CUSTOM_VIEW = 1000;

    public RewardVideoAd rewardVideoAd;
    private Context context;

    private boolean adClosed = false;
    private boolean completed = false;
    /**
     * Set while a load is in flight so repeated fetches are ignored; cleared on exposure, download
     * success, failure, or when a ready ad is shown at once.
     */
    private boolean requesting = false;
    /**
     * True shows the ad as soon as its video downloads; false only preloads, which switches the
     * request and load-result reports to their preload forms.
     */
    private boolean showWhenReady = true;

    private int requestCount;

    private String placeId;
    private AdConfigData adConfig;
    private JJAdManager.RewardListener rewardListener;

    /**
     * Bound to the main looper, so the delayed custom-view message runs on the UI thread whichever
     * thread scheduled it.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_SHOW_CUSTOM_VIEW:
                    AdLogger.debug(TAG, "MSG_SHOW_CUSTOM_VIEW ->");
                    AdWindowManager.getInstance().showCustomView(context);
                    break;
            }
        }
    };

    private void showAd() {
        if (rewardVideoAd != null) {
            rewardVideoAd.show();

            scheduleCustomView();
        }
    }

    private void scheduleCustomView() {
        AdLogger.debug(TAG, "showCustomViewIfNeed ->");
        // The delay is 10 * 1000 ms = 10 s; if onAdShow arrives first, removeCustomView drops the
        // pending message and the custom view never appears.
        handler.sendEmptyMessageDelayed(MSG_SHOW_CUSTOM_VIEW, 10 * 1000);
    }

    private void removeCustomView() {
        AdLogger.debug(TAG, "removeCustomViewIfNeed ->");
        handler.removeMessages(MSG_SHOW_CUSTOM_VIEW);
        AdWindowManager.getInstance().removeCustomView(context);
    }

    @Override
    public void onPause() {
        AdLogger.debug(TAG, "onPause ->");
    }

    @Override
    public void onResume() {
        AdLogger.debug(TAG, "onResume ->");
    }

    @Override
    public void onDestroy() {
        AdLogger.debug(TAG, "onDestroy ->");

        // With the ad and listener dropped, callbacks that arrive after destroy are still reported
        // but notify nobody.
        if (rewardVideoAd != null) {
            rewardVideoAd = null;
        }

        rewardListener = null;

        removeCustomView();
    }

    @Override
    public void onAdShow() {
        AdLogger.debug(TAG, "onAdShow ->");
        requesting = false;

        AdReporter.markExposure();
        AdReporter.reportExposure(context, adConfig, placeId);

        if (rewardListener != null) {
            rewardListener.onAdShow();
        }

        removeCustomView();
    }

    @Override
    public void onAdClick() {
        AdLogger.debug(TAG, "onAdClick ->");
        AdReporter.reportClick(context, adConfig, placeId);

        if (rewardListener != null) {
            rewardListener.onAdClick();
        }
    }

    @Override
    public void onVideoDownloadSuccess() {
        if (!showWhenReady) {
            // In preload mode the result goes through the longer reportLoadResult overload with
            // the extra true and 1, which pairs with the type 1 request sent in fetchRewardAd.
            AdReporter.reportLoadResult(context, adConfig, placeId, true, "0", "success", getLoadDuration(), true, 1);
        } else {
            AdReporter.reportLoadResult(context, adConfig, placeId, true, 0, "success", getLoadDuration());
        }

        if (rewardListener != null) {
            rewardListener.onAdLoaded(adConfig);
        }

        // In both modes the listener hears onAdLoaded before show is called.
        if (showWhenReady) {
            showAd();
        }

        AdLogger.debug(TAG, "onVideoDownloadSuccess -> isReady=" + (rewardVideoAd != null && rewardVideoAd.isReady()));

        requesting = false;
    }

    @Override
    public void onVideoDownloadFailed() {
        AdLogger.debug(TAG, "onVideoDownloadFailed -> ->");
        // A failed video download goes down the ordinary load-failure path with a fixed reason
        // text.
        onAdFailed("video download failed");
    }

    @Override
    public void onAdSkip(float playProgress) {
        AdLogger.debug(TAG, "onAdSkip ->");
    }

    /**
     * Readiness is acted on in onVideoDownloadSuccess instead.
     */
    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onAdFailed(String reason) {
        AdLogger.debug(TAG, "onAdFailed -> reason= " + reason);

        requesting = false;

        if (!showWhenReady) {
            AdReporter.reportLoadResult(context, adConfig, placeId, false, "0", reason, getLoadDuration(), true, 1);
        } else {
            AdReporter.reportLoadResult(context, adConfig, placeId, false, "0", reason, getLoadDuration());
        }

        if (rewardListener != null) {
            rewardListener.onError(0, reason, adConfig);
        }

        // Also cancels any custom view still pending from an earlier show.
        removeCustomView();
    }

    @Override
    public void onAdClose(float playProgress) {
        AdLogger.debug(TAG, "onAdClose -> " + playProgress);

        adClosed = true;

        if (rewardListener != null) {
            rewardListener.onAdClose();
        }

        // One close report per play: if playCompletion already reported type 1, the close is not
        // counted again; a close before completion reports type 2.
        if (completed) {
            AdLogger.debug(TAG, "no statistical close");
            return;
        }

        AdReporter.reportClose(context, adConfig, placeId, 2);
    }

    @Override
    public void playCompletion() {
        AdLogger.debug(TAG, "playCompletion ->");

        completed = true;

        if (rewardListener != null) {
            rewardListener.onVideoComplete();
        }

        // Mirrors onAdClose: a close that came first already reported type 2, so completion adds
        // no type 1 report.
        if (adClosed) {
            AdLogger.debug(TAG, "no statistical 2");
            return;
        }

        AdReporter.reportClose(context, adConfig, placeId, 1);
    }

    @Override
    public void onRewardVerify(boolean rewardValid) {
        AdLogger.debug(TAG, "onRewardVerify ->" + rewardValid);
        // An invalid reward is only logged; the listener is called only when rewardValid is true.
        if (rewardValid) {
            if (rewardListener != null) {
                rewardListener.onRewardVerify();
            }
        }
    }

    public void showRewardAd(Context context, String placeId, AdConfigData adConfigData, JJAdManager.RewardListener rewardListener, boolean showWhenReady) {
        AdLogger.debug(TAG, "showRewardAd ->");

        this.context = context;
        this.placeId = placeId;
        this.adConfig = adConfigData;
        this.rewardListener = rewardListener;
        // Reset on every call so that the close reporting in onAdClose and playCompletion starts
        // fresh for each play.
        this.adClosed = false;
        this.completed = false;
        this.showWhenReady = showWhenReady;

        fetchRewardAd(context, adConfigData);
    }

    private void fetchRewardAd(Context context, AdConfigData adConfigData) {
        AdLogger.debug(TAG, "fetchRewardAd ->");

        if (!NetworkUtils.isNetworkConnected(context)) {
            AdLogger.debug(TAG, "fetchRewardAd -> net disconnect");

            if (rewardListener != null) {
                rewardListener.onError(0, "network disconnect!", adConfigData);
            }

            return;
        }

        if (context instanceof Activity && JJAdManager.isDestroy((Activity) context)) {
            if (rewardListener != null) {
                rewardListener.onError(0, "isDestory", adConfigData);
            }
            return;
        }

        // A second call during a load returns without reporting or notifying, although
        // showRewardAd has already overwritten the fields with that call's values.
        if (requesting) {
            AdLogger.debug(TAG, "ad is requesting.");
            return;
        }

        requesting = true;

        requestCount = 0;

        // Preload requests are reported with type 1 and show-now requests with type 3.
        if (!showWhenReady) {
            AdReporter.reportRequest(context, adConfigData, placeId, 1);
        } else {
            AdReporter.reportRequest(context, adConfigData, placeId, 3);
        }

        if (showWhenReady) {
            // In show mode, a preloaded ad that is already ready is played at once with no new
            // load; the request has still been reported above.
            if (rewardVideoAd != null && rewardVideoAd.isReady()) {
                AdLogger.debug(TAG, "showAd for ready");

                requesting = false;
                showAd();
                return;
            }
        }

        markLoadStart();

        // Each load replaces any earlier RewardVideoAd, and the SDK answers through this object's
        // listener methods.
        rewardVideoAd = new RewardVideoAd(context, adConfigData.partnerPosId, this, true);
        rewardVideoAd.setAppSid(adConfigData.partnerAppId);
        rewardVideoAd.load();

        AdLogger.debug(TAG, "bmob load & show ->");
    }
}
