// Stand-in for GDT's native ad data (com.qq.e.ads.nativ.NativeUnifiedADData), an ad SDK that no
// registry serves. One plain placeholder ad of a slot, of the pattern type it is made with (2 is a
// video): bindAdToView puts an "广告" mark into the container, the bound views answer
// onADClicked and the container onADExposed once attached; a bound video starts on the main
// thread and completes after 5 s.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.Arrays;
import java.util.List;

public class NativeUnifiedADData {
    private static final long PLAY_MS = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String posId;
    private final int adPatternType;
    private NativeADEventListener eventListener;

    public NativeUnifiedADData(String posId, int adPatternType) {
        this.posId = posId;
        this.adPatternType = adPatternType;
    }

    public int getAdPatternType() {
        return adPatternType;
    }

    public String getTitle() {
        return "广点通广告 " + posId;
    }

    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams, List<View> clickableViews, List<View> customClickableViews) {
        TextView logo = new TextView(context);
        logo.setText("广告");
        container.addView(logo, logoParams);
        for (List<View> views : Arrays.asList(clickableViews, customClickableViews)) {
            for (View view : views) {
                view.setOnClickListener(v -> {
                    if (eventListener != null) {
                        eventListener.onADClicked();
                    }
                });
            }
        }
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                if (eventListener != null) {
                    eventListener.onADExposed();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void bindImageViews(List<ImageView> imageViews, int defaultImageRes) {
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.eventListener = listener;
    }

    public void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener listener) {
        handler.post(() -> {
            listener.onVideoInit();
            listener.onVideoReady();
            listener.onVideoStart();
        });
        handler.postDelayed(listener::onVideoCompleted, PLAY_MS);
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        eventListener = null;
    }
}
