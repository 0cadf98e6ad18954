/*
 * Shows the minors-mode prompt as a view overlay rather than a system dialog. It inflates the
 * layout, adds its root into a caller-given container and removes it again on a dismiss action.
 * Each way out reports one ACTION_ constant to the optional Callback after the view is removed.
 * The panel can appear at once or after a 3-second delay, while the overlay itself is added
 * immediately.
 */
package com.smart.app.jijia.xin.saveMoneyShop.minors;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smart.app.jijia.xin.saveMoneyShop.R;
import com.smart.app.jijia.xin.saveMoneyShop.ui.OnCustomClickListener;
import com.smart.app.jijia.xin.saveMoneyShop.widget.DialogRelativeLayout;
import com.smart.system.commonlib.ViewUtils;

/**
 * 青少年模式设置弹窗
 */
public class MinorsModeSetDialog {

    /**
     * Action codes passed to Callback.onAction, one for each way the prompt can be left: the start
     * link, confirm, do not prompt again, a touch outside the panel and the close icon.
     */
    public static final int ACTION_START = 1;
    public static final int ACTION_CONFIRM = 2;
    public static final int ACTION_NOT_PROMPT = 3;
    public static final int ACTION_TOUCH_OUTSIDE = 4;
    public static final int ACTION_CLOSE = 5;

    public interface Callback {
        void onAction(int action);
    }

    /**
     * 触发弹窗消失动作
     *
     * @param container  弹窗父布局
     * @param dialogView 弹窗根布局
     */
    public static void removeDialogView(ViewGroup container, ViewGroup dialogView) {
        // Removes the overlay from its container. A view that is no longer a child is left as it
        // is, so repeated calls do nothing more.
        container.removeView(dialogView);
    }

    /**
     * 显示或创建弹窗
     *
     * @param activity      宿主界面
     * @param showNotPrompt 是否显示“不再提示”按钮
     * @param callback      按钮点击回调
     * @param container     弹窗父布局
     * @param delay         弹窗是否延迟弹出
     */
    public static void show(@NonNull Activity activity,
                            boolean showNotPrompt,
                            @Nullable Callback callback,
                            ViewGroup container,
                            boolean delay) {
        ViewGroup dialogView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.dialog_minors_mode_set, null);
        DialogRelativeLayout rootView = dialogView.findViewById(R.id.rootView);
        View tvStartMinorsMode = dialogView.findViewById(R.id.tvStartMinorsMode);
        TextView btnConfirm = dialogView.findViewById(R.id.btnGet);
        ViewUtils.setGradientDrawable(btnConfirm, 25, 0xFFFFFFFF, 1, 0xFF000000);
        TextView btnNotPrompt = dialogView.findViewById(R.id.btnNotPrompt);
        ImageView imageClose = dialogView.findViewById(R.id.imageClose);
        LinearLayout panel = dialogView.findViewById(R.id.panel);
        // The do-not-prompt button is styled and shown only when requested. Otherwise it is GONE,
        // so it takes no space in the panel.
        if (showNotPrompt) {
            ViewUtils.setGradientDrawable(btnNotPrompt, 25, 0xFFFFFFFF, 1, 0xFF000000);
            btnNotPrompt.setVisibility(View.VISIBLE);
        } else {
            btnNotPrompt.setVisibility(View.GONE);
        }

        // Pins the panel to the bottom of its parent at its own content size. The addRule only
        // takes effect if that parent is a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        panel.setLayoutParams(layoutParams);

        // With delay, the panel is set VISIBLE only after 3000 ms through the container's message
        // queue, though the overlay is added right away below.
        if (delay) {
            // 延迟3秒弹出弹框
            container.postDelayed(new Runnable() {
                @Override
                public void run() {
                    panel.setVisibility(View.VISIBLE);
                    panel.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.view_anim));
                }
            }, 3000);
        } else {
            panel.setVisibility(View.VISIBLE);
            panel.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.view_anim));
        }

        // rootView, found inside the inflated layout, is what gets added here and later removed,
        // so every removal call below passes rootView.
        container.addView(rootView);

        // 关闭
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch that reaches the root itself dismisses the overlay and reports
                // ACTION_TOUCH_OUTSIDE, whether or not a callback exists. Returning false leaves
                // the event to the root's own handling.
                removeDialogView(container, rootView);
                if (callback != null) {
                    callback.onAction(ACTION_TOUCH_OUTSIDE);
                }
                return false;
            }
        });

        // 消费面板上的点击，避免传到根布局
        panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        btnConfirm.setOnClickListener(new OnCustomClickListener() {
            @Override
            public void onCustomClick(View v) {
                // Unlike the outside touch, the buttons dismiss only when a callback is present,
                // so with a null callback these taps leave the overlay in place. The three
                // listeners below follow the same pattern.
                if (callback != null) {
                    removeDialogView(container, rootView);
                    callback.onAction(ACTION_CONFIRM);
                }
            }
        });

        tvStartMinorsMode.setOnClickListener(new OnCustomClickListener() {
            @Override
            public void onCustomClick(View v) {
                if (callback != null) {
                    removeDialogView(container, rootView);

                    callback.onAction(ACTION_START);
                }
            }
        });

        btnNotPrompt.setOnClickListener(new OnCustomClickListener() {
            @Override
            public void onCustomClick(View v) {
                if (callback != null) {
                    removeDialogView(container, rootView);
                    callback.onAction(ACTION_NOT_PROMPT);
                }
            }
        });

        imageClose.setOnClickListener(new OnCustomClickListener() {
            @Override
            public void onCustomClick(View v) {
                if (callback != null) {
                    removeDialogView(container, rootView);
                    callback.onAction(ACTION_CLOSE);
                }
            }
        });
    }
}
