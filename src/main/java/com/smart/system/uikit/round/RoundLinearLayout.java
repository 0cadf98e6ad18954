package com.smart.system.uikit.round;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout clipped to its corners (SmartUikitRoundWidget), with an optional border and cover
 * colour.
 */
public class RoundLinearLayout extends LinearLayout {
    private final RoundHelper mRoundHelper;

    public RoundLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mRoundHelper = new RoundHelper(context, attrs);
        // draw() must run even without a background, so the clip applies to the children.
        setWillNotDraw(false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mRoundHelper.onSizeChanged(w, h);
    }

    @Override
    public void draw(Canvas canvas) {
        int saveCount = mRoundHelper.clip(canvas);
        super.draw(canvas);
        mRoundHelper.drawOver(canvas, saveCount);
    }
}
