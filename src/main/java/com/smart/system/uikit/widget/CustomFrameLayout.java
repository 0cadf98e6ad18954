/*
 * A rounded FrameLayout that can hold a height-to-width ratio. It builds an AspectRatioHelper from
 * its attributes, and in onMeasure it swaps in the helper's exact specs, when the helper returns
 * any, before normal measuring.
 */
package com.smart.system.uikit.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.smart.system.uikit.round.RoundFrameLayout;

/**
 * 可以设置宽高比
 */
@SuppressWarnings("unused")
public class CustomFrameLayout extends RoundFrameLayout {
    private AspectRatioHelper ratioHelper;

    public CustomFrameLayout(Context context) {
        this(context, null);
    }

    public CustomFrameLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomFrameLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every constructor ends here, so the helper exists before the first measure pass.
     */
    public CustomFrameLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        ratioHelper = new AspectRatioHelper(context, this, attrs);
    }

    /**
     * Returns the uikit_ratio value or the last value set, where 0 means no ratio.
     */
    public float getHeightWidthRatio() {
        return ratioHelper.getRatio();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AspectRatioHelper.MeasuredSize measuredSize = ratioHelper.measure(widthMeasureSpec, heightMeasureSpec);
        // A null result means neither side needs deriving, and the incoming specs are used
        // unchanged.
        if (measuredSize != null) {
            widthMeasureSpec = measuredSize.getWidth();
            heightMeasureSpec = measuredSize.getHeight();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setHeightWidthRatio(float ratio) {
        // The helper requests a relayout only when the value actually changes.
        ratioHelper.setRatio(ratio);
    }
}
