package com.smart.system.advertisement.log;

import android.util.Log;

/**
 * Logging of the ad library, under one "JJAd" prefix.
 */
public class AdLogger {
    public static void debug(String tag, String msg) {
        Log.d("JJAd." + tag, msg);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i("JJAd." + tag, msg);
    }
}
