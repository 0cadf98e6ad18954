/*
 * Builds a bar pinned to the bottom of this frame, with the title above an action button, and lets
 * a caller fill it from a GDT NativeUnifiedADData. setAdInfo sets only the title and
 * updateAdAction sets a fixed button label whatever the ad holds. The fade works in pairs: resetUI
 * drops the button to alpha 0, then playAnim fades it back to full over 300 ms.
 */
package com.smart.system.advertisement.TTGroMorePackage.custom.gdt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.smart.system.advertisement.R;

import java.util.Collections;
import java.util.List;

/**
 * The info bar at the bottom of a full-screen GDT draw ad: the ad's title and its action button,
 * which fades in when the video starts.
 */
public class NativeADUnifiedAdInfoView extends FrameLayout {
    private final TextView titleView;
    private final Button actionButton;

    public NativeADUnifiedAdInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.VERTICAL);
        bar.setBackgroundResource(R.color.ad_info_bg);
        titleView = new TextView(context);
        titleView.setTextColor(getResources().getColor(R.color.ad_info_text));
        bar.addView(titleView);
        actionButton = new Button(context);
        bar.addView(actionButton);
        // MATCH_PARENT width with WRAP_CONTENT height and Gravity.BOTTOM keep the bar at the
        // frame's bottom edge, only as tall as its two children.
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setAdInfo(NativeUnifiedADData ad) {
        titleView.setText(ad.getTitle());
    }

    /**
     * The list holds just the button, so the title is not handed out as clickable; the singleton
     * list cannot be added to.
     */
    public List<View> getClickableViews() {
        return Collections.<View>singletonList(actionButton);
    }

    public void updateAdAction(NativeUnifiedADData ad) {
        actionButton.setText(R.string.ad_action_detail);
    }

    public void playAnim() {
        actionButton.animate().alpha(1f).setDuration(300).start();
    }

    /**
     * Cancelling first stops a running fade from raising alpha again after the reset sets it to 0.
     */
    public void resetUI() {
        actionButton.animate().cancel();
        actionButton.setAlpha(0f);
    }
}
