/*
 * Keeps at most one loading overlay in one shared instance. showCustomView adds a full-size text
 * view on top of an activity's content and remembers it; removeCustomView, also run by a tap on
 * the overlay, detaches it and forgets it so a later show can add a new one.
 */
package com.smart.system.advertisement.window;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smart.system.advertisement.R;
import com.smart.system.advertisement.log.AdLogger;

/**
 * A view over the activity window while a full-screen ad is slow to appear, so the page is not left
 * blank: "广告加载中，点击关闭"; a tap removes it.
 */
public class AdWindowManager {
    private static final String TAG = "AdWindowManager";
    private static final AdWindowManager INSTANCE = new AdWindowManager();

    private View customView;

    public static AdWindowManager getInstance() {
        return INSTANCE;
    }

    public void showCustomView(Context context) {
        // Nothing is added while an overlay is already held, for a non-Activity context, or for a
        // finishing activity.
        if (customView != null || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        AdLogger.debug(TAG, "showCustomView " + context);
        TextView view = new TextView(context);
        view.setText(R.string.ad_window_loading);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(context.getResources().getColor(R.color.ad_info_text));
        view.setBackgroundResource(R.color.ad_info_bg);
        view.setOnClickListener(v -> removeCustomView(context));
        ((Activity) context).addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        customView = view;
    }

    public void removeCustomView(Context context) {
        // The parent check skips removal of a view that is no longer attached; the context
        // argument is not used here.
        if (customView != null && customView.getParent() instanceof ViewGroup) {
            AdLogger.debug(TAG, "removeCustomView");
            ((ViewGroup) customView.getParent()).removeView(customView);
        }
        // Cleared in every case, so the next showCustomView is not blocked.
        customView = null;
    }
}
