package com.smart.system.advertisement.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stored ad state: when an ad was last shown, and how often each ad id has been shown.
 */
public class AdPreferences {
    private final SharedPreferences prefs;

    private AdPreferences(Context context) {
        prefs = context.getSharedPreferences("jj_ad_prefs", Context.MODE_PRIVATE);
    }

    public static AdPreferences getInstance(Context context) {
        return new AdPreferences(context);
    }

    public void setLastShowTime(long time) {
        prefs.edit().putLong("last_show_time", time).apply();
    }

    public int getShowCount(String adId) {
        return prefs.getInt("show_count_" + adId, 0);
    }

    public void setShowCount(int count, String adId) {
        prefs.edit().putInt("show_count_" + adId, count).apply();
    }
}
