/*
 * Static helpers that turn null or bad input into a default instead of an exception: list and map
 * access, number and URL text conversion, package and process lookups, and starting activities.
 * The start methods form a chain. Each startApp overload builds an intent from a URI through
 * parseUri and adds the package, flags and extras. All of them end in startActivity, which checks
 * that something resolves before starting and reports the outcome as a boolean.
 */
package com.smart.system.commonlib;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Process;
import android.support.annotation.Nullable;

import com.smart.system.commonlib.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Null-safe helpers for collections, intents and the process, shared by all commonlib modules.
 */
public class CommonUtils {
    private static final String TAG = "CommonUtils";

    public static boolean isEmptyCollection(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Adds only when both are non-null and the item is absent; presence is decided by equals().
     */
    public static <T> void addIfNotExist(List<T> list, T item) {
        // contains uses equals and scans the whole list, so each call costs time linear in the
        // list's size.
        if (list != null && item != null && !list.contains(item)) {
            list.add(item);
        }
    }

    public static <T> void addAll(List<T> list, Collection<? extends T> items) {
        if (list != null && items != null) {
            list.addAll(items);
        }
    }

    @Nullable
    public static <T> T getListIndex(List<T> list, int index) {
        // An index out of range, such as -1 or size(), gives null rather than an exception; a null
        // element also gives null.
        if (list != null && index >= 0 && index < list.size()) {
            return list.get(index);
        }
        return null;
    }

    public static int getListSize(List<?> list) {
        return list != null ? list.size() : 0;
    }

    public static int getTextLength(CharSequence text) {
        return text != null ? text.length() : 0;
    }

    public static boolean contains(List<String> list, String value) {
        return list != null && list.contains(value);
    }

    @SafeVarargs
    public static <T> List<T> asListExcludeNull(T... items) {
        List<T> list = new ArrayList<>();
        // A null array gives an empty, modifiable list; for ("a", null, "b") the result is [a, b].
        if (items != null) {
            for (T item : items) {
                if (item != null) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    /**
     * The value under key when it is of the given class, else def.
     */
    public static <T> T findMap(Map<String, ?> map, String key, Class<T> clazz, T def) {
        if (map != null) {
            Object value = map.get(key);
            // isInstance is false for null, so a missing key, a null value and a value of another
            // type all give def.
            if (clazz.isInstance(value)) {
                return clazz.cast(value);
            }
        }
        return def;
    }

    /**
     * Null or non-numeric input gives defaultValue.
     */
    public static int parseInt(String value, int defaultValue) {
        try {
            // Integer.parseInt throws NumberFormatException for null too, so "12" gives 12 while
            // null, "" or "1.5" give defaultValue.
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            LogUtil.d(TAG, "parseInt NumberFormatException value:" + value);
        }
        return defaultValue;
    }

    @Nullable
    public static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            // Any failure, such as a package that is not installed, gives null.
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * True when this process is the package's main process, or when its name can't be found.
     */
    public static boolean isMainProgress(Context context) {
        String processName = null;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches this process by pid among the running processes; if that list is unavailable the
        // name stays null.
        List<ActivityManager.RunningAppProcessInfo> processes = am != null ? am.getRunningAppProcesses() : null;
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    processName = info.processName;
                    break;
                }
            }
        }
        // A secondary process named like "<package>:remote" differs from the package name and
        // gives false.
        return processName == null || processName.equals(context.getPackageName());
    }

    public static boolean findClass(String className) {
        // Class.forName also initializes the class it finds; only ClassNotFoundException is caught
        // here.
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            LogUtil.d(TAG, "findClass ClassNotFoundException className:" + className);
        }
        return false;
    }

