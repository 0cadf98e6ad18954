/*
 * Computes replacement measure specs so that a host view keeps a height-to-width ratio read from
 * the uikit_ratio attribute. The host builds the helper from its own attributes and calls measure
 * from onMeasure. When the result is not null, the host passes the result's width and height specs
 * to super.onMeasure instead of its own. setRatio changes the ratio and asks the host to lay out
 * again. measure hands back one reused MeasuredSize, so each call overwrites the previous values.
 */
package com.smart.system.uikit.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.smart.system.uikit.R;

@SuppressWarnings("unused")
public class AspectRatioHelper {
    /**
     * Height divided by width, so a width of 300 times 0.75 gives a height of 225. A value of 0
     * turns the adjustment off and makes measure return null.
     */
    private float ratio = 0;
    private View view;

    /**
     * The same instance is returned by every adjusting measure call, so read its values before
     * measuring again.
     */
    private MeasuredSize measuredSize = new MeasuredSize();

    /**
     * 测量结果
     */
    public static class MeasuredSize {
        /**
         * Holds full measure specs (mode plus size) rather than plain pixels, because measure
         * stores specs here.
         */
        private int width;
        private int height;

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }

        public MeasuredSize setSize(int w, int h) {
            this.width = w;
            this.height = h;
            return this;
        }
    }

    public AspectRatioHelper(Context context, View view, AttributeSet attrs) {
        this.view = view;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UikitRatioImageView);
        try {
            ratio = a.getFloat(R.styleable.UikitRatioImageView_uikit_ratio, 0f);
        } finally {
            a.recycle();
        }
    }

    public float getRatio() {
        return ratio;
    }

    /**
     * @return null表示不需要重新测量
     */
    @Nullable
    public MeasuredSize measure(int widthMeasureSpec, int heightMeasureSpec) {
        final int viewWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        final int viewWidthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        final int viewHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        final int viewHeightMode = View.MeasureSpec.getMode(heightMeasureSpec);

        boolean isViewWidthExactly = (viewWidthMode == View.MeasureSpec.EXACTLY);
        boolean isViewHeightExactly = (viewHeightMode == View.MeasureSpec.EXACTLY);
        // The ratio is applied only when exactly one side is EXACTLY. If both or neither are
        // exact, null tells the caller to keep its own specs.
        boolean isRatioValid = (ratio != 0);

        if (isViewWidthExactly && !isViewHeightExactly && isRatioValid) {
            // 宽度固定， 高度跟随变化
            // For example, width 300 and ratio 0.75 give an exact height of 225. Adding 0.5 rounds
            // to the nearest pixel.
            int newHeight = View.MeasureSpec.makeMeasureSpec((int) (ratio * viewWidth + 0.5f), View.MeasureSpec.EXACTLY);
            return measuredSize.setSize(widthMeasureSpec, newHeight);
        } else if (!isViewWidthExactly && isViewHeightExactly && isRatioValid) {
            // 高度固定， 宽度跟随变化
            int newWidth = View.MeasureSpec.makeMeasureSpec((int) (viewHeight / ratio + 0.5f), View.MeasureSpec.EXACTLY);
            // Width is height divided by ratio, so a height of 225 with ratio 0.75 gives a width
            // of 300.
            return measuredSize.setSize(newWidth, heightMeasureSpec);
        } else {
            return null;
        }
    }

    public void setRatio(float ratio) {
        // Layout is requested only on a real change, and setting 0 stops later adjustment.
        if (this.ratio != ratio) {
            this.ratio = ratio;
            view.requestLayout();
        }
    }
}
