/*
 * Requests or preloads feed ads through JJAdManager, first registering the ad id with
 * ActivityAdBindingManager so the owning Activity's lifecycle reaches those ads. The shorter
 * overloads fill in a count of one, and getFeedAd also fills in no self-rendering, before
 * delegating to the full versions. The width-and-height overload first builds an AdPosition from
 * those sizes. JJAdManager's two success callbacks are merged into one
 * FeedAdListenerAdapter.loadAdSuccess call, taking views first and data second. createTestAd
 * builds a simple view with a caption.
 */
package com.smart.system.commonlib.module.ad;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smart.system.advertisement.AdBaseData;
import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.commonlib.CommonUtils;
import com.smart.system.commonlib.FnRunnable;
import com.smart.system.commonlib.module.console.ConsoleLog;
import com.smart.system.commonlib.util.LogUtil;

import java.util.List;

public class FeedAdWrapper {
    static final String TAG = "FeedAdWrapper";

    /**
     * Parameter order is views, then data. The data list is null when JJAdManager reports a
     * views-only result.
     */
    public static class FeedAdListenerAdapter {
        public void removeView(AdBaseView adView) {
        }

        public void loadAdSuccess(List<AdBaseView> adViews, List<AdBaseData> adsDataList) {

        }
    }

    /**
     * Builds a white container holding a centred white caption on a translucent black background,
     * sized width by height. The size can also be a LayoutParams constant such as MATCH_PARENT.
     */
    public static AdBaseView<?> createTestAd(Context context, String text, int width, int height) {
        AdBaseView ad = new AdBaseView(context);
        ad.setBackgroundColor(Color.WHITE);
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(0xCC000000);
        ad.addView(textView, new ViewGroup.LayoutParams(width, height));
        return ad;
    }

    public static void getFeedAd(Context context, String posId, int adWidth, int adHeight, String adId, FeedAdListenerAdapter callback) {
        // For example, getFeedAd(ctx, pos, 300, 200, id, cb) builds a 300 by 200 AdPosition and
        // asks for one ad that is not self-rendered.
        getFeedAd(context, posId, adId, new AdPosition.Builder().setWidth(adWidth).setHeight(adHeight).build(), callback);
    }

    public static void getFeedAd(Context context, String posId, String adId, AdPosition adPosition, FeedAdListenerAdapter callback) {
        getFeedAd(context, posId, adId, 1, false, adPosition, callback);
    }

    public static void preloadFeedAd(Context context, String posId, String adId, AdPosition adPosition, FnRunnable<Boolean> callback) {
        // The count is fixed at one, and the success flag goes to callback.
        preloadFeedAd(context, posId, adId, 1, adPosition, callback);
    }

    /**
     * adCount and renderSelf pass straight through to JJAdManager. adPosition must be non-null
     * under DEBUG, because its width is logged.
     */
    public static void getFeedAd(Context context, String posId, String adId, int adCount, boolean renderSelf, AdPosition adPosition, FeedAdListenerAdapter callback) {
        if (LogUtil.DEBUG) {
            LogUtil.d(TAG, "getFeedAd[%s][%s] start adWidthDp:%d", posId, adId, adPosition.getWidth());
            ConsoleLog.println("【信息流广告】[%s][%s] 开始请求... 宽度:%d", posId, adId, adPosition.getWidth());
        }

        ActivityAdBindingManager.getInstance().add(context, adId);
        JJAdManager.getInstance().getFeedAdView(context, posId, adId, adCount, renderSelf, new JJAdManager.ADNativeUnifiedListener() {
            @Override
            public void loadAdSuccess(List<AdBaseData> list, List<AdBaseView> listADViews) {
                if (LogUtil.DEBUG) {
                    LogUtil.d(TAG, "getFeedAd[%s][%s] loadAdSuccess %s %s", posId, adId, list, listADViews);
                    String tip;
                    // The label is chosen with the data list checked first: non-empty data, then
                    // non-empty views, otherwise the failure label. The callback below still fires
                    // in every case, even when both lists are empty.
                    if (!CommonUtils.isEmptyCollection(list)) {
                        tip = "返回自渲染广告";
                    } else if (!CommonUtils.isEmptyCollection(listADViews)) {
                        tip = "返回模板广告";
                    } else {
                        tip = "返回失败";
                    }
                    ConsoleLog.println("【信息流广告】[%s][%s] 请求完成：%s", posId, adId, tip);
                }

                if (callback != null) {
                    // The arguments are swapped to fit the adapter's (views, data) order.
                    callback.loadAdSuccess(listADViews, list);
                }
            }

            @Override
            public void loadAdSuccess(List<AdBaseView> listADViews) {
                LogUtil.d(TAG, "getFeedAd[%s][%s] loadAdSuccess %s", posId, adId, listADViews);
                if (LogUtil.DEBUG) {
                    String tip;
                    if (!CommonUtils.isEmptyCollection(listADViews)) {
                        tip = "返回模板广告";
                    } else {
                        tip = "返回失败";
                    }
                    ConsoleLog.println("【信息流广告】[%s][%s] 请求完成：%s", posId, adId, tip);
                }
                if (callback != null) {
                    // The data list is null here because this callback carries only views.
                    callback.loadAdSuccess(listADViews, null);
                }
            }

            @Override
            public void removeView(AdBaseView adView) {
                if (callback != null) {
                    // Lets the caller take the given ad view out of its own layout when
                    // JJAdManager reports it.
                    callback.removeView(adView);
                }
            }
        }, adPosition);
    }

    public static void preloadFeedAd(Context context, String posId, String adId, int adCount, AdPosition adPosition, FnRunnable<Boolean> callback) {
        // The arguments are evaluated unconditionally, so adPosition must be non-null here even
        // when debug logging is off.
        LogUtil.d(TAG, "preloadFeedAd[%s][%s] start adWidthDp:%d", posId, adId, adPosition.getWidth());
        ActivityAdBindingManager.getInstance().add(context, adId);
        JJAdManager.getInstance().preLoadFeedAd(context, posId, adId, adCount, new JJAdManager.PreLoadAdEventListener() {
            @Override
            public void preLoadedAd(boolean isSuccess) {
                LogUtil.d(TAG, "preloadFeedAd[%s][%s] end success:%s", posId, adId, isSuccess);
                // Reports the success flag through FnRunnable.call, passing callback as given,
                // which may be null.
                FnRunnable.call(callback, isSuccess);
            }
        }, adPosition);
    }
}
