/*
 * Draws uikit widgets with native graphics at xxhdpi, where 1 dp is 3 px. It checks
 * MarqueeTextView's scroll position against time for the speed and mode attributes, and the ratio
 * sizing plus corner and circle clipping of CustomFrameLayout and RatioRoundImageView. Positions
 * and pixels are checked after measure, layout and drawing into a bitmap.
 */
package com.smart.system.uikit.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.smart.system.uikit.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xxhdpi")
public class UikitWidgetsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static void measureAndLayout(View view, int widthSpec, int heightSpec) {
        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    private static Bitmap draw(View view) {
        // The bitmap is the view's laid-out size, so pixel coordinates match view coordinates.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void marqueeScrollsAtItsDpSpeedThenByItsMode() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.uikit_scroll_speed_mode, "mode_uniform")
                .addAttribute(R.attr.uikit_scroll_speed_unit, "mode_dp")
                .addAttribute(R.attr.uikit_scroll_speed, "2")
                .addAttribute(R.attr.uikit_scroll_mode, "mode_forever")
                .addAttribute(R.attr.uikit_scroll_first_delay, "100")
                .build();
        MarqueeTextView view = new MarqueeTextView(activity, attrs);
        view.setText("这是一段会从右向左滚动的文字");
        measureAndLayout(view, View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        Rect bounds = new Rect();
        view.getPaint().getTextBounds(view.getText().toString(), 0, view.length(), bounds);
        // The text width in px; the scroll timings below are derived from it.
        int w = bounds.width();

        view.startScroll();
        // Covers the 100 ms first delay before scrolling begins.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertFalse(view.isPaused());
        // 2 dp at density 3 is 6 px; the round lasts 6 ms per px of distance.
        ShadowLooper.idleMainLooper(3L * w, TimeUnit.MILLISECONDS);
        view.computeScroll();
        // Half of the 6w ms first round has passed, and that round starts at scrollX 0, so the
        // text is about w/2 px along. The 2 px tolerance covers rounding.
        assertEquals(w / 2f, view.getScrollX(), 2f);

        // Forever: the round restarts from the right edge.
        ShadowLooper.idleMainLooper(3L * w + 1, TimeUnit.MILLISECONDS);
        view.computeScroll();
        view.computeScroll();
        assertFalse(view.isPaused());
        // The extra 3w + 1 ms ends the first round of w px. The next round starts at -300, the
        // view's width, so the text enters from the right edge.
        assertEquals(-300, view.getScrollX(), 2f);

        view.setScrollMode(MarqueeTextView.SCROLL_ONCE);
        // A round from -300 to w covers w + 300 px at 6 ms each. One ms more ends it, and in once
        // mode the view then pauses.
        ShadowLooper.idleMainLooper(6L * (w + 300) + 1, TimeUnit.MILLISECONDS);
        view.computeScroll();
        view.computeScroll();
        assertTrue(view.isPaused());
    }

    @Test
    public void ratioViewsKeepTheirRatioAndRoundViewsClip() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.uikit_ratio, "0.5")
                .addAttribute(R.attr.uikit_corner_radius, "20px")
                .addAttribute(R.attr.uikit_border_width, "4px")
                .addAttribute(R.attr.uikit_border_color, "#FFFF0000")
                .build();
        CustomFrameLayout frame = new CustomFrameLayout(activity, attrs);
        frame.setBackgroundColor(Color.GREEN);
        measureAndLayout(frame, View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Ratio 0.5 on a 200 px width with unspecified height gives 100 px.
        assertEquals(100, frame.getHeight());
        Bitmap bitmap = draw(frame);
        // (1, 1) lies in the area cut away by the 20 px corner radius, so it is transparent.
        assertEquals(0, Color.alpha(bitmap.getPixel(1, 1)));
        // (100, 1) is inside the 4 px red top border.
        assertEquals(Color.RED, bitmap.getPixel(100, 1));
        assertEquals(Color.GREEN, bitmap.getPixel(100, 50));

        AttributeSet circle = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.uikit_ratio, "0.5")
                .addAttribute(R.attr.uikit_shape, "CIRCLE")
                .build();
        RatioRoundImageView image = new RatioRoundImageView(activity, circle);
        image.setBackgroundColor(Color.GREEN);
        measureAndLayout(image, View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        // The height is fixed at 100 and the width is at most 1080, so the 0.5 ratio yields a
        // width of 100 / 0.5 = 200.
        assertEquals(200, image.getWidth());
        bitmap = draw(image);
        // (20, 50) lies outside the clipped circle, while the center pixel keeps the green
        // background.
        assertEquals(0, Color.alpha(bitmap.getPixel(20, 50)));
        assertEquals(Color.GREEN, bitmap.getPixel(100, 50));
    }
}
