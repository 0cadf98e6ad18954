/*
 * Memoizes three app-level strings in a static map keyed by method name, computing each one on
 * first request. The app name comes from PackageUtils, the version from the package info, and the
 * third from an MD5 of the package name. Lookups use CommonUtils.findMap with a null default, so a
 * missing entry triggers recomputation.
 */
package com.smart.system.commonlib;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.smart.system.commonlib.util.MD5Util;
import com.smart.system.commonlib.util.PackageUtils;

import java.util.HashMap;

public class DataCache {

    static final HashMap<String, Object> DATA = new HashMap<>();

    public static String getAppName(Context context) {

        String appName = CommonUtils.findMap(DATA, "getAppName", String.class, null);
        if (appName == null) {
            String name = PackageUtils.getAppName(context);
            // A null or empty name is not cached, so later calls retry the lookup and may still
            // return null.
            if (!TextUtils.isEmpty(name)) {
                DATA.put("getAppName", name);
                appName = name;
            }
        }
        return appName;
    }

    public static String getAppVersion(Context context) {

        String appVersion = CommonUtils.findMap(DATA, "getAppVersion", String.class, null);
        if (appVersion == null) {
            PackageInfo packageInfo = CommonUtils.getPackageInfo(context, context.getPackageName());
            // If getPackageInfo returns null, nothing is cached and null is returned, so the next
            // call tries again.
            if (packageInfo != null) {
                appVersion = packageInfo.versionName;
                DATA.put("getAppVersion", appVersion);
            }
        }
        return appVersion;
    }

    public static String getMd5PackageName(Context context) {
        String md5PackageName = CommonUtils.findMap(DATA, "getMd5PackageName", String.class, null);
        if (md5PackageName == null) {
            md5PackageName = MD5Util.getMD5String(context.getPackageName());
            DATA.put("getMd5PackageName", md5PackageName);
        }
        return md5PackageName;
    }
}
