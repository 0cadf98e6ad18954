/*
 * Reads and writes string values in one private SharedPreferences file named at construction, and
 * looks the file up from the given context on each call. setJson stores objects as JSON text.
 */
package com.smart.system.commonlib.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.smart.system.commonlib.GsonUtils;

/**
 * One named SharedPreferences file.
 */
public class SharedPref {

    private final String mName;

    public SharedPref(String name) {
        mName = name;
    }

    private SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(mName, Context.MODE_PRIVATE);
    }

    public String getStringPrefs(Context context, String key, String defaultVal) {
        return getPrefs(context).getString(key, defaultVal);
    }

    public void setStringPrefs(Context context, String key, String val) {
        // apply saves to disk in the background, so reads see the new value at once but it may not
        // yet be on disk.
        getPrefs(context).edit().putString(key, val).apply();
    }

    /**
     * Stores the object as JSON of its @Expose fields.
     */
    public void setJson(Context context, String key, Object value) {
        // A null value is put as null, which SharedPreferences treats as removing the key.
        setStringPrefs(context, key, value != null ? GsonUtils.toJson(value) : null);
    }
}
