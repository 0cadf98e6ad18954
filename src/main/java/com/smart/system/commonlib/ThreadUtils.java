package com.smart.system.commonlib;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {

    public static final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs inline on the main thread, else posts to it.
     */
    public static void runOnUIThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }
}
