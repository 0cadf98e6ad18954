// Stand-in for the shimmer library's ShimmerFrameLayout (not served by any registry): a plain
// FrameLayout that only keeps whether its shimmer is running; it draws no shimmer effect.
package com.smart.system.shimmer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShimmerFrameLayout extends FrameLayout {
    private boolean shimmerStarted;

    public ShimmerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startShimmer() {
        shimmerStarted = true;
    }

    public void stopShimmer() {
        shimmerStarted = false;
    }

    public boolean isShimmerStarted() {
        return shimmerStarted;
    }
}
