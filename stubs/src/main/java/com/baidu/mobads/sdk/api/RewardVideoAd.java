// Stand-in for Baidu mobads' reward video (com.baidu.mobads.sdk.api.RewardVideoAd), an ad SDK that
// no registry serves. load readies one plain placeholder video titled with the slot id, or fails
// when the slot id is empty; show lays it over the activity: it "plays" 5 s (then completion and a
// valid reward), a tap is a click, "关闭" closes it. Callbacks go to the kept listener on the main
// thread.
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

public class RewardVideoAd {
    private static final long PLAY_MS = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String posId;
    private final RewardVideoAdListener listener;
    private boolean loaded;
    private boolean shown;
    private boolean completed;

    public interface RewardVideoAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClose(float playProgress);

        void onAdFailed(String reason);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void playCompletion();

        void onAdSkip(float playProgress);

        void onRewardVerify(boolean rewardValid);

        void onAdLoaded();
    }

    public RewardVideoAd(Context context, String posId, RewardVideoAdListener listener, boolean useSurfaceView) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void setAppSid(String appSid) {
    }

    public void load() {
        handler.post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onAdFailed("empty slot id");
                return;
            }
            loaded = true;
            listener.onAdLoaded();
            listener.onVideoDownloadSuccess();
        });
    }

    public boolean isReady() {
        return loaded && !shown;
    }

    public void show() {
        if (!isReady() || !(context instanceof Activity)) {
            return;
        }
        shown = true;
        FrameLayout adView = new FrameLayout(context);
        adView.setBackgroundColor(Color.DKGRAY);
        TextView title = new TextView(context);
        title.setText("百度激励视频 " + posId);
        title.setTextColor(Color.WHITE);
        title.setGravity(Gravity.CENTER);
        title.setOnClickListener(v -> listener.onAdClick());
        adView.addView(title, new FrameLayout.LayoutParams(-1, -1));
        TextView close = new TextView(context);
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        close.setOnClickListener(v -> {
            handler.removeCallbacksAndMessages(null);
            ((ViewGroup) adView.getParent()).removeView(adView);
            listener.onAdClose(completed ? 1f : 0f);
        });
        adView.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        ((Activity) context).addContentView(adView, new ViewGroup.LayoutParams(-1, -1));
        handler.post(listener::onAdShow);
        handler.postDelayed(() -> {
            completed = true;
            listener.playCompletion();
            listener.onRewardVerify(true);
        }, PLAY_MS);
    }
}
