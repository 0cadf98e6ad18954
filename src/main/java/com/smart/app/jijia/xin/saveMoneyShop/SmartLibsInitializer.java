package com.smart.app.jijia.xin.saveMoneyShop;

import android.app.Activity;

/**
 * Initialises the SmartLibs SDKs once the user has agreed to the privacy policy.
 */
public class SmartLibsInitializer {
    private static boolean initialized;

    public static void init(Activity activity) {
        if (initialized) {
            return;
        }
        initialized = true;
        DebugLogUtil.debug("SmartLibsInitializer", "init " + activity);
    }
}
