/*
 * A FrameLayout the user can drag around inside its parent by changing its translation, which then
 * snaps horizontally to an edge when the finger lifts. onLayout works out the translation bounds
 * from the parent's size. onInterceptTouchEvent takes the gesture away from children once it
 * passes the touch slop, and onTouchEvent moves the view by each move delta, clamped to those
 * bounds. On up or cancel, animToEdge slides the view to minTx or maxTx, or always to maxTx when
 * keep-right-edge is set, and then calls onDragEnd. Clicks and long clicks are refused while a
 * drag or snap is in progress.
 */
package com.smart.system.commonlib.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.smart.system.commonlib.util.LogUtil;

public class DraggableFrameLayout extends FrameLayout {

    protected String TAG = DraggableFrameLayout.class.getSimpleName() + "-" + Integer.toHexString(hashCode());
    private final int mTouchSlop;
    /**
     * True once the current gesture has travelled past the touch slop; reset on down, up and
     * cancel.
     */
    private boolean mIsMoving = false;
    private float mDownX;
    private float mDownY;
    /**
     * The previous event's raw position, used for the per-event deltas in onTouchEvent; mDownX and
     * mDownY measure the total travel that is checked against the slop.
     */
    private float mLastMoveX;
    private float mLastMoveY;
    /**
     * True during the snap animation, when both touch handlers ignore input.
     */
    private boolean mAnimToEdgeRunning = false;
    /**
     * Mirrors the translation through setMoveX and setMoveY; animToEdge reads mMoveX as its
     * starting point.
     */
    private float mMoveX;
    private float mMoveY;
    private boolean mKeepRightEdge;
    /**
     * Set in onLayout; for a view at left 40 and right 240 in a parent 1080 wide with a right
     * margin of 16, minTx is -40 and maxTx is 1080 - 16 - 240 = 824.
     */
    private float minTx = 0;
    private float maxTx = 0;
    private float minTy = 0;
    private float maxTy = 0;
    private DraggableFrameLayout.OnDragListener mOnDragListener;
    private boolean mDraggable = true;

    public DraggableFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public DraggableFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // distance a touch has to travel before it counts as a drag instead of a click
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Returning false leaves the view where it was dropped and also skips onDragEnd.
     */
    protected boolean allowAnimToEdge() {
        return true;
    }

