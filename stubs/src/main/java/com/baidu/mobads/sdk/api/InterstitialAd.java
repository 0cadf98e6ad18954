// Stand-in for Baidu mobads' interstitial ad (com.baidu.mobads.sdk.api.InterstitialAd), an ad SDK
// that no registry serves. loadAd readies one plain placeholder ad titled with the slot id, or
// fails when the slot id is empty; showAd lays it over the activity (tap: click; "关闭": dismiss).
// Callbacks are posted on the main thread to the kept listener.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class InterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String posId;
    private InterstitialAdListener listener;
    private boolean ready;

    public InterstitialAd(Context context, String posId) {
        this.posId = posId;
    }

    public void setAppSid(String appSid) {
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(() -> {
            if (listener == null) {
                return;
            }
            if (TextUtils.isEmpty(posId)) {
                listener.onAdFailed("empty slot id");
                return;
            }
            ready = true;
            listener.onAdReady();
        });
    }

    public void showAd(Activity activity) {
        if (!ready) {
            return;
        }
        ready = false;
        FrameLayout adView = new FrameLayout(activity);
        adView.setBackgroundColor(Color.LTGRAY);
        TextView title = new TextView(activity);
        title.setText("百度插屏广告 " + posId);
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER);
        title.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClick(this);
            }
        });
        adView.addView(title, new FrameLayout.LayoutParams(-1, -1));
        TextView close = new TextView(activity);
        close.setText("关闭");
        close.setTextColor(Color.BLACK);
        close.setOnClickListener(v -> {
            ((ViewGroup) adView.getParent()).removeView(adView);
            if (listener != null) {
                listener.onAdDismissed();
            }
        });
        adView.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        activity.addContentView(adView, new ViewGroup.LayoutParams(-1, -1));
        handler.post(() -> {
            if (listener != null) {
                listener.onAdPresent();
            }
        });
    }
}
