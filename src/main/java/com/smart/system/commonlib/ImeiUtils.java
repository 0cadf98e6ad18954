/*
 * Reads the device IMEI through TelephonyManager only when the platform version allows it and the
 * permission is granted. Every other path returns null, so callers must cope with a missing id.
 */
package com.smart.system.commonlib;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;

import com.smart.system.commonlib.util.LogUtil;

public class ImeiUtils {

    /**
     * Null without READ_PHONE_STATE, on API 29 and up (apps can no longer read it), or on error.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    @Nullable
    public static String getImei(Context context) {
        // The version test comes first, so on API 29 and up the permission is not even checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // If getSystemService gives no TelephonyManager, the method returns null rather than
            // throwing.
            return tm != null ? tm.getDeviceId() : null;
        } catch (Exception e) {
            LogUtil.d("ImeiUtils", "getImei error:" + e);
        }
        return null;
    }
}
