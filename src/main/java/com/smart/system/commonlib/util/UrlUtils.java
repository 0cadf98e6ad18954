/*
 * Helpers for URL query strings.
 */
package com.smart.system.commonlib.util;

import android.net.Uri;
import android.text.TextUtils;

public class UrlUtils {
    /**
     * Returns defaultVal when the uri is null or opaque, when the name is null, or when the
     * parameter is missing or empty. The opaque check matters because Uri.getQueryParameter throws
     * on opaque URIs.
     */
    public static String getQueryParameter(Uri uri, String componentName, String defaultVal) {
        if (uri != null && !uri.isOpaque() && componentName != null) {
            String componentVal = uri.getQueryParameter(componentName);
            if (!TextUtils.isEmpty(componentVal)) {
                return componentVal;
            }
        }
        return defaultVal;
    }

    /**
     * Each param name is inserted into a regular expression. For example, removing x from
     * "a?x=1&y=2" gives "a?y=2", removing y gives "a?x=1", and removing x from "a?x=1" gives "a".
     * A URL with no "?" is returned unchanged.
     */
    public static String removeParam(String url, String... params) {
        String[] parts = url.split("\\?");
        if (parts.length < 2) {
            return url;
        }

        boolean multi = parts[1].contains("&");

        if (multi) {
            for (String param : params) {
                url = url.replaceAll("\\?" + param + "=[^&]*&?", "?").replaceAll("&" + param + "=[^&]*", "");
            }
        } else {
            for (String param : params) {
                url = url.replaceAll("\\?" + param + "=[^&]*&?", "");
            }
        }
        return url;
    }
}
