/*
 * Lists the app markets. Each one carries a mixed-case string that AppStoreCommentFactory looks
 * for in AppConfig.VENDOR_NAMES to decide whether that market counts as installed.
 */
package com.smart.app.jijia.xin.saveMoneyShop;

/**
 * 应用市场分类
 */
public enum AppMarket {
    OPPO("OPPO"),
    YingYongBao("YingYongBao"),
    Gionee("Gionee"),
    VIVO("VIVO"),
    None("None"),
    /**
     * 小米渠道
     */
    XiaoMi("XiaoMi"),
    /**
     * 华为渠道
     */
    HuaWei("HuaWei");

    private String value;
    AppMarket(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
