/*
 * Overlay that shows either a shimmering loading text or an error panel with an image, a message
 * and tap-to-reload, and records which one is showing in state. Callers switch between them with
 * showLoadingPage, showLoadErrorPage, hideLoadingPage and hideSelf. Both show methods set the
 * visibility of errorPanel and shimmerCntr so that only one of them appears. Text sizes, colors
 * and the loading string come from the UikitErrorView attributes at construction. While it is
 * visible, it takes every touch, so views beneath it get none.
 */
package com.smart.system.uikit.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.smart.system.uikit.R;
import com.smart.system.uikit.databinding.ErrorViewBinding;

@SuppressWarnings("unused")
public class CommonErrorView extends FrameLayout {
    /**
     * Ready-made images that callers can pass as drawableResId to showLoadErrorPage.
     */
    public static final int DRAW_RES_LOAD_FAIL = R.drawable.uikit_error_load_fail;

    public static final int DRAW_RES_NO_NET = R.drawable.uikit_error_no_net;

    /**
     * Values stored in state and returned by getState, so callers can tell which page is up.
     */
    public static final int STATE_NONE = 0x00;

    public static final int STATE_LOADING = 0x01;

    public static final int STATE_LOAD_ERROR = 0x02;

    private ErrorViewBinding binding;
    // 当前的状态
    private int state = STATE_NONE;

    public CommonErrorView(@NonNull Context context) {
        this(context, null);
    }

    public CommonErrorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Inflates the layout with this view as its parent, making the loading and error parts its
        // children.
        binding = ErrorViewBinding.inflate(LayoutInflater.from(context), this);
        binding.tvShimmer.getPaint().setFakeBoldText(true);

        TypedArray custom = context.obtainStyledAttributes(attrs,
            R.styleable.UikitErrorView, 0, 0);

        // A missing attribute yields 0, which the size checks below treat as keeping the layout's
        // own text size.
        int loadingTextSize = (int) custom.getDimension(R.styleable.UikitErrorView_uikit_error_loading_text_size, 0);

        int errorTextSize = (int) custom.getDimension(R.styleable.UikitErrorView_uikit_error_text_size, 0);

        String loadingText = custom.getString(R.styleable.UikitErrorView_uikit_error_loading_text);

        // These fallback ARGB colors apply when the color attributes are not set.
        int errorColor = custom.getColor(R.styleable.UikitErrorView_uikit_error_text_color, 0x99000000);
        int loadingColor = custom.getColor(R.styleable.UikitErrorView_uikit_error_loading_text_color, 0xFFE2E2E2);

        binding.errMessage.setTextColor(errorColor);
        binding.tvShimmer.setTextColor(loadingColor);

        if (loadingText != null) {
            binding.tvShimmer.setText(loadingText);
        } else {
            binding.tvShimmer.setText(R.string.uikit_loading_text);
        }

        // set text size
        if (loadingTextSize > 0) {
            binding.tvShimmer.setTextSize(TypedValue.COMPLEX_UNIT_PX, loadingTextSize);
        }

        if (errorTextSize > 0) {
            binding.errMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, errorTextSize);
        }

        try {
            custom.recycle();
        } catch (Exception e) {
        }
    }

    private void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    /**
     * Hides only while loading, so an error page shown after loading stays on screen.
     */
    public void hideLoadingPage() {
        if (STATE_LOADING == state) {
            hideSelf();
        }
    }

    /**
     * Clears the listener and image and stops the shimmer, so a hidden view keeps no reload
     * callback and no running animation.
     */
    public void hideSelf() {
        setState(STATE_NONE);
        setVisibility(GONE);
        setOnClickListener(null);
        binding.errImage.setImageDrawable(null);
        binding.errMessage.setText(null);
        binding.errorPanel.setVisibility(GONE);
        binding.shimmerCntr.setVisibility(GONE);
        binding.shimmerCntr.stopShimmer();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting every event sends all touches to this view's onTouchEvent, and the children
        // never receive them.
        super.onInterceptTouchEvent(ev);
        // true will consume the event, so other views cannot get the event.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Calling super here still lets a click fire the listener set by showLoadErrorPage.
        super.onTouchEvent(event);
        // true will consume the event, so other views cannot get the event.
        return true;
    }

    /**
     * The whole view is the click target, so a tap anywhere calls reloadListener. A null listener
     * makes the tap do nothing.
     */
    public void showLoadErrorPage(String message, @DrawableRes int drawableResId, OnClickListener reloadListener) {
        setState(STATE_LOAD_ERROR);
        setOnClickListener(reloadListener);
        binding.errImage.setImageResource(drawableResId);
        binding.errMessage.setText(message);
        binding.errorPanel.setVisibility(VISIBLE);
        binding.shimmerCntr.setVisibility(GONE);
        binding.shimmerCntr.stopShimmer();
        setVisibility(VISIBLE);
    }

    public void showLoadingPage() {
        setState(STATE_LOADING);
        // The listener is removed, so taps during loading are swallowed without any action.
        setOnClickListener(null);
        binding.errorPanel.setVisibility(GONE);
        setVisibility(VISIBLE);
        binding.shimmerCntr.setVisibility(VISIBLE);
        binding.shimmerCntr.startShimmer();
    }
}
