package com.smart.system.advertisement.common.util;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils2 {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Posts to the main thread.
     */
    public static void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
