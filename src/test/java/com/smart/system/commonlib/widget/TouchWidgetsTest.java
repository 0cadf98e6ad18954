/*
 * Robolectric tests that feed synthetic touch events to two widgets. One checks that
 * DraggableFrameLayout settles at the nearer side after a drag and fires its move listener once
 * per drag. The other checks that BaseLinearLayout consumes a touch only while input is blocked.
 */
package com.smart.system.commonlib.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TouchWidgetsTest {

    private static boolean touch(View view, int action, float x) {
        // A single-pointer event at (x, 50); it is recycled after dispatch.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, 50, 0);
        boolean handled = view.dispatchTouchEvent(event);
        event.recycle();
        return handled;
    }

    /** Drags a 100 px wide view from x 50 to upX in a 1080 px parent and lets it snap. */
    private static DraggableFrameLayout dragTo(float upX, int[] dragEnds) {
        // Each call builds its own activity and view, so the two drags share only the dragEnds
        // counter.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        DraggableFrameLayout view = new DraggableFrameLayout(activity);
        view.setOnMoveListener(() -> dragEnds[0]++);
        parent.addView(view, new FrameLayout.LayoutParams(100, 100));
        parent.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 1080, 1920);

        touch(view, MotionEvent.ACTION_DOWN, 50);
        touch(view, MotionEvent.ACTION_MOVE, upX);
        assertTrue(view.isDragging());
        touch(view, MotionEvent.ACTION_UP, upX);
        // 500 ms of looper time lets the snap animation finish before the translation is read.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        return view;
    }

    @Test
    public void dragSnapsToTheNearerEdge() {
        int[] dragEnds = new int[1];
        // Dropped at 400, the view's center is at 400, 350 px from the left edge and 580 from the
        // right, so it snaps to 0.
        DraggableFrameLayout left = dragTo(400, dragEnds);
        assertEquals(0f, left.getTranslationX(), 0f);
        assertTrue(left.isLeftSide());

        DraggableFrameLayout right = dragTo(600, dragEnds);
        // Dropped at 600, the view's center is at 600, nearer the right edge, so it snaps to 1080
        // - 100 = 980.
        assertEquals(980f, right.getTranslationX(), 0f);
        assertFalse(right.isLeftSide());
        assertFalse(right.isDragging());
        // One move-listener call per drag.
        assertEquals(2, dragEnds[0]);
    }

    @Test
    public void baseLinearLayoutSwallowsTouchesOnlyWhenBlocked() {
        BaseLinearLayout layout = new BaseLinearLayout(Robolectric.buildActivity(Activity.class).setup().get());
        // Unblocked, the plain layout does not handle the down event.
        assertFalse(touch(layout, MotionEvent.ACTION_DOWN, 10));
        layout.setBlockInput(true);
        assertTrue(touch(layout, MotionEvent.ACTION_DOWN, 10));
    }
}
