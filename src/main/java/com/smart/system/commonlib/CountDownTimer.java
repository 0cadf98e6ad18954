/*
 * Counts down to a stop time measured on SystemClock.elapsedRealtime, calling the overridable
 * onTick about once per interval and a final onTick(0) at the end. start sets the stop time and
 * queues the first message. handleMessage recomputes the remaining time on each message and queues
 * the next one. pause removes the queued message and records when it happened, and resume moves
 * the stop time later by the paused span. All state changes and the handler body lock on the timer
 * instance.
 */
package com.smart.system.commonlib;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * 计时器
 */
public class CountDownTimer {

    private static final int MSG = 1;
    private static int STATE_IDLE = 0;
    private static int STATE_RUNNING = 1;
    private static int STATE_PAUSED = 2;
    private static int STATE_CANCELLED = 3;
    private long mMillisInFuture;
    private long mCountdownInterval;
    private long mMillisPaused;
    private long mStopTimeInFuture;
    private int mState = STATE_IDLE;

    public final synchronized void cancel() {
        mState = STATE_CANCELLED;
        mHandler.removeMessages(MSG);
    }

    public synchronized void pause() {
        if (mState == STATE_RUNNING) {
            mState = STATE_PAUSED;
            mMillisPaused = SystemClock.elapsedRealtime();
            mHandler.removeMessages(MSG);
        }
    }

    public synchronized void resume() {
        if (mState == STATE_PAUSED) {
            mState = STATE_RUNNING;
            long delayMillis = SystemClock.elapsedRealtime() - mMillisPaused;
            mStopTimeInFuture += delayMillis;
            // Posts with no delay, so the first tick after resume comes at once. Example: paused
            // at 10,000 ms and resumed at 13,000 ms moves the stop time 3,000 ms later.
            mHandler.sendMessage(mHandler.obtainMessage(MSG));
        }
    }

    public final synchronized CountDownTimer start(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
        mState = STATE_RUNNING;
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        // When start is called again while a message is already queued, no second message is
        // posted, so the existing chain uses the new stop time and ticks are not doubled.
        if (!mHandler.hasMessages(MSG)) {
            mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG), countDownInterval);
        }
        return this;
    }

    protected void onTick(long millisUntilFinished) {
    }

    /**
     * new Handler() with no Looper binds to the Looper of the thread that builds the timer, so
     * that thread must have one and onTick runs there.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            synchronized (CountDownTimer.this) {

                if (mState != STATE_RUNNING) {
                    return;
                }

                final long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();

                if (millisLeft <= 0) {
                    onTick(0);
                    mState = STATE_IDLE;
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);

                    // take into account user's onTick taking time to execute
                    long delay = SystemClock.elapsedRealtime() - lastTickStart;

                    // Example: 400 ms left, a 1,000 ms interval, and an onTick that took 50 ms
                    // give a delay of 350 ms, so the final message lands on the stop time.
                    if (millisLeft < mCountdownInterval) {
                        // no tick expected, set timeout to remaining time

                        delay = millisLeft - delay;
                        delay = (delay < 0) ? 0 : delay;
                    } else {
                        // special case: user's onTick took more than interval to
                        // complete, skip to next interval
                        delay = sub(mCountdownInterval, delay);
                    }

                    sendMessageDelayed(obtainMessage(MSG), delay);
                }
            }
        }

        // Adds whole intervals until the result is not negative: interval 1,000 and elapsed 2,300
        // give -1,300, then -300, then 700.
        private long sub(final long interval, final long elapsed) {
            long result = interval - elapsed;
            while (result < 0) {
                result += mCountdownInterval;
            }
            return result;
        }
    };
}
