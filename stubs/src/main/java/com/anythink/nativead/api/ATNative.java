// Stand-in for TopOn/AnyThink's native ad loader (com.anythink.nativead.api.ATNative), an ad SDK
// that no registry serves. makeAdRequest answers on the main thread: with a placement id it holds
// one placeholder NativeAd (getNativeAd hands it out once) and calls onNativeAdLoaded; without one
// it calls onNativeAdLoadFail. The listener is kept until replaced.
package com.anythink.nativead.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.anythink.core.api.AdError;

import java.util.Map;

public class ATNative {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private ATNativeNetworkListener listener;
    private NativeAd ready;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public NativeAd getNativeAd() {
        NativeAd ad = ready;
        ready = null;
        return ad;
    }

    public void setAdListener(ATNativeNetworkListener listener) {
        this.listener = listener;
    }

    public void setAdSourceStatusListener(Object listener) {
    }

    public void setLocalExtra(Map<String, Object> extra) {
    }

    public void makeAdRequest() {
        handler.post(() -> {
            if (listener == null) {
                return;
            }
            if (TextUtils.isEmpty(placementId)) {
                listener.onNativeAdLoadFail(new AdError("4001", "empty placement id"));
                return;
            }
            ready = new NativeAd(placementId);
            listener.onNativeAdLoaded();
        });
    }
}
