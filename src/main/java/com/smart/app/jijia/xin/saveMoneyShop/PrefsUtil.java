/*
 * Reads and writes key-value settings in one private SharedPreferences file. Getters fall back to
 * the given default when a key is absent. The put methods use apply(), which changes the in-memory
 * values at once and writes to disk in the background.
 */
package com.smart.app.jijia.xin.saveMoneyShop;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file. The methods without a Context reach it through MyApplication.
 */
public class PrefsUtil {
    private static final String PREFS_NAME = "save_money_shop_prefs";

    public static SharedPreferences getPrefsFrom(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Requires MyApplication.getInstance() to be set, which attachBaseContext does; a call before
     * that would pass a null Context.
     */
    private static SharedPreferences prefs() {
        return getPrefsFrom(MyApplication.getInstance());
    }

    /**
     * A key stored under another type makes these getters throw ClassCastException, so each key
     * keeps one type.
     */
    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static float getFloat(String key, float defValue) {
        return prefs().getFloat(key, defValue);
    }

    /**
     * Written synchronously, so the value is on disk before the process is restarted.
     */
    public static void commitFloat(String key, float value) {
        prefs().edit().putFloat(key, value).commit();
    }
}
