/*
 * Holds the lowercase channel-name strings that name where a build was distributed. Callers
 * compare a channel against these with equals, as AppStoreCommentFactory does when picking a
 * market review screen. These lowercase values differ from the mixed-case AppMarket values, such
 * as "oppo" here versus "OPPO" there, so the two sets can't stand in for each other.
 */
package com.smart.app.jijia.xin.saveMoneyShop;

/**
 * 渠道名
 */
public interface AppChannel {
    String TEST_CHANNEL = "mytest";
    /**
     * 通知渠道
     */
    String NOTIFICATION_CHANNEL = "notification";
    /**
     * 应用宝渠道
     */
    String YINGYONGBAO_CHANNEL = "yingyongbao";
    /**
     * amigo桌面渠道
     */
    String AMIGO_LAUNCHER_CHANNEL = "amigolauncher";
    /**
     * amigo锁屏渠道
     */
    String AMIGO_KEYGUARD_CHANNEL = "amigokeyguard";
    /**
     * 穿山甲渠道
     */
    String CHUANSHANJIA_CHANNEL = "chuanshanjia";
    /**
     * oppo市场渠道
     */
    String OPPO_CHANNEL = "oppo";
    /**
     * oppo广告渠道
     */
    String OPPO_ADS_CHANNEL = "oppoads";
    /**
     * vivo市场渠道
     */
    String VIVO_CHANNEL = "vivo";
    /**
     * vivo广告渠道
     */
    String VIVO_ADS_CHANNEL = "vivoads";
    /**
     * 小米市场渠道
     */
    String XIAOMI_CHANNEL = "xiaomi";
    /**
     * 小米广告渠道
     */
    String XIAOMI_ADS_CHANNEL = "xiaomiads";

    /**
     * 三星市场渠道
     */
    String SAMSUNG_CHANNEL = "samsung";
    /**
     * 华为市场渠道
     */
    String HUAWEI_CHANNEL = "huawei";
    /**
     * 华为广告渠道
     */
    String HUAWEI_ADS_CHANNEL = "huaweiads";
}
