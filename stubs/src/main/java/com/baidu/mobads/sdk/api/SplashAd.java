// Stand-in for Baidu mobads' splash ad (com.baidu.mobads.sdk.api.SplashAd), an ad SDK that no
// registry serves. loadAndShow fills the container with one plain placeholder ad titled with the
// slot id (tap: click; "跳过" or 5 s: dismiss), or fails when the slot id is empty. Callbacks are
// posted on the main thread to the kept listener; destroy drops it.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class SplashAd {
    private static final long SHOW_MS = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String posId;
    private SplashInteractionListener listener;
    private ViewGroup container;
    private FrameLayout adView;

    public SplashAd(Context context, String posId, RequestParameters parameters, SplashInteractionListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void setAppSid(String appSid) {
    }

    public void loadAndShow(ViewGroup container) {
        this.container = container;
        handler.post(() -> {
            if (listener == null) {
                return;
            }
            if (TextUtils.isEmpty(posId)) {
                listener.onAdFailed("empty slot id");
                return;
            }
            listener.onADLoaded();
            adView = new FrameLayout(context);
            adView.setBackgroundColor(Color.LTGRAY);
            TextView title = new TextView(context);
            title.setText("百度开屏广告 " + posId);
            title.setTextColor(Color.BLACK);
            title.setGravity(Gravity.CENTER);
            title.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClick();
                }
            });
            adView.addView(title, new FrameLayout.LayoutParams(-1, -1));
            TextView skip = new TextView(context);
            skip.setText("跳过");
            skip.setTextColor(Color.BLACK);
            skip.setOnClickListener(v -> dismiss());
            adView.addView(skip, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
            container.addView(adView, new ViewGroup.LayoutParams(-1, -1));
            listener.onAdPresent();
            handler.postDelayed(this::dismiss, SHOW_MS);
        });
    }

    private void dismiss() {
        handler.removeCallbacksAndMessages(null);
        if (adView != null) {
            container.removeView(adView);
            adView = null;
            if (listener != null) {
                listener.onAdDismissed();
            }
        }
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
