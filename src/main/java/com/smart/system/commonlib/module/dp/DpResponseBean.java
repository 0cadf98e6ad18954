/*
 * Gson model for the deeplink response: a numeric code, a message that can arrive under either of
 * two keys, and a data object holding the deeplink and download time. @Keep stops shrinking from
 * removing or renaming the fields that Gson fills by reflection.
 */
package com.smart.system.commonlib.module.dp;

import android.support.annotation.Keep;
import android.support.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class DpResponseBean {

    @Expose
    @SerializedName("code")
    private int code;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("msg")
    private String msg;
    @Expose
    @SerializedName("data")
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        // msg wins when both keys are present; when neither is, the result is null.
        return msg != null ? msg : message;
    }

    @Override
    public String toString() {
        return "DpResponseBean{" +
                "code=" + code +
                ", message='" + getMessage() + '\'' +
                ", data=" + data +
                '}';
    }

    @Keep
    public static class DataBean implements IDeeplinkBean {
        @Expose
        @SerializedName("deeplink")
        @Nullable
        private String deeplink;
        @Expose
        @SerializedName("downloadTime")
        @Nullable
        private String downloadTime;

        @Override
        public String getDeeplink() {
            return deeplink;
        }

        @Override
        public String getDownloadTime() {
            return downloadTime;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "deeplink='" + deeplink + '\'' +
                    ", downloadTime='" + downloadTime + '\'' +
                    '}';
        }
    }
}
