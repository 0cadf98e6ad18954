/*
 * Builds a user-agent string from the device default and appends MD5 hashes of the available
 * device identifiers. The result is cached and rebuilt only when the identifiers change.
 */
package com.smart.system.commonlib.util;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.smart.system.commonlib.DeviceUtils;
import com.smart.system.commonlib.bean.UniqueId;

public class UserAgentUtils {
    static String TAG = "UserAgentUtils";

    private static String sUA;
    private static UniqueId sUniqueId;

    @Nullable
    public synchronized static String getUserAgent(Context context) {
        UniqueId uniqueId = DeviceUtils.getUniqueId(context);
        if (sUA == null || !uniqueId.equals(sUniqueId)) {
            String defaultUserAgent = DeviceUtils.getDefaultUserAgent(context);
            if (!TextUtils.isEmpty(defaultUserAgent)) {
                if (!TextUtils.isEmpty(uniqueId.imei)) {
                    defaultUserAgent += " imei/" + MD5Util.getMD5String(uniqueId.imei);
                }
                if (!TextUtils.isEmpty(uniqueId.oaid)) {
                    defaultUserAgent += " oaid/" + MD5Util.getMD5String(uniqueId.oaid);
                }
                if (!TextUtils.isEmpty(uniqueId.androidId)) {
                    defaultUserAgent += " androidid/" + MD5Util.getMD5String(uniqueId.androidId);
                }
                sUA = defaultUserAgent;
                sUniqueId = new UniqueId(uniqueId);
            }
        }

        return sUA;
    }
}
