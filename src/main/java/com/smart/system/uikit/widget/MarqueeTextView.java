/*
 * Single-line TextView that scrolls its text horizontally with a linear Scroller that
 * computeScroll advances. startScroll resets the state, and resumeScroll computes the distance and
 * duration, then starts a round either after scrollFirstDelay on a main-thread handler or at once.
 * pauseScroll saves the current x in scrollOffset so that resumeScroll continues from there. When
 * a round ends, computeScroll either stops (SCROLL_ONCE) or restarts from the right edge without
 * delay. The paused, scrollOffset and delayFirst fields carry the state between these calls.
 */
package com.smart.system.uikit.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;
import android.widget.TextView;

import com.smart.system.uikit.R;

@SuppressWarnings({"unused"})
@SuppressLint("AppCompatCustomView")
public class MarqueeTextView extends TextView {
    // Values for scrollMode. Any value other than SCROLL_ONCE keeps repeating.
    public static final int SCROLL_FOREVER = 0x64;
    public static final int SCROLL_ONCE = 0x65;

    // With SCROLL_SPEED_UNIT_DP, scrollSpeed goes through dpToPx. Any other value uses it as
    // pixels.
    public static final int SCROLL_SPEED_UNIT_DP = 0x64;
    public static final int SCROLL_SPEED_UNIT_PX = 0x65;

    public static final int SCROLL_SPEED_INTERVAL = 0xA0; // 以时间为基础滚动，rndDuration指定总的滚动时间
    public static final int SCROLL_SPEED_UNIFORM = 0xAB; // 以速度为基础滚动，滚动时间由scrollSpeed和滚动距离决定

    // Attr
    private int rndDuration; // 滚动一轮需要的时间，单位毫秒
    private int scrollSpeed; // 文字滚动的速度
    private int scrollSpeedUnit; // 滚动速度单位 dp或者px
    private int scrollMode;
    private int scrollSpeedMode;
    private int scrollFirstDelay; // 动画第一次启动之前延迟的时间
    // MATCH_PARENT and WRAP_CONTENT are negative, and text width is never below a negative value,
    // so only a fixed width lets contentLimited skip scrolling.
    private int layoutWidth;

    // 文字宽度小于布局宽度时不滚动
    private boolean contentLimited;

    // Scroller
    private Scroller scroller;
    // Scroller x where the next round starts. 0 puts the text start at the left edge, and a
    // negative value places the text to the right.
    private int scrollOffset = 0;
    // True when no round is running. resumeScroll acts only while this is true.
    private boolean paused = true;
    // Whether resumeScroll posts the round after scrollFirstDelay instead of starting it at once.
    private boolean delayFirst = true;
    // 保证始终在主线程上运行
    private Handler handler = new Handler(Looper.getMainLooper());
    // The last delayed start, kept so that stopScroll can cancel it.
    private ScrollTask scrollTask;

    private static final int DEFAULT_SCROLL_INTERVAL = 10 * 1000;
    private static final int DEFAULT_SCROLL_SPEED = 100;
    private static final int DEFAULT_SCROLL_FIRST_DELAY = 1000;

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    // Uses the text's ink bounds for the whole string.
    private int measureTextWidth() {
        TextPaint tp = getPaint();
        Rect rect = new Rect();
        String text = getText().toString();
        tp.getTextBounds(text, 0, text.length(), rect);
        return rect.width();
    }

