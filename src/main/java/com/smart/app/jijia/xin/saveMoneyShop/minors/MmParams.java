/*
 * Gson model of the persisted minors-mode state. It holds the password, whether the mode is on,
 * the forgot-password quit timing, the do-not-prompt switch and the daily auto-prompt bookkeeping.
 * Each field is written and read under the key named in its SerializedName.
 */
package com.smart.app.jijia.xin.saveMoneyShop.minors;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 青少年模式存储键值对的完整数据描述类
 */
@Keep
public class MmParams {
    /**
     * 青少年模式密码
     */
    @Expose
    @SerializedName("password")
    String password;

    /**
     * 标识当前为青少年模式
     */
    @Expose
    @SerializedName("minorsMode")
    boolean minorsMode;

    /**
     * 忘记密码 退出青少年模式完成的日期
     * null 表示没发生过
     */
    @Expose
    @SerializedName("forgotPasswordEndDate")
    String forgotPasswordEndDate;

    /**
     * 忘记密码，开启计时的elapsedRealtime
     */
    @Expose
    @SerializedName("forgotPasswordElapsedRealtime")
    long forgotPasswordElapsedRealtime;

    /**
     * 用户设置“不再提示”开关，默认关
     */
    @Expose
    @SerializedName("notPrompt")
    boolean notPrompt;

    /**
     * 弹框当天自动弹出次数
     */
    @Expose
    @SerializedName("dialogAutoShowCount")
    int dialogAutoShowCount;
    /**
     * 上一次弹框操作日期
     */
    @Expose
    @SerializedName("lastDate")
    String lastDate;

    /**
     * Renders every field except forgotPasswordElapsedRealtime into one line for debug output.
     */
    @Override
    public String toString() {
        return "MmParams{" +
                "password='" + password + '\'' +
                ", minorsMode=" + minorsMode +
                ", forgotPasswordEndDate='" + forgotPasswordEndDate + '\'' +
                ", notPrompt=" + notPrompt +
                ", dialogAutoShowCount=" + dialogAutoShowCount +
                ", lastDate='" + lastDate + '\'' +
                '}';
    }
}
