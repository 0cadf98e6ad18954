/*
 * Gson model for the cloud configuration response: an isDefault flag plus a cfg object holding the
 * feedback URL, the qq values, a nested search section and the minorsModeAutoShow flag. Field
 * initializers give a non-null cfg and search and false or 0 flags, so a response whose JSON
 * leaves these keys out still reads safely through the getters. The search section stores its
 * switches as ints, and its getters turn them into booleans that are true only for the value 1.
 * The second constructor builds a local response with isDefault set and every other value left at
 * its default.
 */
package com.smart.app.jijia.xin.saveMoneyShop.network.resp;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 云端配置查询接口响应对象
 */
@Keep
public class CfgGetResponse implements Serializable {

    /**
     * 本地默认配置
     */
    @Expose
    @SerializedName("isDefault")
    private boolean isDefault = false;

    /**
     * Because the class has a no-arg constructor, Gson runs this initializer, so cfg keeps its
     * empty CfgDTO unless the JSON supplies a cfg value.
     */
    @Expose
    @SerializedName("cfg")
    @NonNull
    private CfgGetResponse.CfgDTO cfg = new CfgGetResponse.CfgDTO();

    public CfgGetResponse() {
    }

    /**
     * Only isDefault is set here; cfg remains an empty CfgDTO, so feedbackUrl, qq and qqKey are
     * null and every flag reads false.
     */
    public CfgGetResponse(boolean isDefault) {
        this.isDefault = isDefault;
    }

    @NonNull
    public CfgGetResponse.CfgDTO getCfg() {
        return cfg;
    }

    public boolean isDefault() {
        return isDefault;
    }

    @NonNull
    @Override
    public String toString() {
        // The string shows only cfg and leaves out isDefault.
        return "CfgGetResponse{" +
                "cfg=" + cfg +
                '}';
    }

    @Keep
    public static class CfgDTO {
        @Expose
        @SerializedName("feedbackUrl")
        private String feedbackUrl;
        @Expose
        @SerializedName("qq")
        private String qq;
        @Expose
        @SerializedName("qqKey")
        private String qqKey;

        @Expose
        @SerializedName("search")
        @NonNull
        private CfgGetResponse.CfgDTO.SearchDTO search = new CfgGetResponse.CfgDTO.SearchDTO();

        /**
         * Stays false when the key is absent from the JSON.
         */
        @Expose
        @SerializedName("minorsModeAutoShow")
        private boolean minorsModeAutoShow = false;

        public String getFeedbackUrl() {
            return feedbackUrl;
        }

        public String getQq() {
            return qq;
        }

        public String getQqKey() {
            return qqKey;
        }

        @NonNull
        public CfgDTO.SearchDTO getSearch() {
            return search;
        }

        public boolean isMinorsModeAutoShow() {
            return minorsModeAutoShow;
        }

        @NonNull
        @Override
        public String toString() {
            // feedbackUrl is not included in this string.
            return "CfgDTO{" +
                    "search=" + search +
                    ", qq='" + qq + '\'' +
                    ", qqKey='" + qqKey + '\'' +
                    ", minorsModeAutoShow=" + minorsModeAutoShow +
                    '}';
        }

        @Keep
        public static class SearchDTO {
            /**
             * Stored as the raw int from the JSON; when the key is absent it keeps the int default
             * of 0, which reads as disabled.
             */
            @Expose
            @SerializedName("enable")
            private int enable;
            @Expose
            @SerializedName("hotListEnable")
            private int hotListEnable = 0;

            /**
             * Only exactly 1 counts as enabled: for example 1 gives true, while 0, 2 or -1 give
             * false.
             */
            public boolean getEnable() {
                return enable == 1;
            }

            /**
             * The same rule as getEnable applies: hotListEnable must be exactly 1 to return true.
             */
            public boolean isHotListEnable() {
                return hotListEnable == 1;
            }

            @NonNull
            @Override
            public String toString() {
                return "SearchDTO{" +
                        "enable=" + enable +
                        ", hotListEnable=" + hotListEnable +
                        '}';
            }
        }

    }


}