    public static String audioFocusToString(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                return "AUDIOFOCUS_GAIN";
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                return "AUDIOFOCUS_GAIN_TRANSIENT";
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                return "AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK";
            case AudioManager.AUDIOFOCUS_LOSS:
                return "AUDIOFOCUS_LOSS";
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                return "AUDIOFOCUS_LOSS_TRANSIENT";
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                return "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK";
            default:
                // Codes without a case are shown by number, so 7 gives "AUDIOFOCUS_7".
                return "AUDIOFOCUS_" + focusChange;
        }
    }

    /**
     * UTF-8; null only for null input.
     */
    @Nullable
    public static String decodeUrl(String text) {
        if (text != null) {
            try {
                // A malformed escape such as "%zz" makes decode throw IllegalArgumentException,
                // which is not caught here; the catch only covers an unsupported charset.
                return URLDecoder.decode(text, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
        }
        return null;
    }

    @Nullable
    public static String encodeUrl(String text) {
        if (text != null) {
            try {
                // Form encoding: "a b&c" becomes "a+b%26c".
                return URLEncoder.encode(text, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
        }
        return null;
    }

    /**
     * Null for a null or malformed URI.
     */
    @Nullable
    public static Intent parseUri(String uri) {
        if (uri == null) {
            return null;
        }
        try {
            // With flags 0, a string in the "#Intent;...;end" form is rebuilt into its intent;
            // other strings become a view intent with the string as data.
            return Intent.parseUri(uri, 0);
        } catch (URISyntaxException e) {
            LogUtil.e(TAG, "parseUri error:" + e.getMessage());
        }
        return null;
    }

    /**
     * Clearing the package leaves only the component in the launch intent. NEW_TASK is always
     * added because the context may not be an Activity.
     */
    public static void startLaunchActivity(Context context) {
        Intent launchIntent = getLaunchIntentForPackage(context);
        // Null when the package has no launcher activity, and then nothing starts.
        if (launchIntent != null) {
            try {
                launchIntent.setPackage(null);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launchIntent);
            } catch (Exception e) {
                LogUtil.d(TAG, "startLaunchActivity err " + e);
            }
        }
    }

    @Nullable
    public static Intent getLaunchIntentForPackage(Context context) {
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    public static String toFlagsString(Intent intent) {
        // FLAG_ACTIVITY_NEW_TASK alone gives "0x10000000"; a null intent gives null.
        return intent != null ? "0x" + Integer.toHexString(intent.getFlags()) : null;
    }

    @Nullable
    public static Bundle getMetaData(Context context, ComponentName componentName) {
        try {
            // GET_META_DATA is needed for metaData to be filled. metaData is still null when the
            // activity declares none, and an unknown component is caught and gives null.
            ActivityInfo info = context.getPackageManager().getActivityInfo(componentName, PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (Exception e) {
            LogUtil.d(TAG, "getMetaData err " + e);
        }
        return null;
    }

    /**
     * Starts only when at least one activity resolves. A non-Activity context gets
     * FLAG_ACTIVITY_NEW_TASK. Any exception is logged and turns into false.
     */
    public static boolean startActivity(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        try {
            List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);
            // An empty result means no activity handles the intent, so false is answered without
            // trying to start.
            if (!activities.isEmpty()) {
                if (!(context instanceof Activity)) {
                    // The flag is added to the caller's own intent, which keeps it afterwards.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // Exceptions here, such as a SecurityException for a protected activity, are
                // caught below and give false.
                context.startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            LogUtil.d(TAG, "startActivity Exception e:" + e);
        }
        return false;
    }

    public static boolean startApp(Context context, Intent intent) {
        return startActivity(context, intent);
    }

    /**
     * Both shorter overloads pass null for each part they do not take.
     */
    public static boolean startApp(Context context, String uri) {
        return startApp(context, uri, null, null, null);
    }

    public static boolean startApp(Context context, String uri, int[] flags) {
        return startApp(context, uri, null, flags, null);
    }

    /**
     * Parses uri, sets the package when given, adds each flag and the extras, then starts it.
     */
    public static boolean startApp(Context context, String uri, @Nullable String packageName, @Nullable int[] flags, @Nullable Bundle extras) {
        Intent intent = parseUri(uri);
        if (intent == null) {
            return false;
        }
        if (packageName != null) {
            // A set package limits resolution to that package, so a package that is not installed
            // gives false.
            intent.setPackage(packageName);
        }
        if (flags != null) {
            for (int flag : flags) {
                // Each flag is ORed onto any flags the URI already set.
                intent.addFlags(flag);
            }
        }
        if (extras != null) {
            // Extras are merged in, replacing any extras from the URI under the same key.
            intent.putExtras(extras);
        }
        return startActivity(context, intent);
    }
}
