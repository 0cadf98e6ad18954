package com.smart.system.advertisement.log;

import android.util.Log;

/**
 * Logging of the ad library, under one "JJAd" prefix.
 */
public class AdLogger {
    public static void debug(String tag, String msg) {
        Log.d("JJAd." + tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i("JJAd." + tag, msg);
    }

    public static void trace(String tag, String msg) {
        Log.v("JJAd." + tag, msg);
    }
}
