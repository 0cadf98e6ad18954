// Stand-in for Baidu mobads' template ad (com.baidu.mobads.sdk.api.ExpressResponse), an ad SDK
// that no registry serves. Its view is one plain placeholder titled with the slot id: a tap answers
// onAdClick, attaching it onAdExposed, and its "×" the dislike (onDislikeItemClick). render answers
// onAdRenderSuccess on the main thread.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ExpressResponse {
    private final Context context;
    private final String posId;
    private ExpressInteractionListener interactionListener;
    private ExpressDislikeListener dislikeListener;
    private FrameLayout adView;

    public interface ExpressInteractionListener {
        void onAdClick();

        void onAdExposed();

        void onAdUnionClick();

        void onAdRenderSuccess(View view, float width, float height);

        void onAdRenderFail(View view, String reason, int code);
    }

    public interface ExpressAdDownloadWindowListener {
        void adDownloadWindowShow();

        void adDownloadWindowClose();

        void onADPrivacyClick();

        void onADPermissionShow();

        void onADFunctionClick();

        void onADPermissionClose();
    }

    public interface ExpressDislikeListener {
        void onDislikeWindowShow();

        void onDislikeItemClick(String reason);

        void onDislikeWindowClose();
    }

    ExpressResponse(Context context, String posId) {
        this.context = context;
        this.posId = posId;
    }

    public void setInteractionListener(ExpressInteractionListener listener) {
        this.interactionListener = listener;
    }

    /**
     * The real SDK calls this listener when its download or privacy window opens or closes; this
     * stub drops it, so none of those callbacks come.
     */
    public void setAdPrivacyListener(ExpressAdDownloadWindowListener listener) {
    }

    public void setAdDislikeListener(ExpressDislikeListener listener) {
        this.dislikeListener = listener;
    }

    public void bindInteractionActivity(Activity activity) {
    }

    public void render() {
        View view = getExpressAdView();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (interactionListener != null) {
                // Width and height here are the layout constants MATCH_PARENT and WRAP_CONTENT (-1
                // and -2 as floats), not the measured size a real rendered ad reports.
                interactionListener.onAdRenderSuccess(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });
    }

    public View getExpressAdView() {
        if (adView == null) {
            adView = new FrameLayout(context);
            adView.setBackgroundColor(Color.LTGRAY);
            TextView title = new TextView(context);
            title.setText("百度模板广告 " + posId);
            title.setTextColor(Color.BLACK);
            title.setOnClickListener(v -> {
                if (interactionListener != null) {
                    interactionListener.onAdClick();
                }
            });
            adView.addView(title, new FrameLayout.LayoutParams(-1, -2));
            TextView dislike = new TextView(context);
            dislike.setText("×");
            dislike.setTextColor(Color.BLACK);
            dislike.setOnClickListener(v -> {
                if (dislikeListener != null) {
                    dislikeListener.onDislikeItemClick("不感兴趣");
                }
            });
            adView.addView(dislike, new FrameLayout.LayoutParams(-2, -2, Gravity.END));
            adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    if (interactionListener != null) {
                        interactionListener.onAdExposed();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
        return adView;
    }
}
