/*
 * A rounded image view that keeps a height-to-width ratio from the uikit_ratio attribute within
 * its own onMeasure. When exactly one side is EXACTLY and the ratio is non-zero, it derives the
 * other side and sets the measured dimension directly. In every other case it falls back to normal
 * measuring.
 */
package com.smart.system.uikit.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.smart.system.uikit.R;
import com.smart.system.uikit.round.RoundImageView;

@SuppressWarnings({"unused", "NullableProblems"})
@SuppressLint("AppCompatCustomView")
public class RatioRoundImageView extends RoundImageView {
    // Set only from the attribute, and the class has no setter, so it is fixed after construction.
    // 0 disables the ratio.
    private float ratio;

    public RatioRoundImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UikitRatioImageView);
        try {
            ratio = a.getFloat(R.styleable.UikitRatioImageView_uikit_ratio, 0f);
        } finally {
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        final int viewWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        final int viewHeightMode = MeasureSpec.getMode(heightMeasureSpec);

        boolean isViewWidthExactly = (viewWidthMode == MeasureSpec.EXACTLY);
        boolean isViewHeightExactly = (viewHeightMode == MeasureSpec.EXACTLY);
        // A ratio of 0 would divide by zero in the width branch, and this check keeps that branch
        // from running.
        boolean isRatioValid = (ratio != 0);

        if (isViewWidthExactly && !isViewHeightExactly && isRatioValid) {
            // 宽度固定， 高度跟随变化
            // For example, width 300 and ratio 0.75 give height 225. Adding 0.5 rounds to the
            // nearest pixel.
            int newHeight = MeasureSpec.makeMeasureSpec((int) (ratio * viewWidth + 0.5f), MeasureSpec.EXACTLY);
            // Neither ratio branch calls super.onMeasure, so the size comes only from the spec and
            // the ratio.
            setMeasuredDimension(widthMeasureSpec, newHeight);
        } else if (!isViewWidthExactly && isViewHeightExactly && isRatioValid) {
            // 高度固定， 宽度跟随变化
            int newWidth = MeasureSpec.makeMeasureSpec((int) (viewHeight / ratio + 0.5f), MeasureSpec.EXACTLY);
            // A height of 225 with ratio 0.75 gives a width of 300.
            setMeasuredDimension(newWidth, heightMeasureSpec);
        } else {
            // Both sides exact, neither exact, or a ratio of 0 all use the normal image measuring.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
