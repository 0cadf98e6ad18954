/*
 * Hosts a Baidu template (express) feed ad inside this view. render stores the response and clears
 * old children. It then sets the interaction, privacy and dislike listeners and asks the SDK to
 * render, detaches this view from any current parent, binds the Activity and adds the SDK's ad
 * view. Click and exposure callbacks report through AdReporter using mAdConfigData and mFromId,
 * which only the three-argument constructor sets. A dislike notifies the feed listener and the
 * operate listener, then runs handleAdClose, which reports the close, updates the record manager
 * and tears the view down through onDestroy.
 */
package com.smart.system.advertisement.baidunative;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.baidu.mobads.sdk.api.ExpressResponse;
import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.log.AdLogger;
import com.smart.system.advertisement.report.AdReporter;
import com.smart.system.advertisement.report.record.AdRecordManager;

/**
 * 百度模板信息流
 */
public class BaiduExpressFeedView extends AdBaseView<ExpressResponse> {

    /**
     * Chains with null attrs, then sets the config and source id that every report call reads; the
     * other constructors leave both as AdBaseView leaves them.
     */
    public BaiduExpressFeedView(Context context, AdConfigData adConfigData, String fromId) {
        this(context, null);
        mAdConfigData = adConfigData;
        mFromId = fromId;
    }

    public BaiduExpressFeedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaiduExpressFeedView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public BaiduExpressFeedView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Clears the children and the click listener, then pulls this view out of its parent, so a
     * dislike removes the ad from screen and not just its content.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AdLogger.debug("BMobExpressSamrtFeedView", "onDestroy");
        setOnClickListener(null);
        removeAllViews();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /**
     * 绑定广告事件
     */
    private void bindListeners(ExpressResponse response, JJAdManager.FeedAdListener listener) {
        // Click and exposure both report with the shared config and id; the other interaction
        // callbacks only log.
        response.setInteractionListener(new ExpressResponse.ExpressInteractionListener() {
            @Override
            public void onAdClick() {
                AdLogger.debug("BMobExpressSamrtFeedView", "onAdClick ->");
                AdReporter.reportClick(getContext(), mAdConfigData, mFromId);
            }

            @Override
            public void onAdExposed() {
                AdLogger.debug("BMobExpressSamrtFeedView", "onADExposed ->");
                AdReporter.reportExposure(getContext(), mAdConfigData, mFromId);
            }

            @Override
            public void onAdUnionClick() {
                Log.i("BMobExpressSamrtFeedView", "onAdUnionClick");
            }

            @Override
            public void onAdRenderSuccess(View view, float width, float height) {
                AdLogger.debug("BMobExpressSamrtFeedView", "onAdRenderSuccess: " + width + ", " + height);
            }

            @Override
            public void onAdRenderFail(View view, String nativeErrorInfo, int nativeErrorCode) {
                AdLogger.debug("BMobExpressSamrtFeedView", "onAdRenderFail ->" + nativeErrorInfo + nativeErrorCode);
            }
        });
        response.setAdPrivacyListener(new ExpressResponse.ExpressAdDownloadWindowListener() {
            @Override
            public void adDownloadWindowShow() {
                AdLogger.debug("BMobExpressSamrtFeedView", "AdDownloadWindowShow");
            }

            @Override
            public void adDownloadWindowClose() {
                AdLogger.debug("BMobExpressSamrtFeedView", "adDownloadWindowClose");
            }

            @Override
            public void onADPrivacyClick() {
                AdLogger.debug("BMobExpressSamrtFeedView", "onADPrivacyClick");
            }

            @Override
            public void onADPermissionShow() {
                AdLogger.debug("BMobExpressSamrtFeedView", "onADPermissionShow");
            }

            @Override
            public void onADFunctionClick() {
                AdLogger.debug("BMobExpressSamrtFeedView", "onADFunctionClick ->");
            }

            @Override
            public void onADPermissionClose() {
                AdLogger.debug("BMobExpressSamrtFeedView", "onADPermissionClose");
            }
        });

        response.setAdDislikeListener(new ExpressResponse.ExpressDislikeListener() {
            @Override
            public void onDislikeItemClick(String reason) {
                AdLogger.debug("BMobExpressSamrtFeedView", "onDislikeItemClick: " + reason);
                // The feed listener may be null; when present it receives this view, so the caller
                // can tell which ad was disliked.
                if (null != listener) {
                    listener.onDislike(BaiduExpressFeedView.this);
                }

                // The operate listener comes from AdBaseView; it is told to remove the view before
                // handleAdClose destroys it.
                if (getFeedViewOperateListener() != null) {
                    getFeedViewOperateListener().onRemoveView();
                }
                handleAdClose();

            }

            @Override
            public void onDislikeWindowShow() {
                AdLogger.debug("BMobExpressSamrtFeedView", "onDislikeWindowShow");
            }

            @Override
            public void onDislikeWindowClose() {
                AdLogger.debug("BMobExpressSamrtFeedView", "onDislikeWindowClose");
            }
        });
        // All listeners are set before render() is called, so the render success or failure
        // callbacks reach the listener set above.
        response.render();
    }

    public BaiduExpressFeedView render(ExpressResponse response, JJAdManager.FeedAdListener listener) {

        // Keeps the response in AdBaseView before anything else uses it.
        setPartnerAd(response);
        // Drops the ad view of an earlier render, so only one ad view is ever hosted.
        if (getChildCount() > 0) {
            removeAllViews();
        }
        //绑定广告事件
        bindListeners(response, listener);

        View adView = response.getExpressAdView();

        // A view that still has a parent cannot be added to another ViewGroup, so detaching here
        // lets the caller place the returned view anywhere.
        ViewParent parent = getParent();
        // 当前View已有父布局的话先删除
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
            AdLogger.debug("BMobExpressSamrtFeedView", "remove old view");
        }

        //绑定Activity
        response.bindInteractionActivity((Activity) getContext());
        // The cast above throws ClassCastException unless this view was built with an Activity
        // context; the SDK's view then becomes the only child.
        addView(adView);

        AdLogger.debug("BMobExpressSamrtFeedView", "render succeed.");

        return this;
    }

    /**
     * 当广告关闭时，需要汇报媒体和释放
     */
    private void handleAdClose() {

        // Reports and updates the record first, because onDestroy removes the view afterwards.
        AdLogger.debug("BMobExpressSamrtFeedView", "handleAdClose ->");
        AdReporter.reportClose(getContext(), mAdConfigData, mFromId);
        AdRecordManager.getInstance(getContext()).update();
        onDestroy();

    }

}
