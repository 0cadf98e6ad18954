/*
 * Loads a Baidu splash ad into a caller's container. Once the ad is dismissed, it opens the page
 * the listener provides and, when asked to, finishes the splash activity. showSplash stores the
 * activity, ids, config and listener. fetchSplashAd builds the SDK request, whose callbacks report
 * to AdReporter and forward to the listener. canJump ties dismissal to the activity lifecycle: the
 * jump happens at once while the page is resumed and otherwise waits for the next onResume.
 * onDestroy releases the SDK ad and the listener, and the dismissal and failure callbacks also
 * call it.
 */
package com.smart.system.advertisement.baidu;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.BaseSplashAd;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.config.AdDefaults;
import com.smart.system.advertisement.log.AdLogger;
import com.smart.system.advertisement.report.AdReporter;
import com.smart.system.advertisement.utils.common.DensityUtils;
import com.smart.system.advertisement.utils.common.NetworkUtils;
import com.smart.system.advertisement.utils.prefs.AdPreferences;
import com.smart.system.advertisement.utils.screen.ScreenUtils;

public class BaiduSplashAd extends BaseSplashAd{
    private static final String TAG = "BMobSplashAd";

    /**
     * False until the first onResume, and false again after onPause or a timeout. tryJump
     * navigates only when it is true; otherwise tryJump sets it so the next onResume performs the
     * jump.
     */
    private boolean canJump;

    /**
     * Defaults to true; when set, the splash activity is finished right after navigating.
     */
    private boolean finishOnJump;
    private Activity activity;

    private String posId;
    private AdConfigData adConfig;

    private SplashAd splashAd;

    public BaiduSplashAd() {
        super();
        canJump = false;
        finishOnJump = true;
    }

    private void tryJump() {
        AdLogger.debug(TAG, "shouldJump --> mCanJump = " + canJump);

        if (canJump) {
            startMainActivity(activity, listener);

            // The activity is finished even when the listener supplies no intent, as long as
            // finishOnJump is set.
            if (activity != null && finishOnJump) {
                activity.finish();
            }
        } else {
            // Deferred case: a dismissal while paused turns false into true here, and the next
            // onResume sees true and calls tryJump again, which then navigates.
            canJump = true;
        }

        AdLogger.debug(TAG, "shouldJump --> mCanJump = " + canJump);
    }

    public void showSplash(Activity activity, String placeId, AdConfigData adConfig, ViewGroup container, JJAdManager.LoadSplashListener listener, boolean finishOnJump, AdPosition adPosition) {
        AdLogger.debug(TAG, "showSplashAdView ->");

        // These must be set before fetchSplashAd, because its request report reads this.adConfig
        // and posId and every callback reads these fields later.
        this.finishOnJump = finishOnJump;
        this.activity = activity;
        this.posId = placeId;
        this.adConfig = adConfig;
        this.listener = listener;

        fetchSplashAd(activity, adConfig, container, adPosition);
    }

    @Override
    public void onResume() {
        AdLogger.debug(TAG, "onResume --> mCanJump = " + canJump);

        // After a pause canJump is false here unless a dismissal set it in the meantime, so only a
        // pending jump is carried out; the flag is then set for later dismissals.
        if (canJump) {
            tryJump();
        }
        canJump = true;

        AdLogger.debug(TAG, "onResume end--> mCanJump = " + canJump);
    }


    @Override
    public void onPause() {
        super.onPause();

        canJump = false;

        AdLogger.debug(TAG, "onPause end--> mCanJump = " + canJump);
    }

    @Override
    public void onDestroy() {
        AdLogger.debug(TAG, "onDestroy -->");

        if (splashAd != null) {
            splashAd.destroy();
        }
        splashAd = null;

        listener = null;
    }

    @Override
    public void onTimeout() {
        // After a timeout, a later dismissal only sets the flag and does not navigate until the
        // next onResume; the load is reported as failed with code -101.
        canJump = false;
        AdReporter.reportLoadResult(activity, adConfig, posId, false, -101, "timeout_exception", getLoadDuration());
    }