    private int dpToPx(Context context, int dpVal) {
        // Rounds half away from zero: 3 dp at density 2.5 gives 7.5 + 0.5, which is 8 px.
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + (dpVal >= 0 ? 1 : -1) * 0.5f);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UikitMarqueeTextView);
        rndDuration = a.getInt(R.styleable.UikitMarqueeTextView_uikit_scroll_interval, DEFAULT_SCROLL_INTERVAL); // default 10 seconds
        scrollSpeed = a.getInt(R.styleable.UikitMarqueeTextView_uikit_scroll_speed, DEFAULT_SCROLL_SPEED); // default is 100
        scrollSpeedUnit = a.getInt(R.styleable.UikitMarqueeTextView_uikit_scroll_speed_unit, SCROLL_SPEED_UNIT_PX);
        scrollMode = a.getInt(R.styleable.UikitMarqueeTextView_uikit_scroll_mode, SCROLL_FOREVER);
        contentLimited = a.getBoolean(R.styleable.UikitMarqueeTextView_uikit_content_limited, false);
        scrollSpeedMode = a.getInt(R.styleable.UikitMarqueeTextView_uikit_scroll_speed_mode, SCROLL_SPEED_INTERVAL);
        scrollFirstDelay = a.getInt(R.styleable.UikitMarqueeTextView_uikit_scroll_first_delay, DEFAULT_SCROLL_FIRST_DELAY);
        layoutWidth = a.getLayoutDimension(R.styleable.UikitMarqueeTextView_android_layout_width, 0); // -1:MATCH_PARENT, -2:WRAP_CONTENT
        a.recycle();

        // One line with no ellipsis keeps all of the text on a single scrollable line.
        setSingleLine();
        setEllipsize(null);
    }

    private void startScrollAnimation(int dx, int duration) {
        // invalidate triggers a redraw, which calls computeScroll to apply each new scroller
        // position.
        scroller.startScroll(scrollOffset, 0, dx, 0, duration);
        invalidate();
        paused = false;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();

        if (scroller == null) {
            return;
        }

        // A finished scroller with paused false means the round ran to its end. pauseScroll and
        // stopScroll set paused first, so they never trigger a restart here.
        if (scroller.isFinished() && !paused) {
            if (this.scrollMode == SCROLL_ONCE) {
                //一次性的
                stopScroll();
                return;
            }

            paused = true;
            // restart from the right edge of the view
            scrollOffset = -getWidth();
            delayFirst = false; // don't delay
            resumeScroll();
        }
    }

    public int getRndDuration() {
        return rndDuration;
    }

    public int getScrollFirstDelay() {
        return scrollFirstDelay;
    }

    public int getScrollMode() {
        return scrollMode;
    }

    public boolean isPaused() {
        return paused;
    }

    public void pauseScroll() {
        if (scroller == null || paused) {
            return;
        }

        paused = true;
        // Saving the current x lets resumeScroll continue from this point.
        scrollOffset = scroller.getCurrX();

        scroller.abortAnimation();
    }

    public void resumeScroll() {
        if (false == paused) {
            return;
        }

        // Lets the text lay out past the view's edges.
        setHorizontallyScrolling(true);

        if (null == scroller) {
            // use LinearInterpolator for steady scrolling
            scroller = new Scroller(getContext(), new LinearInterpolator());
            setScroller(scroller);
        }

        // Distance until the text's end reaches the left edge. A 500 px text from offset -300
        // gives 800.
        int dx = measureTextWidth() - scrollOffset;
        int duration = 0;
        if(SCROLL_SPEED_UNIFORM == scrollSpeedMode) {
            int scrollSpeedPx = scrollSpeed;   //默认是像素
            if(SCROLL_SPEED_UNIT_DP == scrollSpeedUnit){
                scrollSpeedPx = dpToPx(getContext(), scrollSpeed);
            }

            // For example, a speed of 2 and dx of 800 give 1600 ms.
            duration = scrollSpeedPx * dx;
        } else {
            // Scales the round time by the share of text width to cover: 10000 ms, text 500 and dx
            // 800 give 16000 ms.
            duration = (int) (rndDuration * dx * 1.0 / measureTextWidth());
        }

        // paused stays true until the posted task runs.
        if (delayFirst) {
            scrollTask = new ScrollTask(dx, duration);
            handler.postDelayed(scrollTask, scrollFirstDelay);
        } else {
            // following rounds start without delay
            startScrollAnimation(dx, duration);
        }
    }

    public void setRndDuration(int rndDuration) {
        this.rndDuration = rndDuration;
    }

    public void setScrollFirstDelay(int scrollFirstDelay) {
        this.scrollFirstDelay = scrollFirstDelay;
    }

    public void setScrollMode(int scrollMode) {
        this.scrollMode = scrollMode;
    }

    public void startScroll() {
        // Resets the state so the first round starts at the text start after scrollFirstDelay.
        this.scrollOffset = 0;
        this.paused = true;
        this.delayFirst = true;

        // text narrower than the layout width, don't scroll
        if (contentLimited && measureTextWidth() < layoutWidth) {
            return;
        }

        resumeScroll();
    }

    public void stopScroll() {
        if (scroller == null) {
            return;
        }

        if (scrollTask != null) {
            // Cancels a delayed start that has not yet run.
            handler.removeCallbacks(scrollTask);
        }

        paused = true;
        // A zero-length, zero-duration scroll to x 0 ends the motion. With paused true,
        // computeScroll does not restart it.
        scroller.startScroll(0, 0, 0, 0, 0);
    }

    // Carries the dx and duration computed when it was posted, so later setter calls do not change
    // that round.
    private class ScrollTask implements Runnable {
        private final int dx;
        private final int duration;

        ScrollTask(int dx, int duration) {
            this.dx = dx;
            this.duration = duration;
        }

        @Override
        public void run() {
            startScrollAnimation(dx, duration);
        }
    }

}
