/*
 * Static Android helpers for launching activities and settings screens, posting to handlers,
 * adjusting views, converting JSON, reading assets and querying packages. Launching by URI runs
 * findFirstStartableApp, then tryStartAppByUri, parseIntentUri and tryStartActivity, which
 * resolves before it starts. canResolveIntent relies on queryResolveInfo, whose null result
 * isEmpty treats as no match. The OrNull JSON variants wrap fromJson and fromJsonType, which parse
 * with the shared HttpApiClient.GSON instance. getChannelId reads its asset through readAssetText.
 */
package com.smart.app.jijia.xin.saveMoneyShop.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Outline;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.smart.app.jijia.xin.saveMoneyShop.DebugLogUtil;
import com.smart.app.jijia.xin.saveMoneyShop.RestartService;
import com.smart.app.jijia.xin.saveMoneyShop.network.HttpApiClient;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils {
    private static final String TAG = "CommonUtils";

    /**
     * Passes the caller's process id to RestartService as the "pid" extra.
     */
    public static void startRestartService(Context context, int myPid) {
        Intent intent = new Intent(context, RestartService.class);
        intent.putExtra("pid", myPid);
        context.startService(intent);
    }

    /**
     * Both a null list and an empty list count as empty.
     */
    public static boolean isEmpty(List<?> list) {
        return list == null || list.size() <= 0;
    }

    /**
     * A null or malformed string makes parseInt throw NumberFormatException, so "12a" or null both
     * give defaultValue.
     */
    public static int parseIntOrDefault(String str, int defaultValue) {
        int value = defaultValue;
        try {
            value = Integer.parseInt(str);
        } catch (NumberFormatException numberFormatException) {
            DebugLogUtil.debug("CommonUtils", "parseInt NumberFormatException value:" + str);
        }
        return value;
    }

    /**
     * Returns null when the URI string cannot be parsed, so callers must allow for a null intent.
     */
    public static Intent parseIntentUri(String uriStr) {
        Intent intent = null;
        try {
            intent = Intent.parseUri(uriStr, 0);
        } catch (URISyntaxException e) {
            DebugLogUtil.error("Utils", "parseUri error:" + e.getMessage());
        }
        return intent;
    }

    /**
     * Walks the view tree depth first, adding each child's index to msg, so "x_0_2" marks the
     * third child of the first child.
     */
    public static void logViewTree(String TAG, View v, String msg) {
        DebugLogUtil.debug("CommonUtils", TAG + "--> " + msg + " :" + v);
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); ++i) {
                logViewTree(TAG, vg.getChildAt(i), msg + "_" + i);
            }
        }
    }

    public static boolean canResolveIntent(Context context, Intent intent) {
        List<ResolveInfo> resolveInfos = queryResolveInfo(context, intent);
        return !isEmpty(resolveInfos);
    }

    /**
     * Returns null rather than an empty list when the package manager throws.
     */
    @Nullable
    public static List<ResolveInfo> queryResolveInfo(Context context, Intent intent) {
        PackageManager manager = context.getPackageManager();
        List<ResolveInfo> resolveInfos = null;
        try {
            resolveInfos = manager.queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);
        } catch (Exception e) {
            DebugLogUtil.error("Utils", "queryResolveInfo error:" + e);
        }
        return resolveInfos;
    }

    /**
     * Both bounds are inclusive: for min 3 and max 5, Math.random() times 3 lies in 0 to 2.99, the
     * cast gives 0 to 2, and the result is 3 to 5.
     */
    public static int randomInt(int min, int max) {
        return min + (int) (Math.random() * ((max + 1 - min)));
    }

    public static void postDelayedSafely(Handler handler, Runnable runnable, long delayMillis) {
        if (runnable != null && handler != null) {
            // Removing first drops earlier pending posts of the same runnable, so only this delay
            // applies.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, delayMillis);
        }
    }

    public static void removeCallbacksSafely(Handler handler, Runnable runnable) {
        if (runnable != null && handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * Does nothing when the view is detached or its parent is not a ViewGroup.
     */
    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setRoundedOutline(View view, final int radius) {
        if (view != null) {
            view.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // The outline is built from the view's current size each time it is asked for,
                    // so the rounded corners follow resizes.
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                }
            });
            // Without clipping, the outline would only shape shadows and would not cut the content
            // to the rounded rectangle.
            view.setClipToOutline(true);
        }
    }

    public static Intent setPackageIfEmpty(Intent intent, String packageName) {
        if (intent != null && !TextUtils.isEmpty(packageName)) {
            // A package already set on the intent is kept, and only an empty one is replaced.
            if (TextUtils.isEmpty(intent.getPackage())) {
                intent.setPackage(packageName);
            }
        }
        return intent;
    }

    public static void showToast(Context context, CharSequence text, int duration, Integer gravity) {
        Toast toast = Toast.makeText(context, text, duration);
        if (gravity != null) {
            // Zero offsets place the toast exactly at the gravity; with null gravity the default
            // position stays.
            toast.setGravity(gravity, 0, 0);
        }
        toast.show();
    }

    /**
     * Tries the URIs in list order and actually launches the first one that starts. It returns
     * that URI, or null when the list is null or none of them starts.
     */
    public static String findFirstStartableApp(Context context, ArrayList<String> uris) {
        if (uris != null) {
            for (int i = 0; i < uris.size(); i++) {
                String uri = uris.get(i);
                if (tryStartAppByUri(context, uri)) {
                    return uri;
                }
            }
        }
        return null;
    }

    public static boolean tryStartActivity(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        try {
            List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);
            // Starts the activity only when at least one activity resolves the intent; any
            // exception, including one from startActivity, gives false.
            if (!activities.isEmpty()) {
                if (!(context instanceof Activity)) {
                    // A context that is not an Activity has no task of its own, so it can start an
                    // activity only in a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            DebugLogUtil.debug("CommonUtils", "startApp Exception e:" + e);
        }
        return false;
    }

    public static boolean tryStartAppByUri(Context context, String uri) {
        Intent intent = parseIntentUri(uri);
        return tryStartActivity(context, intent);
    }

    public static void startLaunchActivity(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent launchIntent = pm.getLaunchIntentForPackage(context.getPackageName());
        if (launchIntent != null) {
            try {
                // Clearing the package drops the package restriction set on the launcher intent
                // before it is started.
                launchIntent.setPackage(null);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launchIntent);
            } catch (Exception e) {
                DebugLogUtil.debug("CommonUtils", "startLaunchActivity err " + e);
            }
        }
    }


    public static void startNotificationSettings(Context context) {

        String packageName = context.getPackageName();
        int uid = context.getApplicationInfo().uid;
        try {
            Intent localIntent = new Intent();
            // Puts the package and uid under both the Settings extras and the
            // "app_package"/"app_uid" keys, so one intent carries every key.
            localIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            localIntent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName);
            localIntent.putExtra(Settings.EXTRA_CHANNEL_ID, uid);
            localIntent.putExtra("app_package", packageName);
            localIntent.putExtra("app_uid", uid);
            if (!(context instanceof Activity)) {
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(localIntent);
        } catch (Exception e) {
            DebugLogUtil.debug("CommonUtils", "startNotificationSettingsActivity err");
            // fall back to the app details page
            Intent localIntent = new Intent();
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", packageName, null));
            if (!(context instanceof Activity)) {
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(localIntent);
        }
    }


    public static void installApk(Context context, String filePath) {
        File apkFile = new File(filePath); //下载路径+安装包名称
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //provider authorities
            Uri apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".smartinfo.fileprovider", apkFile);
            //Granting Temporary Permissions to a URI
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    public static JSONArray toJsonArray(List<String> strings) {
        JSONArray jsonArray = new JSONArray();
        // A null or empty list gives an empty array; order is preserved.
        if (!isEmpty(strings)) {
            for (int i = 0; i < strings.size(); i++) {
                jsonArray.put(strings.get(i));
            }
        }
        return jsonArray;
    }

    public static List<String> toStringList(JSONArray jsonArray) {
        ArrayList<String> list = new ArrayList<>();
        // A null array gives an empty list; optString turns non-string elements into their string
        // form.
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(jsonArray.optString(i));
            }
        }
        return list;
    }

    /**
     * Returns the activity only when it is destroyed or finishing; a live activity or a
     * non-activity context gives null.
     */
    public static Activity getFinishedActivity(Context context) {
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    public static boolean isActivityFinished(Activity activity) {
        // A null activity counts as not finished.
        return activity != null && (activity.isDestroyed() || activity.isFinishing());
    }

    public static void addAllIfNotNull(List objectList, List newList) {
        if (objectList != null && newList != null) {
            objectList.addAll(newList);
        }
    }

    public static void addIfAbsent(List objectList, Object item) {
        // contains compares with equals, so each equal item is added at most once by this method;
        // a null list is ignored.
        if (objectList != null && !objectList.contains(item)) {
            objectList.add(item);
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        return getPackageInfoOrNull(context, packageName) != null;
    }

    public static void checkNotNull(Object obj, String errorMessage) {
        if (obj == null) {
            // Signals a missing argument with IllegalArgumentException, not NullPointerException.
            throw new IllegalArgumentException(errorMessage);
        }
    }

    public static void closeQuietly(Closeable closeable) {
        closeQuietlyWithTag(closeable, "");
    }

    public static void closeQuietlyWithTag(Closeable closeable, String tag) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception ex) {
            // The log tag becomes "CommonUtils_" plus the tag; Errors thrown by close are
            // swallowed without logging.
            DebugLogUtil.error("CommonUtils" + "_" + tag, "close error: " + ex.getMessage());
        } catch (Error error) {
        }
    }

    public static boolean containsString(String[] values, String value) {
        // values must be non-null, and value must be non-null whenever values has entries, since
        // it is dereferenced in the loop.
        for (int i = 0; i < values.length; i++) {
            if (value.equals(values[i])) {
                return true;
            }
        }
        return false;
    }

    @Nullable
    public static String urlDecode(String str) {
        if (str != null) {
            try {
                // UTF-8 is always supported, so in practice null comes back only for null input.
                return URLDecoder.decode(str, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
        }
        return null;
    }

    @Nullable
    public static String urlEncode(String str) {
        if (str != null) {
            try {
                return URLEncoder.encode(str, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
        }
        return null;
    }

    public static boolean isClassAvailable(String className) {
        Class clazz = null;
        try {
            // Class.forName also initializes the class when it is found.
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            DebugLogUtil.debug("CommonUtils", "findClass ClassNotFoundException className:" + className);
        }
        return clazz != null;

    }

    public static long roundToDigits(long src, int digits) {
        double mod = Math.pow(10, digits);
        // Rounds to the nearest multiple of 10^digits: 1234 with digits 2 gives 12.34, rounds to
        // 12 and returns 1200, while 1250 gives 12.5, rounds to 13 and returns 1300.
        return (long) (mod * Math.round(src / mod));
    }

    public static <T> T fromJson(String json, Class<T> classOfPut) throws JsonSyntaxException {
        T data = null;
        // Null or empty JSON returns null without calling Gson; malformed JSON throws
        // JsonSyntaxException.
        if (!TextUtils.isEmpty(json)) {
            data = HttpApiClient.GSON.fromJson(json, classOfPut);
        }
        return data;
    }

    @Nullable
    public static <T> T fromJsonType(String json, Type typeOfT) throws JsonSyntaxException {
        T data = null;
        if (!TextUtils.isEmpty(json)) {
            data = HttpApiClient.GSON.fromJson(json, typeOfT);
        }
        return data;
    }

    @Nullable
    public static <T> T fromJsonOrNull(String json, Class<T> classOfPut) {
        T data = null;
        try {
            // Any exception becomes null, so null can mean empty input, malformed JSON or a JSON
            // null.
            data = fromJson(json, classOfPut);
        } catch (Exception e) {
        }
        return data;
    }

    @Nullable
    public static <T> T fromJsonTypeOrNull(String json, Type typeOfT) {
        T data = null;
        try {
            data = fromJsonType(json, typeOfT);
        } catch (Exception e) {
        }
        return data;
    }

    public static String getChannelId(Context context, String defaultId) {
        // The "channel" asset must hold a JSON object; a missing, empty or non-JSON asset falls
        // back to defaultId.
        String localChannelJson = readAssetText(context, "channel");
        if (!TextUtils.isEmpty(localChannelJson)) {
            try {
                JSONObject channelJson = new JSONObject(localChannelJson);
                // optString returns "" when the key is missing, so a valid JSON object without
                // channel_id gives "" and not defaultId.
                return channelJson.optString("channel_id");
            } catch (JSONException e) {
                e.printStackTrace();
                return defaultId;
            }
        }

        return defaultId;
    }

    public static String getStringExtraOrDefault(Intent intent, String name, String defaultValue) {
        if (intent != null && intent.getStringExtra(name) != null) {
            return intent.getStringExtra(name);
        }
        return defaultValue;
    }

    @Nullable
    public static String readAssetText(Context context, String configFileName) {
        // try-with-resources closes the reader on every path; a missing asset or a read error
        // gives null.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getResources().getAssets().open(configFileName), StandardCharsets.UTF_8))) {
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line breaks, so the lines of a multi-line file come back joined
                // with no separator.
                builder.append(line);
            }
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Nullable
    public static <T> T getListItem(List<T> ts, int postion) {
        // An index outside 0 to size-1, or a null list, gives null instead of throwing.
        if (ts != null && ts.size() > postion && postion >= 0) {
            return ts.get(postion);
        }
        return null;
    }

    public static int sizeOf(List<?> list) {
        return list != null ? list.size() : 0;
    }

    @Nullable
    public static PackageInfo getPackageInfoOrNull(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            // Flags 0 request basic info only; any exception, including a package that is not
            // installed, gives null.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
        }
        return packageInfo;
    }

    public static String getQueryParamOrDefault(Intent intent, String name, String defaultValue) {
        // Reads the parameter from the intent's data URI; a missing data URI or parameter gives
        // the default, while an empty value comes back as "".
        if (intent != null && intent.getData() != null && intent.getData().getQueryParameter(name) != null) {
            return intent.getData().getQueryParameter(name);
        }
        return defaultValue;
    }

    public static Rect getRelativeRect(View rootView, View childView) {
        int[] rootViewLocation = new int[2];
        rootView.getLocationOnScreen(rootViewLocation);
        int[] childViewLocation = new int[2];
        childView.getLocationOnScreen(childViewLocation);
        // remove the child's translation from its on-screen position
        childViewLocation[0] -= childView.getTranslationX();
        childViewLocation[1] -= childView.getTranslationY();
        // For a root at y 100 and a child drawn at y 300 with translationY 20, top is 300 - 20 -
        // 100 = 180; the size comes from the measured width and height.
        return new Rect(
                childViewLocation[0] - rootViewLocation[0],
                childViewLocation[1] - rootViewLocation[1],
                childViewLocation[0] - rootViewLocation[0] + childView.getMeasuredWidth(),
                childViewLocation[1] - rootViewLocation[1] + childView.getMeasuredHeight()
        );
    }

    public static long getVersionCode(Activity activity, String packageName) {
        try {
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
            if (packageInfo != null) {
                // From Android P the long version code is read, which also covers
                // versionCodeMajor; older versions only have the int field.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    return packageInfo.getLongVersionCode();
                } else {
                    return packageInfo.versionCode;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        // -1 means the package is not installed.
        return -1;
    }

}
