/*
 * Calls onContinuousClick when 5 clicks land within 3 seconds. It keeps the uptime stamps of the
 * last 5 clicks in a sliding array and clears that history after firing, so the next trigger needs
 * 5 new clicks.
 */
package com.smart.app.jijia.xin.saveMoneyShop.ui;

import android.os.SystemClock;
import android.view.View;

/**
 * 连续点击事件
 */
public abstract class OnContinuousClickListener implements View.OnClickListener {

    /**
     * 需要点击的总次数 5次
     */
    static final int REQUIRED_CLICKS = 5;

    /**
     * 时间窗口 3秒
     */
    static final long TIME_WINDOW_MS = 3000;

    /**
     * 记录最近N个点击的时间戳
     */
    private long[] clickTimestamps = new long[REQUIRED_CLICKS];

    @Override
    public void onClick(View view) {
        System.arraycopy(clickTimestamps, 1, clickTimestamps, 0, clickTimestamps.length - 1);
        clickTimestamps[clickTimestamps.length - 1] = SystemClock.uptimeMillis();

        // Example: clicks at uptimes 10000 to 12000 give oldest 10000 ≥ 12000 − 3000, so the
        // callback fires.
        if (clickTimestamps[0] >= SystemClock.uptimeMillis() - TIME_WINDOW_MS) {
            onContinuousClick(view);
            // A fresh zeroed array means the next four clicks cannot trigger on their own.
            clickTimestamps = new long[REQUIRED_CLICKS];
        }
    }

    /**
     * 点击回调
     * @param view View
     */
    protected abstract void onContinuousClick(View view);
}
