/*
 * Names one SharedPreferences file and the keys stored in it, and exposes through get a single
 * SharedPref wrapper built with that file name. The deprecated static methods reach the file
 * directly through Context.getSharedPreferences in private mode, with each call fetching the
 * preferences again.
 */
package com.smart.system.commonlib;

import android.content.Context;
import android.content.SharedPreferences;

import com.smart.system.commonlib.data.SharedPref;

/**
 * application 通用的
 * SharedPref 持久层
 */
public class Prefs {

    private static final String PREFERENCE_NAME = "smart_common_lib_prefs";
    public static final String UNIQUE_ID = "unique_id";
    public static final String LOGIN_INFO = "login_info";
    public static final String OAID = "oaid";
    public static final String OAID_BEAN = "oaid_bean";
    public static final String CONFIG_INFO = "config_info";
    public static final String OAID_CERT_PEM = "oaid_cert_pem";
    public static final String OAID_CERT_PEM_UPDATE_TIME = "oaid_cert_pem_update_time";

    /**
     * One shared instance for the whole process, so every caller of get works through the same
     * wrapper.
     */
    private static final SharedPref SHARED_PREF = new SharedPref(PREFERENCE_NAME);

    public static SharedPref get() {
        return SHARED_PREF;
    }

    @Deprecated
    public static SharedPreferences.Editor getPrefsEditor(Context context) {
        return getSharedPrefs(context).edit();
    }

    @Deprecated
    public static SharedPreferences getSharedPrefs(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    @Deprecated
    public static String getStringPrefs(Context context, String key, String defaultVal) {
        return getSharedPrefs(context).getString(key, defaultVal);
    }

    @Deprecated
    public static void setStringPrefs(Context context, String key, String val) {
        // apply writes to disk in the background, and the new value is visible to reads at once.
        getPrefsEditor(context).putString(key, val).apply();
    }
}
