/*
 * Bridges a GDT unified banner into the mediation SDK's custom banner loader. load builds the
 * banner view on the UI thread, but only for an Activity context, and turns the network's listener
 * callbacks into the loader's load-success or load-fail, show, click and close calls. The view
 * lives in one field that getAdView, receiveBidResult and onDestroy all read. It is null before
 * load creates it and after onDestroy clears it. Under client bidding, the eCPM reported on load
 * and the later win or loss notice both go through that same view.
 */
package com.smart.system.advertisement.TTGroMorePackage.custom.gdt;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.banner.MediationCustomBannerLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.smart.system.advertisement.TTGroMorePackage.custom.Const;
import com.smart.system.advertisement.common.thread.ThreadUtils;
import com.smart.system.advertisement.log.AdLogger;

import java.util.Map;

public class GdtCustomerBanner extends MediationCustomBannerLoader {

    private static final String TAG = "GdtCustomerBanner";
    /**
     * Assigned on the UI thread by load and cleared on the UI thread by onDestroy; getAdView
     * returns it as is, so callers may get null before loading or after destruction.
     */
    private UnifiedBannerView mUnifiedBannerView;

    @Override
    public View getAdView() {
        return mUnifiedBannerView;
    }

    public boolean isClientBidding() {
        // Bidding type 1 is treated as client bidding, which decides whether load success carries
        // an eCPM.
        return getBiddingType() == 1;
    }

    @Override
    public void load(Context context, AdSlot adSlot, final MediationCustomServiceConfig config) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The banner constructor needs an Activity, so any other Context fails the load at
                // once with Const.LOAD_ERROR and no view is built.
                if (context instanceof Activity) {
                    mUnifiedBannerView = new UnifiedBannerView((Activity) context,
                            config.getADNNetworkSlotId(), new UnifiedBannerADListener() {
                        @Override
                        public void onNoAD(AdError error) {
                            // A null error still fails the load, with the generic LOAD_ERROR code,
                            // so the mediation side gets a failure callback either way.
                            if (error != null) {
                                AdLogger.trace(TAG, "onNoAD errorCode = " + error.getErrorCode() + " errorMessage = " + error.getErrorMsg());
                                callLoadFail(error.getErrorCode(), error.getErrorMsg());
                            } else {
                                callLoadFail(Const.LOAD_ERROR, "no ad");
                            }
                        }

                        @Override
                        public void onADReceive() {
                            AdLogger.trace(TAG, "onADReceive");
                            if (isClientBidding()) {
                                double ecpm = mUnifiedBannerView.getECPM();
                                // A negative eCPM is clamped, e.g. -1 is reported as 0.0, so the
                                // bid never carries a negative price.
                                if (ecpm < 0) {
                                    ecpm = 0;
                                }
                                AdLogger.debug(TAG, "ecpm:" + ecpm);
                                callLoadSuccess(ecpm);
                            } else {
                                callLoadSuccess();
                            }
                        }

                        @Override
                        public void onADExposure() {
                            AdLogger.trace(TAG, "onADExposure");
                            callBannerAdShow();
                        }

                        @Override
                        public void onADClosed() {
                            AdLogger.trace(TAG, "onADClosed");
                            callBannerAdClosed();
                        }

                        @Override
                        public void onADLeftApplication() {
                            // Leaving the application is only logged; no mediation callback is
                            // raised for it.
                            AdLogger.trace(TAG, "onADLeftApplication");
                        }

                        @Override
                        public void onADClicked() {
                            AdLogger.trace(TAG, "onADClicked");
                            callBannerAdClick();
                        }
                    });
                    // 0 turns off automatic refresh
                    mUnifiedBannerView.setRefresh(0);
                    // The outcome arrives asynchronously through the listener above, possibly
                    // after load has returned.
                    mUnifiedBannerView.loadAD();
                } else {
                    callLoadFail(Const.LOAD_ERROR, "context is not Activity");
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AdLogger.trace(TAG, "onDestroy");
        // Destruction is posted to the UI thread, matching creation; until that runnable runs,
        // getAdView and receiveBidResult can still see the old view.
        ThreadUtils.postToUiThread(new Runnable() {
            @Override
            public void run() {
                if (mUnifiedBannerView != null) {
                    mUnifiedBannerView.destroy();
                    mUnifiedBannerView = null;
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only logs after the base call; the banner view itself is neither paused nor resumed
        // here.
        AdLogger.trace(TAG, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        AdLogger.trace(TAG, "onResume");
    }

    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
        super.receiveBidResult(win, winnerPrice, loseReason, extra);
        AdLogger.debug(TAG, "竞价结果回传：win : " + win + "  winnerPrice : " + winnerPrice + " loseReason : " + loseReason + ", extra:" + extra);
        // Reading the field once into a local makes the null check and the notice below use the
        // same reference.
        UnifiedBannerView bannerView = this.mUnifiedBannerView;
        if (bannerView != null) {
            if (win) {
                AdLogger.info(TAG, "[UnifiedInterstitialAD].sendWinNotification");
                // The winning price is truncated to an int, e.g. 12.9 is sent as 12.
                bannerView.sendWinNotification((int) winnerPrice);
            } else {
                // On a loss the network gets the winning price and the mediation loss reason
                // mapped to its own code.
                int price = (int) winnerPrice;
                int reason = GdtCustomerNative.getGdtBiddingLossReason(loseReason);
                AdLogger.info(TAG, "[UnifiedInterstitialAD].sendLossNotification");
                bannerView.sendLossNotification(price, reason, "3");
            }
        }
    }
}
