package com.smart.system.advertisement.common.thread;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs at once on the main thread, else posts there.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * Always posts, so the runnable runs after the current main-thread work.
     */
    public static void postToUiThread(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