    private void animToEdge(final float minTx, final float maxTx, boolean hasMoved) {
        if (!allowAnimToEdge()) {
            return;
        }

        LogUtil.d(TAG, "animToEdge hasMoved[%s]", hasMoved);

        final float tx = getMoveX();
        // At an edge there is nothing to animate, and onDragEnd fires only if this gesture
        // actually dragged the view.
        if (tx == minTx || tx == maxTx) {
            if (hasMoved && mOnDragListener != null) {
                mOnDragListener.onDragEnd();
            }
            return;
        }

        mAnimToEdgeRunning = true;
        Runnable endAction = () -> {
            mAnimToEdgeRunning = false;
            if (mOnDragListener != null) {
                mOnDragListener.onDragEnd();
            }
        };

        float targetTx;
        if (isKeepRightEdge()) {
            targetTx = maxTx;
        } else {
            // The view snaps to the nearer edge; with minTx 0, maxTx 800 and tx 300, endDx 300 is
            // less than startDx 500, so the target is 0.
            float endDx = Math.abs(tx - minTx);
            float startDx = Math.abs(maxTx - tx);
            targetTx = (endDx < startDx) ? minTx : maxTx;
        }

        ValueAnimator va = ValueAnimator.ofFloat(getMoveX(), targetTx);
        va.setInterpolator(new DecelerateInterpolator());
        va.addUpdateListener(animation -> setMoveX((Float) animation.getAnimatedValue()));
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                endAction.run();
            }
        });

        // A short 100 ms slide; onDragEnd runs from the end listener once it finishes.
        va.setDuration(100);
        va.start();
    }

    public float getMaxTx() {
        return maxTx;
    }

    public float getMinTx() {
        return minTx;
    }

    public float getMoveX() {
        return mMoveX;
    }

    public float getMoveY() {
        return mMoveY;
    }

    public final boolean isDragging() {
        return mAnimToEdgeRunning || mIsMoving;
    }

    public boolean isKeepRightEdge() {
        return mKeepRightEdge;
    }

    public boolean isLeftSide() {
        // Ties count as the right side; this reads the translation directly, which equals mMoveX
        // as long as it is only changed through setMoveX.
        float tx = getTranslationX();
        float endDx = Math.abs(tx - minTx);
        float startDx = Math.abs(maxTx - tx);
        return endDx < startDx;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mDraggable) {
            return super.onInterceptTouchEvent(ev);
        }

        if (mAnimToEdgeRunning) {
            // No gesture is intercepted while the snap runs.
            return false;
        }

        boolean intercepted = false;
        if (!mIsMoving) {
            // FrameLayout's own decision applies until a drag has started.
            intercepted = super.onInterceptTouchEvent(ev);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mIsMoving = false;
                mLastMoveX = mDownX = ev.getRawX();
                mLastMoveY = mDownY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE: {
                float moveX = ev.getRawX();
                float moveY = ev.getRawY();
                // Travel is measured from the down position, so slow movement still counts once
                // its total passes the slop.
                float dx = moveX - mDownX;
                float dy = moveY - mDownY;
                if (mIsMoving || Math.abs(dx) > mTouchSlop || Math.abs(dy) > mTouchSlop) {
                    mIsMoving = true;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                mIsMoving = false;
                break;
            case MotionEvent.ACTION_UP:
                mIsMoving = false;
                break;
            default:
                break;
        }

        // Once moving, intercepting sends the rest of the gesture to onTouchEvent and a cancel to
        // the child that had it.
        if (mIsMoving) {
            intercepted = true;
        }
        return intercepted;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Bounds are recomputed only when this view's position or size changed.
        if (changed) {
            if (getParent() instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) getParent();
                // The parent has to supply MarginLayoutParams, since this cast is unchecked.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
                int pMeasuredWidth = parent.getMeasuredWidth();
                int pMeasuredHeight = parent.getMeasuredHeight();
                // minTx brings the left edge to the parent's left and maxTx brings the right edge
                // to the parent's width minus the right margin; the vertical bounds ignore
                // margins.
                minTx = -left;
                maxTx = pMeasuredWidth - layoutParams.rightMargin - right;
                minTy = -top;
                maxTy = pMeasuredHeight - bottom;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mDraggable) {
            return super.onTouchEvent(event);
        }

        if (mAnimToEdgeRunning) {
            return false;
        }

        boolean handled = false;
        if (!mIsMoving) {
            // Until a drag starts, the default handling runs so that a tap still works as a click;
            // after that it is skipped.
            handled = super.onTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mIsMoving = false;
                mLastMoveX = mDownX = event.getRawX();
                mLastMoveY = mDownY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE: {
                float moveX = event.getRawX();
                float moveY = event.getRawY();
                // The delta is taken from the previous event and added to the current translation,
                // so the view follows the finger step by step.
                float dx = moveX - mLastMoveX;
                float dy = moveY - mLastMoveY;

                mLastMoveX = moveX;
                mLastMoveY = moveY;

                if (mIsMoving || Math.abs(moveX - mDownX) > mTouchSlop || Math.abs(moveY - mDownY) > mTouchSlop) {
                    mIsMoving = true;
                    // The result is clamped to the bounds; with maxTx 824, translation 820 and dx
                    // 10, tx becomes min(824, 830) = 824.
                    float tx = Math.max(Math.min(maxTx, dx + getTranslationX()), minTx);
                    float ty = Math.max(Math.min(maxTy, dy + getTranslationY()), minTy);
                    setMoveX(tx);
                    setMoveY(ty);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                // Whether this gesture dragged is captured before the reset, so animToEdge can
                // decide whether to report onDragEnd.
                boolean hasMoved = mIsMoving;
                mIsMoving = false;
                animToEdge(minTx, maxTx, hasMoved);
                break;
            }
            case MotionEvent.ACTION_UP: {
                boolean hasMoved = mIsMoving;
                mIsMoving = false;
                animToEdge(minTx, maxTx, hasMoved);
                break;
            }
            default:
                break;
        }

        if (mIsMoving) {
            handled = true;
        }
        return handled;
    }

    @Override
    public boolean performClick() {
        LogUtil.d(TAG, "performClick isDragging[%s]", isDragging());
        // A gesture that dragged or is still snapping should not also count as a tap.
        if (isDragging()) {
            return false;
        }
        return super.performClick();
    }

    @Override
    public boolean performLongClick() {
        LogUtil.d(TAG, "performLongClick isDragging[%s]", isDragging());
        if (isDragging()) {
            return false;
        }
        return super.performLongClick();
    }

    public void setDraggable(boolean draggable) {
        mDraggable = draggable;
    }

    public void setKeepRightEdge(boolean keepRightEdge) {
        mKeepRightEdge = keepRightEdge;
    }

    public void setMoveX(float moveX) {
        // The field and the real translation are updated together so that getMoveX and the snap
        // start match what is drawn.
        this.mMoveX = moveX;
        setTranslationX(moveX);
    }

    public void setMoveY(float moveY) {
        this.mMoveY = moveY;
        setTranslationY(moveY);
    }

    public void setOnMoveListener(DraggableFrameLayout.OnDragListener onMoveListener) {
        this.mOnDragListener = onMoveListener;
    }

    public interface OnDragListener {
        void onDragEnd();
    }

}
