/*
 * Holds one GradientDrawable that each chained setter changes in place and toBackground attaches
 * to a view. The stroke width and colour are kept in fields because GradientDrawable takes both in
 * one setStroke call.
 */
package com.smart.system.commonlib.util;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.smart.system.commonlib.ViewUtils;

/**
 * Builds a GradientDrawable step by step and sets it as a view's background.
 */
public class DrawableCreater {

    private final Context mContext;
    /**
     * The one instance every toBackground call of this builder hands to its view.
     */
    private final GradientDrawable mDrawable = new GradientDrawable();
    private int mStrokeWidth;
    private int mStrokeColor;

    private DrawableCreater(Context context) {
        mContext = context;
    }

    public static DrawableCreater obtain(Context context) {
        return new DrawableCreater(context);
    }

    public DrawableCreater setCornerRadiusDp(int radiusDp) {
        // The radius is given in dp and converted with this builder's context; the stroke width
        // below is taken in px as given.
        mDrawable.setCornerRadius(ViewUtils.dp2px(mContext, radiusDp));
        return this;
    }

    public DrawableCreater setColorInt(int color) {
        mDrawable.setColor(color);
        return this;
    }

    public DrawableCreater setStrokeWidth(int strokeWidthPx) {
        mStrokeWidth = strokeWidthPx;
        // Both stroke setters reapply the pair, so the final stroke is the same whichever is
        // called first; until a colour is set, the colour stays 0.
        mDrawable.setStroke(mStrokeWidth, mStrokeColor);
        return this;
    }

    public DrawableCreater setStrokeColor(int color) {
        mStrokeColor = color;
        mDrawable.setStroke(mStrokeWidth, mStrokeColor);
        return this;
    }

    public void toBackground(View view) {
        if (view != null) {
            view.setBackground(mDrawable);
        }
    }
}
