/*
 * Adapts a GDT NativeUnifiedADData to the GroMore custom draw ad. The constructor inflates a
 * full-screen layout and picks the poster image or the video media view by the ad's pattern type.
 * It then binds the ad to the container with its click lists and wires GDT event and video
 * callbacks into the mediation callAdShow, callAdClick and callVideo* reports. The ad data field
 * is shared between the binding code and isReadyCondition, and onDestroy clears it on the UI
 * thread.
 */
package com.smart.system.advertisement.TTGroMorePackage.custom.gdt;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.draw.MediationCustomDrawAd;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.smart.system.advertisement.R;
import com.smart.system.advertisement.common.thread.ThreadUtils;
import com.smart.system.advertisement.log.AdLogger;
import com.smart.system.advertisement.utils.common.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class GdtDrawAd extends MediationCustomDrawAd {
    private static final String TAG = "GdtDrawAd";
    /**
     * Groups the four views found in the inflated layout so initADItemView and setAdListener can
     * work on them; the anonymous listeners capture this holder, so it lives as long as the
     * callbacks do.
     */
    private static class DrawViewHolder{
        public MediaView mediaView;
        public ImageView posterImage;
        public NativeAdContainer adContainer;
        public NativeADUnifiedAdInfoView adInfoView;
    }

    /**
     * Set in the constructor and nulled only by the task that onDestroy posts; isReadyCondition
     * reads it.
     */
    private NativeUnifiedADData mNativeAdData;
    private VideoOption mVideoOption;
    private int mWidth;
    private int mHeight;
    private View mView;
    /**
     * Field initializers run before the constructor body, so this is already true when
     * initADItemView reads it, and the info view's clickable views go into customViews rather than
     * clickableViews.
     */
    private boolean mBindToCustomView = true;

    public GdtDrawAd(Context context, NativeUnifiedADData ad, GdtCustomerDraw gdtCustomDraw, VideoOption videoOption, int width, int height){
        mNativeAdData = ad;
        mVideoOption = videoOption;
        mWidth = width;
        mHeight = height;

        setExpressAd(false);

        // Inflated with a null parent, so the root view is not attached here; the host gets it
        // later through getExpressView.
        mView = LayoutInflater.from(context).inflate(R.layout.activity_gdt_native_unified_ad_full_screen,  null, false);

        DrawViewHolder holder = new DrawViewHolder();

        holder.mediaView = mView.findViewById(R.id.gdt_media_view);
        holder.posterImage = mView.findViewById(R.id.img_poster);
        holder.adContainer = mView.findViewById(R.id.native_ad_container);
        holder.adInfoView = mView.findViewById(R.id.ad_info_view);

        // Binding happens inside the constructor, so the ad is tied to its views before render or
        // getExpressView is ever called.
        initADItemView(context, holder);
    }

    private void  initADItemView(Context context, DrawViewHolder holder){
        AdLogger.debug(TAG, "initADItemView: ");
        holder.adInfoView.setAdInfo(mNativeAdData);
        // Pattern type 2 shows the MediaView and hides the poster; INVISIBLE rather than GONE
        // keeps the hidden view's space in the layout.
        if (mNativeAdData.getAdPatternType() == 2) {
            holder.posterImage.setVisibility(View.INVISIBLE);
            holder.mediaView.setVisibility(View.VISIBLE);
        } else { // 其他类型均按大图处理
            holder.posterImage.setVisibility(View.VISIBLE);
            holder.mediaView.setVisibility(View.INVISIBLE);
        }
        holder.adInfoView.setVisibility(View.VISIBLE);
        List<View> clickableViews = new ArrayList<>();
        List<View> customViews = new ArrayList<>();
        if (mBindToCustomView) {
            customViews.addAll(holder.adInfoView.getClickableViews());
        } else {
            clickableViews.addAll(holder.adInfoView.getClickableViews());
        }
        List<ImageView> clickOptimizeViews = new ArrayList<>();
        // Only pattern types 1 and 4 make the poster clickable and pass it to bindImageViews; for
        // any other type except 2, such as 3, the poster is shown but sits in neither list.
        if (mNativeAdData.getAdPatternType() == 1 || mNativeAdData.getAdPatternType() == 4) {
            clickableViews.add(holder.posterImage);
            clickOptimizeViews.add(holder.posterImage);
        }

        // Layout for the logo that bindAdToView places in the container: a 46 by 14 dp box pinned
        // to the bottom end corner, inset 10 dp from the right and bottom.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtils.dip2px(context,46), DensityUtils.dip2px(context,14));
        params.gravity = Gravity.BOTTOM | Gravity.END;
        params.rightMargin = DensityUtils.dip2px(context,10);
        params.bottomMargin = DensityUtils.dip2px(context,10);

        // The SDK gets the container, the logo params and both click lists in one call; the lists
        // are not changed after this.
        mNativeAdData.bindAdToView(context, holder.adContainer, params, clickableViews, customViews);
        // Skipped when no poster was collected, which is every pattern type other than 1 and 4.
        if (!clickOptimizeViews.isEmpty()) {
            mNativeAdData.bindImageViews(clickOptimizeViews, 0);
        }
        // Listeners are set after binding, and updateAdAction then fills the action area from the
        // ad's current state; onADStatusChanged repeats that refresh later.
        setAdListener(holder, mNativeAdData);
        holder.adInfoView.updateAdAction(mNativeAdData);
    }

    /**
     * Exposure is reported as callAdShow and clicks as callAdClick; onADError only logs and sends
     * nothing to the mediation layer.
     */
    private void setAdListener(DrawViewHolder holder, NativeUnifiedADData nativeAdData){
        nativeAdData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADClicked() {
                AdLogger.debug(TAG, "onADClicked: " + nativeAdData.getTitle());
                callAdClick();
            }


            @Override
            public void onADError(AdError adError) {
                AdLogger.debug(TAG, "onADError error code :" + adError.getErrorCode() +  "  error msg: " + adError.getErrorMsg());

            }

            @Override
            public void onADExposed() {
                AdLogger.debug(TAG, "onADExposed: " + nativeAdData.getTitle());
                callAdShow();
            }

            @Override
            public void onADStatusChanged() {
                // 广告状态更新时回调
                holder.adInfoView.updateAdAction(nativeAdData);

            }
        });

        // Video callbacks are bound only for pattern type 2, the same case in which initADItemView
        // made the media view visible.
        if (nativeAdData.getAdPatternType() == 2) {
                /** 设置视频生命周期回调 */
            nativeAdData.bindMediaView(holder.mediaView, mVideoOption, new NativeADMediaListener() {
                // Only start, pause, resume, completion and error are forwarded to the mediation
                // layer; init, loading, ready, loaded, stop and click just log.
                @Override
                public void onVideoInit() {
                    AdLogger.debug(TAG, "onVideoInit: ");
                }

                @Override
                public void onVideoLoading() {
                    AdLogger.debug(TAG, "onVideoLoading: ");
                }

                @Override
                public void onVideoReady() {
                    AdLogger.debug(TAG, "onVideoReady ");
                }

                @Override
                public void onVideoLoaded(int videoDuration) {
                    AdLogger.debug(TAG, "onVideoLoaded: ");
                }

                // The info view is shown and animated on start and hidden and reset on completion,
                // so the next onVideoStart shows it from its reset state.
                @Override
                public void onVideoStart() {
                    AdLogger.debug(TAG, "onVideoStart ");
                    holder.adInfoView.setVisibility(View.VISIBLE);
                    holder.adInfoView.playAnim();
                    callVideoStart();
                }

                @Override
                public void onVideoPause() {
                    Log.d(TAG, "onVideoPause: ");
                    callVideoPause();
                }

                @Override
                public void onVideoResume() {
                    Log.d(TAG, "onVideoResume: ");
                    callVideoResume();
                }

                @Override
                public void onVideoCompleted() {
                    AdLogger.debug(TAG, "onVideoCompleted: ");
                    holder.adInfoView.setVisibility(View.GONE);
                    holder.adInfoView.resetUI();
                    callVideoCompleted();
                }

                @Override
                public void onVideoStop() {
                    AdLogger.debug(TAG, "onVideoStop");
                }

                @Override
                public void onVideoClicked() {
                    AdLogger.debug(TAG, "onVideoClicked");
                }

                // Passes the SDK error code and message unchanged to callVideoError.
                @Override
                public void onVideoError(AdError adError) {
                    AdLogger.debug(TAG, "onVideoError: ");
                    callVideoError(adError.getErrorCode(), adError.getErrorMsg());
                }
            });
        }
    }


    @Override
    public View getExpressView() {
        Log.i(TAG, "getExpressView");
        return this.mView;
    }

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        if (mNativeAdData != null) {
            return MediationConstant.AdIsReadyStatus.AD_IS_READY;
        }
        return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
        // Release is posted to the UI thread rather than run inline. The null check and
        // reset make a repeated onDestroy do nothing, and isReadyCondition reports not ready
        // afterwards.
        ThreadUtils.postToUiThread(new Runnable() {
            @Override
            public void run() {
                AdLogger.info(TAG, "onDestroy");
                if (mNativeAdData != null) {
                    mNativeAdData.destroy();
                    mNativeAdData = null;
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
    }

    @Override
    public void render() {
        Log.i(TAG, "render");
        callRenderSuccess(mWidth, mHeight);
    }
}
