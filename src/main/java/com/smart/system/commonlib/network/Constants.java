/*
 * Builds the common query parameters that go with each API request: app version, device model and
 * brand, timestamp, channel, OS level and package name. Every overload ends in the two-argument
 * form, which starts from the caller's extra entries and then appends the base keys. The timestamp
 * is stored under QUERY_TIMESTAMP, which HttpHeaderInterceptor reads back from the request URL to
 * set a matching header.
 */
package com.smart.system.commonlib.network;

import android.app.Application;
import android.os.Build;

import com.smart.system.commonlib.CommonApp;
import com.smart.system.commonlib.DataCache;
import com.smart.system.commonlib.data.CustomArrayMap;

import java.util.Map;

public class Constants {
    public static final String QUERY_TIMESTAMP = "t"; // 时间戳

    /**
     * 构建基础请求参数
     */
    public static Map<String, String> getBaseQuery(long timestamp, Map<String, String> extraQuery) {
        // A fresh map is built on each call, so callers may change the result without affecting
        // other requests.
        CustomArrayMap<String, String> data = new CustomArrayMap<>();

        // Extra entries are copied in before the base keys are appended. A null extraQuery simply
        // yields the base set.
        if (extraQuery != null) {
            data.putAll(extraQuery);
        }

        // The Application comes from the shared CommonApp singleton. It supplies the version
        // lookup and the package name below.
        Application application = CommonApp.getInstance().getApplication();
        String versionName = DataCache.getAppVersion(application);
        // Version and device values are each sent under two key names, for example "m" and "model"
        // both carry Build.MODEL.
        data.appendIfNotNull("v", versionName);
        data.appendIfNotNull("vn", versionName);
        data.appendIfNotNull("m", Build.MODEL);
        data.appendIfNotNull("b", Build.BRAND);
        data.appendIfNotNull("model", Build.MODEL);
        data.appendIfNotNull("brand", Build.BRAND);
        data.appendIfNotNull(QUERY_TIMESTAMP, String.valueOf(timestamp));
        data.appendIfNotNull("ch", CommonApp.getInstance().getChannel());
        data.appendIfNotNull("android_os", String.valueOf(Build.VERSION.SDK_INT));
        data.appendIfNotNull("av", String.valueOf(Build.VERSION.SDK_INT));
        data.appendIfNotNull("pkg", application.getPackageName());
        return data;
    }

    /**
     * 构建基础请求参数: 包含版本号，机型，品牌，当前时间，分发渠道，系统版本，包名
     */
    public static Map<String, String> getBaseQuery() {
        // The timestamp is the current wall-clock time in milliseconds.
        return getBaseQuery(System.currentTimeMillis(), null);
    }

    /**
     * 构建基础请求参数: 包含版本号，机型，品牌，当前时间，分发渠道，系统版本，包名
     */
    public static Map<String, String> getBaseQuery(Map<String, String> extraQuery) {
        return getBaseQuery(System.currentTimeMillis(), extraQuery);
    }
}
