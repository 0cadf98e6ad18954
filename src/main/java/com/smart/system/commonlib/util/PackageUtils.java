/*
 * Package and Intent helpers used for display and debugging. One resolves the app's visible name.
 * The other renders an Intent together with all of its extras as text.
 */
package com.smart.system.commonlib.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Iterator;

public class PackageUtils {

    /**
     * Prefers the label string resource and falls back to loadLabel when the resource id is 0 or
     * the string is empty. Any exception is swallowed, so the result can be null.
     */
    public static String getAppName(Context context) {
        PackageManager pm = context.getPackageManager();
        String appName = null;
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            int resId = packageInfo.applicationInfo.labelRes;

            if (resId != 0) {
                appName = context.getResources().getString(resId);
            }
            if (TextUtils.isEmpty(appName)) {
                appName = packageInfo.applicationInfo.loadLabel(pm).toString();
            }

        } catch (Exception e) {
        }

        return appName;
    }

    /**
     * Appends each extra as key(className):value followed by a space. A null value prints as
     * "(null):null". A null intent returns the text "null".
     */
    public static String intentToString(Intent intent) {
        if (intent == null) {
            return "null";
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append(intent.toString());
        final Bundle extras = intent.getExtras();
        if (extras != null) {
            Iterator<String> itr = extras.keySet().iterator();
            while (itr.hasNext()) {
                String key = itr.next();
                Object val = extras.get(key);
                String dataType = val != null ? val.getClass().getName() : null;
                buffer.append(key).append("(").append(dataType).append(")").append(":").append(val).append(" ");
            }
        }
        return buffer.toString();
    }
}
