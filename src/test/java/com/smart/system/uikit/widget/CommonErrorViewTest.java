/*
 * Robolectric test that puts a CommonErrorView over a clickable view in a 100 by 100 parent and
 * moves it through loading, error and hidden states. At each step it checks the shimmer state, the
 * error image and where a tap lands: nowhere, the reload listener, or the view below.
 */
package com.smart.system.uikit.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.smart.system.shimmer.ShimmerFrameLayout;
import com.smart.system.uikit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

@RunWith(RobolectricTestRunner.class)
public class CommonErrorViewTest {

    /**
     * A down and an up at (50, 50) 10 ms apart. The looper is then idled because View posts the
     * click rather than running it during the up event.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 50, 50, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void errorViewShimmersShowsTheErrorPageAndSwallowsTouchesWhileShown() {
        Activity context = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(context);
        context.setContentView(parent);
        View below = new View(context);
        int[] belowClicks = {0};
        below.setOnClickListener(v -> belowClicks[0]++);
        parent.addView(below);
        CommonErrorView error = new CommonErrorView(context);
        // Added after below, so it is on top and receives touches first.
        parent.addView(error);
        parent.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 100, 100);
        ShimmerFrameLayout shimmer = error.findViewById(R.id.shimmerCntr);
        ImageView image = error.findViewById(R.id.errImage);

        error.showLoadingPage();
        assertTrue(shimmer.isShimmerStarted());
        assertEquals(View.VISIBLE, shimmer.getVisibility());
        tap(parent);
        // The loading page swallows the tap, so the view below gets no click.
        assertEquals(0, belowClicks[0]);

        int[] reloads = {0};
        error.showLoadErrorPage("加载失败", CommonErrorView.DRAW_RES_LOAD_FAIL, v -> reloads[0]++);
        assertFalse(shimmer.isShimmerStarted());
        assertEquals(View.GONE, shimmer.getVisibility());
        assertNotNull(image.getDrawable());
        // Hiding the loading page after an error does not leave the error state.
        error.hideLoadingPage();
        assertEquals(CommonErrorView.STATE_LOAD_ERROR, error.getState());
        tap(parent);
        assertEquals(1, reloads[0]);
        // The tap reaches the reload listener, and the view below still gets nothing.
        assertEquals(0, belowClicks[0]);

        error.hideSelf();
        assertEquals(CommonErrorView.STATE_NONE, error.getState());
        assertEquals(View.GONE, error.getVisibility());
        // hideSelf clears the error image as well as hiding the view.
        assertNull(image.getDrawable());
        tap(parent);
        // Once hidden, taps pass through to the view below and no longer reload.
        assertEquals(1, belowClicks[0]);
        assertEquals(1, reloads[0]);
    }
}
