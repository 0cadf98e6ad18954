/*
 * Process-wide static flags for splash ads: a start time, and whether the app is in the background
 * along with when it went there. setBackground stamps the time on entry and resets it to 0 on
 * exit.
 */
package com.smart.app.jijia.xin.saveMoneyShop.ad;

import com.smart.app.jijia.xin.saveMoneyShop.DebugLogUtil;

/**
 * 开屏广告监控, 记录是否处于后台及进入后台的时间。
 */
public class SplashAdMonitor {
    private static long startTime;
    // 是否处于后台
    private static boolean sIsBackground;
    private static long backgroundSince; // 进入后台的时间

    public static long getStartTime() {
        return startTime;
    }

    public static boolean isBackground() {
        return sIsBackground;
    }

    /**
     * Always false when not in the background. Example: backgrounded at 1000 ms and now 4000 ms, a
     * limit of 3000 gives true.
     */
    public static boolean isBackgroundLongerThan(long milliseconds) {
        return sIsBackground && (System.currentTimeMillis() - backgroundSince >= milliseconds);
    }

    public static void setBackground(boolean background) {
        DebugLogUtil.d("SplashAdMonitor", String.format("setBackground  sIsBackground[%s]", background));
        SplashAdMonitor.sIsBackground = background;
        if (SplashAdMonitor.sIsBackground) {
            backgroundSince = System.currentTimeMillis();
        } else {
            backgroundSince = 0;
        }
    }

    public static void setStartTime(long startTime) {
        SplashAdMonitor.startTime = startTime;
    }

}
