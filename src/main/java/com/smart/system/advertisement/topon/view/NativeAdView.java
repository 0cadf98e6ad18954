package com.smart.system.advertisement.topon.view;

import android.content.Context;
import android.view.ViewGroup;

import com.anythink.nativead.api.NativeAd;
import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.AdRequest;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.utils.common.DensityUtils;

/**
 * The view of one TopOn template ad, sized as the request asked.
 */
public class NativeAdView extends AdBaseView<NativeAd> {

    public NativeAdView(Context context, AdConfigData adConfigData, String fromId) {
        super(context);
        mAdConfigData = adConfigData;
        mFromId = fromId;
    }

    /**
     * Holds the ad at the position's size (dp; a height of 0 wraps the content).
     */
    public NativeAdView bind(NativeAd ad, AdRequest request, AdPosition position) {
        setPartnerAd(ad);
        int height = position.getHeight() > 0 ? DensityUtils.dip2px(getContext(), position.getHeight()) : ViewGroup.LayoutParams.WRAP_CONTENT;
        setLayoutParams(new ViewGroup.LayoutParams(DensityUtils.dip2px(getContext(), position.getWidth()), height));
        return this;
    }

    @Override
    public void onDestroy() {
        if (getPartnerAd() != null) {
            getPartnerAd().destory();
        }
        super.onDestroy();
    }
}
