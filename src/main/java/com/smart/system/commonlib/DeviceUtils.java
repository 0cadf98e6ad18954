/*
 * Gathers device identifiers and traits, caching each result in a static field so later calls skip
 * the system lookup. getUniqueId combines IMEI, OAID and Android ID. It reads an encrypted JSON
 * record from Prefs, keyed by the MD5 of the package name, fills each empty field from the live
 * sources, and writes the record back only when a field was newly filled. Root detection checks a
 * fixed list of file paths, while the debuggable and device-type checks read build tags and the
 * WebView user agent.
 */
package com.smart.system.commonlib;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;

import com.smart.system.commonlib.bean.UniqueId;
import com.smart.system.commonlib.util.LogUtil;
import com.smart.system.commonlib.util.SecretUtils;
import com.smart.system.commonlib.util.oaid.OAIdUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceUtils {

    private static final String[] ROOT_RELATED_DIRS = new String[]{
            "/su",
            "/su/bin/su",
            "/sbin/su",
            "/data/local/xbin/su",
            "/data/local/bin/su",
            "/data/local/su",

            "/system/xbin/su",
            "/system/bin/su",
            "/system/sd/xbin/su",

            "/system/bin/failsafe/su",

            "/system/bin/cufsdosck",
            "/system/xbin/cufsdosck",

            "/system/bin/cufsmgr",
            "/system/xbin/cufsmgr",

            "/system/bin/cufaevdd",
            "/system/xbin/cufaevdd",

            "/system/bin/conbb",
            "/system/xbin/conbb"
    };

    /**
     * Boxed Booleans let null mean not yet computed, so after the first call each answer is fixed
     * for the life of the process.
     */
    private static Boolean HAS_ROOT_PRIVILEGE = null;
    private static Boolean IS_DEBUGGABLE = null;
    private static Boolean IS_PANGUITE_DEVICE = null;

    private static String USER_AGENT = null;
    private static String IMEI = null;
    private static String ANDROID_ID = null;

    @Keep
    @Nullable
    public static String getAndroidId(Context context) {
        return getAndroidId(context, null);
    }

    @Keep
    @Nullable
    public static String getAndroidId(Context context, @Nullable String defaultId) {
        if (ANDROID_ID == null) {
            try {
                // The value is read through Settings.System using the Settings.Secure key name. A
                // failure is logged and leaves the cache null, so the next call tries again.
                ANDROID_ID = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                Log.e("DeviceUtils", "getAndroidId error", e);
            }
        }
        // The default is returned but not cached, so a later call can still find a real value.
        if (ANDROID_ID == null) {
            return defaultId;
        }
        return ANDROID_ID;
    }

    @Keep
    public static String getDefaultUserAgent(Context context) {
        if (USER_AGENT == null) {
            String userAgent = null;
            try {
                // getDefaultUserAgent can throw. A failure or a null result caches the empty
                // string, so the lookup runs only once and later calls return "".
                userAgent = WebSettings.getDefaultUserAgent(context);
            } catch (Exception e) {
                LogUtil.d("DeviceUtils", "getDefaultUserAgent", e);
            }
            if (userAgent != null) {
                USER_AGENT = userAgent;
            } else {
                USER_AGENT = "";
            }
        }
        return USER_AGENT;
    }

    @Keep
    @Nullable
    public static String getImei(Context context) {
        // A null result from ImeiUtils is not kept as an answer, so each call retries until a
        // value is found.
        if (IMEI == null) {
            IMEI = ImeiUtils.getImei(context);
        }
        return IMEI;
    }

    @NonNull
    public static UniqueId getUniqueId(Context context) {
        LogUtil.d("DeviceUtils", "getUniqueId <start>");

        String md5PackageName = DataCache.getMd5PackageName(context);

        String jsonString = SecretUtils.decrypt(Prefs.get().getStringPrefs(context, Prefs.UNIQUE_ID, null), md5PackageName);

        UniqueId uniqueId = new UniqueId();
        // Only a non-empty decrypted string is parsed; otherwise all three fields start unset and
        // are filled below.
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                // optString returns "" for an absent key, so missing fields end up empty and are
                // filled below.
                uniqueId.imei = jsonObject.optString("imei");
                uniqueId.oaid = jsonObject.optString("oaid");
                uniqueId.androidId = jsonObject.optString("androidId");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Only a field that was empty and became non-empty sets this flag. A stored value is never
        // replaced by a fresh one, so an identifier, once saved, stays fixed.
        boolean isChanged = false;
        if (TextUtils.isEmpty(uniqueId.imei)) {
            uniqueId.imei = getImei(context);
            if (!TextUtils.isEmpty(uniqueId.imei)) {
                isChanged = true;
            }
        }
        if (TextUtils.isEmpty(uniqueId.oaid)) {
            uniqueId.oaid = OAIdUtils.getOaid();
            if (!TextUtils.isEmpty(uniqueId.oaid)) {
                isChanged = true;
            }
        }
        if (TextUtils.isEmpty(uniqueId.androidId)) {
            uniqueId.androidId = getAndroidId(context);
            if (!TextUtils.isEmpty(uniqueId.androidId)) {
                isChanged = true;
            }
        }

        if (isChanged) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("imei", uniqueId.imei);
                jsonObject.put("oaid", uniqueId.oaid);
                jsonObject.put("androidId", uniqueId.androidId);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String newValue = SecretUtils.encrypt(jsonObject.toString(), md5PackageName);
            // Rewrites the whole record, including fields that were already stored.
            Prefs.get().setStringPrefs(context, Prefs.UNIQUE_ID, newValue);
        }

        LogUtil.d("DeviceUtils", "getUniqueId <end> %s", uniqueId);
        return uniqueId;
    }

    @Keep
    public static boolean hasRootPrivilege() {
        if (null != HAS_ROOT_PRIVILEGE) {
            return HAS_ROOT_PRIVILEGE;
        }

        boolean hasRoot = false;
        // Stops at the first path that exists, and the result, true or false, is cached for the
        // process.
        for (String path : ROOT_RELATED_DIRS) {
            if (new File(path).exists()) {
                hasRoot = true;
                break;
            }
        }

        HAS_ROOT_PRIVILEGE = hasRoot;
        return HAS_ROOT_PRIVILEGE;
    }

    @Keep
    public static boolean isDebuggable() {
        if (null == IS_DEBUGGABLE) {
            String tags = Build.TAGS;
            // Build tags containing "test-keys" mean the system image was signed with test keys.
            IS_DEBUGGABLE = tags != null && tags.contains("test-keys");
        }

        return IS_DEBUGGABLE;
    }

    @Keep
    public static boolean isPanguiteDevice(Context context) {
        if (null == IS_PANGUITE_DEVICE) {
            String userAgent = getDefaultUserAgent(context);
            // Looks for a marker substring in the user agent. When the lookup has failed, the
            // cached empty agent keeps this false.
            IS_PANGUITE_DEVICE = userAgent != null && userAgent.contains("panguite Build/");
        }

        return IS_PANGUITE_DEVICE;
    }
}
