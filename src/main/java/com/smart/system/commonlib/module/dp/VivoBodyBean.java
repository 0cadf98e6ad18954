package com.smart.system.commonlib.module.dp;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * POST body of the vivo deeplink query: the device id, its type (IMEI or OAID) and the package.
 */
@Keep
public class VivoBodyBean {
    @Expose
    @SerializedName("deviceId")
    private String deviceId;
    @Expose
    @SerializedName("idType")
    private String idType;
    @Expose
    @SerializedName("pkg")
    private String pkg;

    public VivoBodyBean(String deviceId, String idType, String pkg) {
        this.deviceId = deviceId;
        this.idType = idType;
        this.pkg = pkg;
    }
}
