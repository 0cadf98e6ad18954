/*
 * Gson-mapped response holding a code, a message and a data object that carries a cert string and
 * its cert_md5 value. @Keep stops shrinking tools from renaming or removing these classes and
 * fields, and @SerializedName fixes the JSON keys that each field is read from.
 */
package com.smart.app.jijia.xin.saveMoneyShop.network.resp;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class CertResponse implements Serializable {
    @SerializedName("code")
    @Expose
    public Integer code;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("data")
    @Expose
    public DataBean data;

    @Keep
    public static class DataBean {
        @SerializedName("cert")
        @Expose
        public String cert;
        @SerializedName("cert_md5")
        @Expose
        public String certMd5;

    }

}
