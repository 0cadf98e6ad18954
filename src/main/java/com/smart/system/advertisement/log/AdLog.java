package com.smart.system.advertisement.log;

import android.util.Log;

/**
 * Logging of the GroMore adapters.
 */
public class AdLog {
    public static void trace(String tag, String msg) {
        Log.v("JJAd." + tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d("JJAd." + tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i("JJAd." + tag, msg);
    }
}
