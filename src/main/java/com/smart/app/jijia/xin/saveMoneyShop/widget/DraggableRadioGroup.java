/*
 * Lays its children out in a horizontal row and keeps one of them selected. The group takes every
 * touch away from its children and maps the touch's x to the child whose left and right edges
 * contain it. When that child differs from the current one, setSelectIndex highlights it and the
 * listener is told. setSelectIndex is the shared path for both touch and code-driven selection,
 * but only a touch notifies.
 */
package com.smart.app.jijia.xin.saveMoneyShop.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of stops, one per child view, of which one is selected. A tap selects the stop under the
 * finger, and so does a drag along the row, stop by stop.
 */
public class DraggableRadioGroup extends LinearLayout {
    private static final int SELECTED_COLOR = 0xFFFF5A3C;

    public interface OnSelectChangedListener {
        void onSelectChanged(int index);
    }

    /**
     * -1 means nothing is selected, so no child is highlighted until setSelectIndex or a touch
     * picks one.
     */
    private int selectIndex = -1;
    private OnSelectChangedListener listener;

    public DraggableRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnSelectChangedListener(OnSelectChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Selects a stop without telling the listener.
     */
    public void setSelectIndex(int index) {
        selectIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setSelected(i == index);
            child.setBackgroundColor(i == index ? SELECTED_COLOR : Color.TRANSPARENT);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting every event means children never receive touches, so a drag that starts on
        // any child still reaches onTouchEvent.
        return true;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                int index = indexAt(event.getX());
                // An x outside every child (-1) keeps the current selection, and moving within the
                // selected child fires no further callback.
                if (index >= 0 && index != selectIndex) {
                    setSelectIndex(index);
                    if (listener != null) {
                        listener.onSelectChanged(index);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private int indexAt(float x) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The range is half-open, so a pixel on a shared edge belongs to the right-hand child;
            // x in gaps or beyond the row gives -1.
            if (x >= child.getLeft() && x < child.getRight()) {
                return i;
            }
        }
        return -1;
    }
}
