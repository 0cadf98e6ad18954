/*
 * Each size change rebuilds RoundHelper's path, and draw runs the image inside that path's clip,
 * then draws the cover and border over it.
 */
package com.smart.system.uikit.round;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView clipped to a circle or to its corners (SmartUikitRoundWidget), with an optional border
 * and cover colour.
 */
@SuppressLint("AppCompatCustomView")
public class RoundImageView extends ImageView {
    private final RoundHelper mRoundHelper;

    /**
     * The only constructor, used by XML inflation; attrs supply the shape, corners, border and
     * cover colour.
     */
    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRoundHelper = new RoundHelper(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mRoundHelper.onSizeChanged(w, h);
    }

    @Override
    public void draw(Canvas canvas) {
        // clip has to run before super.draw and drawOver after it, because drawOver restores the
        // canvas to the count clip saved.
        int saveCount = mRoundHelper.clip(canvas);
        super.draw(canvas);
        mRoundHelper.drawOver(canvas, saveCount);
    }
}
