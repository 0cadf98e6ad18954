/*
 * Classifies the device vendor from Build.MANUFACTURER, BRAND and MODEL. Each check lower-cases
 * the three fields and tests them for vendor substrings. Results are cached in static Boolean
 * fields, where null means not yet checked, so each check reads Build once per process. isOPPO
 * differs: it compares MANUFACTURER alone, ignoring case, on every call. The checks overlap, so
 * one device can match several of them.
 */
package com.smart.system.commonlib;

import android.os.Build;

public class RomUtils {

    private static Boolean isHuaWei = null;
    private static Boolean isHonor = null;
    private static Boolean isXiaoMi = null;
    private static Boolean isVIVO = null;
    private static Boolean isOnePlus = null;
    private static Boolean isRealMe = null;

    public static boolean isHonor() {
        if (null == isHonor) {
            String manufacturer = Build.MANUFACTURER.toLowerCase();
            String brand = Build.BRAND.toLowerCase();
            String model = Build.MODEL.toLowerCase();

            // Matches when any of the three fields contains "honor", so a model name alone is
            // enough.
            isHonor = manufacturer.contains("honor")
                    || brand.contains("honor")
                    || model.contains("honor");
        }
        return isHonor;
    }

    public static boolean isHuaWei() {
        if (null == isHuaWei) {
            String manufacturer = Build.MANUFACTURER.toLowerCase();
            String brand = Build.BRAND.toLowerCase();
            String model = Build.MODEL.toLowerCase();

            // Honor devices also count as Huawei, so a Honor device returns true from both isHonor
            // and isHuaWei.
            isHuaWei = manufacturer.contains("huawei")
                    || brand.contains("huawei")
                    || model.contains("huawei")
                    || manufacturer.contains("honor")
                    || brand.contains("honor")
                    || model.contains("honor");
        }
        return isHuaWei;
    }

    public static boolean isOPPO() {
        // This check is not cached, and "OPPO" in any case must be the whole manufacturer string;
        // BRAND and MODEL are ignored.
        return "OPPO".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isOnePlus() {
        if (null == isOnePlus) {
            String manufacturer = Build.MANUFACTURER.toLowerCase();
            String brand = Build.BRAND.toLowerCase();
            String model = Build.MODEL.toLowerCase();

            // A substring test, so any field containing "oneplus", such as a model name, is enough
            // to match.
            isOnePlus = brand.contains("oneplus")
                    || manufacturer.contains("oneplus")
                    || model.contains("oneplus");
        }
        return isOnePlus;
    }

    public static boolean isRealMe() {
        if (null == isRealMe) {
            String manufacturer = Build.MANUFACTURER.toLowerCase();
            String brand = Build.BRAND.toLowerCase();
            String model = Build.MODEL.toLowerCase();

            isRealMe = brand.contains("realme")
                    || manufacturer.contains("realme")
                    || model.contains("realme");
        }
        return isRealMe;
    }

    public static boolean isVIVO() {
        if (null == isVIVO) {
            String manufacturer = Build.MANUFACTURER.toLowerCase();
            String brand = Build.BRAND.toLowerCase();
            String model = Build.MODEL.toLowerCase();

            // Any field containing "vivo" anywhere, such as in a model string, makes this true.
            isVIVO = brand.contains("vivo")
                    || manufacturer.contains("vivo")
                    || model.contains("vivo");
        }
        return isVIVO;
    }

    public static boolean isXiaoMi() {
        if (null == isXiaoMi) {
            String manufacturer = Build.MANUFACTURER.toLowerCase();
            String brand = Build.BRAND.toLowerCase();
            String model = Build.MODEL.toLowerCase();

            // Redmi also counts as Xiaomi. "blackshark" must match a whole field, because
            // equalsIgnoreCase compares the entire string, unlike the substring tests above.
            isXiaoMi = manufacturer.contains("xiaomi")
                    || brand.contains("xiaomi")
                    || model.contains("xiaomi")
                    || manufacturer.contains("redmi")
                    || brand.contains("redmi")
                    || model.contains("redmi")
                    || manufacturer.equalsIgnoreCase("blackshark")
                    || brand.equalsIgnoreCase("blackshark")
                    || model.equalsIgnoreCase("blackshark");
        }
        return isXiaoMi;
    }
}
