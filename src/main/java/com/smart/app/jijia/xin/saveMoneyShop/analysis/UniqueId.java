/*
 * Holds a device's two identifiers, imei and oaid, and either one may be null.
 */
package com.smart.app.jijia.xin.saveMoneyShop.analysis;

import android.support.annotation.Nullable;
import android.text.TextUtils;

/**
 * 设备唯一ID <br>
 * 包括 imei与oaid
 */
public class UniqueId {
    @Nullable
    public String imei;
    @Nullable
    public String oaid;

    @Nullable
    public String getImei() {
        return imei;
    }

    @Nullable
    public String getOaid() {
        return oaid;
    }

    /**
     * True only when both ids are null or empty, so one non-empty id, such as an oaid with no
     * imei, makes it false.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(imei) && TextUtils.isEmpty(oaid);
    }

    @Override
    public String toString() {
        return "UniqueId{" +
                "imei='" + imei + '\'' +
                ", oaid='" + oaid + '\'' +
                '}';
    }
}
