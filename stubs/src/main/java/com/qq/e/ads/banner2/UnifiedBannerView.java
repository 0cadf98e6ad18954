// Stand-in for GDT's banner view (com.qq.e.ads.banner2.UnifiedBannerView), an ad SDK that no
// registry serves. loadAD shows one plain placeholder banner titled with the slot id and answers
// onADReceive, or onNoAD when the slot id is empty (posted on the main thread). Attaching it
// answers onADExposure, a tap onADClicked, its "×" onADClosed. It bids no price (eCPM -1).
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private UnifiedBannerADListener listener;
    private boolean exposed;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (TextUtils.isEmpty(posId)) {
                listener.onNoAD(new AdError(5004, "empty slot id"));
                return;
            }
            setBackgroundColor(Color.LTGRAY);
            TextView title = new TextView(getContext());
            title.setText("广点通横幅广告 " + posId);
            title.setTextColor(Color.BLACK);
            title.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onADClicked();
                }
            });
            addView(title, new LayoutParams(-1, -2));
            TextView close = new TextView(getContext());
            close.setText("×");
            close.setTextColor(Color.BLACK);
            close.setOnClickListener(v -> {
                setVisibility(View.GONE);
                if (listener != null) {
                    listener.onADClosed();
                }
            });
            addView(close, new LayoutParams(-2, -2, Gravity.END));
            listener.onADReceive();
            if (isAttachedToWindow()) {
                onAttachedToWindow();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!exposed && getChildCount() > 0 && listener != null) {
            exposed = true;
            listener.onADExposure();
        }
    }

    public int getECPM() {
        return -1;
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }

    public void sendWinNotification(int price) {
    }

    public void sendLossNotification(int price, int reason, String winner) {
    }
}
