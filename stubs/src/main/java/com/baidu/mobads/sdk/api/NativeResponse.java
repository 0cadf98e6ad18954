// Stand-in for Baidu mobads' native ad data (com.baidu.mobads.sdk.api.NativeResponse), an ad SDK
// that no registry serves. One plain placeholder ad: title and description from the slot id, a
// single-image style whose image is a small solid grey picture inlined as a data URI (nothing is
// fetched), no logos. Registered click views answer onAdClick; the registered view answers
// onADExposed once it is attached to a window.
package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.Collections;
import java.util.List;

public class NativeResponse {
    private static final String PLACEHOLDER_IMAGE = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAYAAACp8Z5+AAAAEklEQVR42mPYsO/of2TMQLoAAMM+MyGVXsN6AAAAAElFTkSuQmCC";
    /** Baidu's style code for a single-image ad. */
    private static final int STYLE_SINGLE_IMAGE = 28;

    private final String posId;
    private AdPrivacyListener privacyListener;

    public interface AdInteractionListener {
        void onADExposed();

        void onADExposureFailed(int reason);

        void onADStatusChanged();

        void onAdClick();

        void onAdUnionClick();
    }

    public interface AdPrivacyListener {
        void onADPrivacyClick();

        void onADPermissionShow();

        void onADPermissionClose();

        void onADFunctionClick();
    }

    NativeResponse(String posId) {
        this.posId = posId;
    }

    public String getTitle() {
        return "百度广告 " + posId;
    }

    public String getDesc() {
        return "广告位 " + posId;
    }

    public String getIconUrl() {
        return PLACEHOLDER_IMAGE;
    }

    public String getImageUrl() {
        return PLACEHOLDER_IMAGE;
    }

    public List<String> getMultiPicUrls() {
        return Collections.emptyList();
    }

    public String getAdLogoUrl() {
        return null;
    }

    public String getBaiduLogoUrl() {
        return null;
    }

    public String getBrandName() {
        return "";
    }

    public int getStyleType() {
        return STYLE_SINGLE_IMAGE;
    }

    public void unionLogoClick() {
        if (privacyListener != null) {
            privacyListener.onADPrivacyClick();
        }
    }

    public void registerViewForInteraction(View container, List<View> clickViews, List<View> creativeViews, AdInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClick());
        }
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                listener.onADExposed();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void setAdPrivacyListener(AdPrivacyListener listener) {
        this.privacyListener = listener;
    }
}
