/*
 * Checks that pausing CountDownTimer freezes its remaining time and that resuming continues from
 * that value, by advancing the Robolectric main looper by exact amounts.
 */
package com.smart.system.commonlib;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CountDownTimerTest {

    @Test
    public void pauseKeepsTheRemainingTime() {
        final List<Long> ticks = new ArrayList<>();
        CountDownTimer timer = new CountDownTimer() {
            @Override
            protected void onTick(long millisUntilFinished) {
                ticks.add(millisUntilFinished);
            }
        }.start(3000, 1000);

        // With start(3000, 1000), the first 1000 ms bring one tick at 2000. The 5000 paused ms
        // then add none.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        timer.pause();
        ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
        assertEquals(Arrays.asList(2000L), ticks);

        timer.resume();
        // Resuming ticks once at once with the kept 2000; the next 2000 ms bring 1000 and 0.
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals(Arrays.asList(2000L, 2000L, 1000L, 0L), ticks);
    }
}
