package com.smart.system.advertisement;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.smart.system.advertisement.config.AdConfigData;

/**
 * The view an ad is shown in, holding the partner's ad (T). Its loader passes the page's pause,
 * resume and destroy on to it.
 */
public class AdBaseView<T> extends FrameLayout {

    /**
     * Told when the view asks its list to drop it (e.g. the user disliked the ad).
     */
    public interface FeedViewOperateListener {
        void onRemoveView();
    }

    protected AdConfigData mAdConfigData;
    protected String mFromId;
    private T mPartnerAd;
    private boolean mUseCache;
    private FeedViewOperateListener mFeedViewOperateListener;

    public AdBaseView(Context context) {
        super(context);
    }

    public AdBaseView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setPartnerAd(T partnerAd) {
        mPartnerAd = partnerAd;
    }

    public T getPartnerAd() {
        return mPartnerAd;
    }

    /**
     * Whether the ad came from the cache rather than straight from the partner.
     */
    public void setUseCache(boolean useCache) {
        mUseCache = useCache;
    }

    public FeedViewOperateListener getFeedViewOperateListener() {
        return mFeedViewOperateListener;
    }

    public void setFeedViewOperateListener(FeedViewOperateListener listener) {
        mFeedViewOperateListener = listener;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        mPartnerAd = null;
        mFeedViewOperateListener = null;
    }
}