    private void fetchSplashAd(final Activity activity, AdConfigData adConfig, ViewGroup splashAdContainer, AdPosition adPosition) {
        AdLogger.debug(TAG, "fetchSplashAd ->");

        // Without a network the call ends with error "-1" before anything is reported or timed.
        if (!NetworkUtils.isNetworkConnected(activity)) {
            AdLogger.debug(TAG, "fetchSplashAd -> net disconnect");
            if (listener != null) {
                listener.onError("-1", "network disconnect!");
            }
            return;
        }

        AdReporter.reportRequest(activity, this.adConfig, posId, 3);

        // 创建开屏广告展示监听器
        SplashInteractionListener splashInteractionListener = new SplashInteractionListener() {
            @Override
            public void onADLoaded() {
                AdLogger.debug(TAG, "onADLoaded ->");

                if (listener != null) {
                    listener.onAdLoaded();
                }

                AdReporter.reportLoadResult(BaiduSplashAd.this.activity, BaiduSplashAd.this.adConfig, posId, true, 0, "success", getLoadDuration());
            }

            @Override
            public void onAdCacheFailed() {
                AdLogger.debug(TAG, "onAdCacheFailed ->");
            }

            @Override
            public void onAdCacheSuccess() {
                AdLogger.debug(TAG, "onAdCacheSuccess ->");
            }

            @Override
            public void onAdPresent() {
                AdLogger.debug(TAG, "onAdPresent ->");

                // Cancels the inherited handler's timeout message once the ad is on screen.
                handler.removeMessages(MSG_TIMEOUT);

                if (listener != null) {
                    listener.onADExposure();
                }

                AdReporter.reportExposure(BaiduSplashAd.this.activity, BaiduSplashAd.this.adConfig, posId);
                AdReporter.markExposure();

                // Each exposure stores the current time and increments the show count kept for
                // this adId, so a stored count of 2 becomes 3.
                AdPreferences.getInstance(activity.getApplicationContext()).setLastShowTime(System.currentTimeMillis());
                AdPreferences.getInstance(activity.getApplicationContext()).setShowCount(AdPreferences.getInstance(activity.getApplicationContext()).getShowCount(BaiduSplashAd.this.adConfig.adId) + 1, BaiduSplashAd.this.adConfig.adId);
            }

            @Override
            public void onAdDismissed() {
                AdLogger.debug(TAG, "onAdDismissed ->");

                // Captured before tryJump changes canJump: false means the jump happens now, true
                // means it waits for onResume.
                boolean jumpDeferred = !canJump;
                //跳转到首页
                tryJump();

                if (listener != null) {
                    listener.onADDismissed();
                }

                AdReporter.reportClose(BaiduSplashAd.this.activity, BaiduSplashAd.this.adConfig, posId, 1);

                // tryJump has already run, because startMainActivity needs the listener that
                // onDestroy clears. After this, callbacks see a null listener and a null SplashAd.
                // A jump deferred to onResume still needs it; the page's destroy clears it then.
                if (!jumpDeferred) {
                    onDestroy();
                }
            }

            @Override
            public void onAdFailed(String reason) {
                AdLogger.debug(TAG, "onAdFailed -> reason= " + reason);

                if (listener != null) {
                    listener.onError("-1", reason);
                }

                AdReporter.reportLoadResult(BaiduSplashAd.this.activity, BaiduSplashAd.this.adConfig, posId, false, 0, reason, getLoadDuration());

                // A failed load releases the SDK ad and the listener at once; tryJump is never
                // called on this path, so no page is opened here.
                onDestroy();
            }

            @Override
            public void onAdClick() {
                AdLogger.debug(TAG, "onAdClick ->");

                if (listener != null) {
                    listener.onAdClick();
                }

                AdReporter.reportClick(BaiduSplashAd.this.activity, BaiduSplashAd.this.adConfig, posId);
            }

            @Override
            public void onLpClosed() {
                AdLogger.debug(TAG, "onLpClosed ->");
            }
        };

        //广告宽高
        int width = adPosition.getWidth() > 0 ? adPosition.getWidth() : (int) DensityUtils.pxToDp(activity, ScreenUtils.getScreenWidth(activity));
        int height = adPosition.getHeight() > 0 ? adPosition.getHeight() : (int) DensityUtils.pxToDp(activity, ScreenUtils.getScreenHeight(activity));

        // Started just before the SDK request so that getLoadDuration in the callbacks and in
        // onTimeout measures this load.
        markLoadStart();
        String partnerPosId = adConfig.partnerPosId ;

        // 创建开屏广告请求参数 RequestParameters
        RequestParameters requestParameters = new RequestParameters.Builder()
                .addExtra("fetchAd", "true")
                .addExtra("timeout", String.valueOf(AdDefaults.splashTimeout))
                .build();

        // Kept in a field so onDestroy can destroy it; loadAndShow then loads into the caller's
        // container, shows the ad there and drives the callbacks above.
        splashAd = new SplashAd(activity, partnerPosId, requestParameters, splashInteractionListener);
        splashAd.setAppSid(adConfig.partnerAppId);

        splashAd.loadAndShow(splashAdContainer);

        AdLogger.debug(TAG, "fetchSplashAd -> end");
    }

    private void startMainActivity(Activity activity, JJAdManager.LoadSplashListener listener) {
        AdLogger.debug(TAG, "startMainActivity -->");

        // Navigation needs both the activity and the listener, which onDestroy clears; a null
        // intent from the listener means no page is opened.
        if (listener != null && activity != null) {
            Intent intent = listener.getSplashCloseIntent();
            if (intent != null) {
                AdLogger.debug(TAG, "startMainActivity --> intent=" + intent);
                activity.startActivity(intent);
            }
        } else {
            AdLogger.debug(TAG, "startMainActivity Illegal params.");
        }
    }

}
