// Stand-in for TopOn/AnyThink's reward video (com.anythink.rewardvideo.api.ATRewardVideoAd), an ad
// SDK that no registry serves. load readies one plain placeholder video of the placement, or fails
// when the placement id is empty; show lays it over the activity: it "plays" 5 s (then play end
// and reward), a tap is a click, "关闭" closes it. Callbacks go to the kept listener on the main
// thread.
package com.anythink.rewardvideo.api;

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

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public class ATRewardVideoAd {
    private static final long PLAY_MS = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private ATRewardVideoExListener listener;
    private boolean ready;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoExListener listener) {
        this.listener = listener;
    }

    /**
     * The real SDK reports each ad source's loading status to this listener; this stub ignores it,
     * so no such callback ever comes.
     */
    public void setAdSourceStatusListener(Object listener) {
    }

    public void setAdDownloadListener(Object listener) {
    }

    public void load() {
        handler.post(() -> {
            if (listener == null) {
                return;
            }
            if (TextUtils.isEmpty(placementId)) {
                listener.onRewardedVideoAdFailed(new AdError("4001", "empty placement id"));
                return;
            }
            ready = true;
            listener.onRewardedVideoAdLoaded();
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        if (!ready) {
            return;
        }
        ready = false;
        ATAdInfo info = new ATAdInfo(placementId);
        FrameLayout adView = new FrameLayout(activity);
        adView.setBackgroundColor(Color.DKGRAY);
        TextView title = new TextView(activity);
        title.setText("TopOn激励视频 " + placementId);
        title.setTextColor(Color.WHITE);
        title.setGravity(Gravity.CENTER);
        title.setOnClickListener(v -> {
            if (listener != null) {
                listener.onRewardedVideoAdPlayClicked(info);
            }
        });
        adView.addView(title, new FrameLayout.LayoutParams(-1, -1));
        TextView close = new TextView(activity);
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        close.setOnClickListener(v -> {
            handler.removeCallbacksAndMessages(null);
            ((ViewGroup) adView.getParent()).removeView(adView);
            if (listener != null) {
                listener.onRewardedVideoAdClosed(info);
            }
        });
        adView.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        activity.addContentView(adView, new ViewGroup.LayoutParams(-1, -1));
        handler.post(() -> {
            if (listener != null) {
                listener.onRewardedVideoAdPlayStart(info);
            }
        });
        // Play end and reward come from a fixed 5 s timer, not from video playback as in the real
        // SDK; tapping "关闭" first cancels this timer, so no reward is given.
        handler.postDelayed(() -> {
            if (listener != null) {
                listener.onRewardedVideoAdPlayEnd(info);
                listener.onReward(info);
            }
        }, PLAY_MS);
    }
}
