/*
 * A LinearLayout that can swallow touches aimed at itself: while blocking is on, onTouchEvent
 * reports each event as consumed and skips the default handling, such as clicks.
 */
package com.smart.system.commonlib.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class BaseLinearLayout extends LinearLayout {
    /**
     * Set only through setBlockInput and read only by onTouchEvent, so children still get the
     * events that are dispatched to them.
     */
    private boolean mBlockInput = false;

    public BaseLinearLayout(Context context) {
        super(context);
    }

    public BaseLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBlockInput) {
            // Returning true claims the gesture, so its later events also arrive here and are
            // swallowed too.
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    public void setBlockInput(boolean blockInput) {
        this.mBlockInput = blockInput;
    }

}
