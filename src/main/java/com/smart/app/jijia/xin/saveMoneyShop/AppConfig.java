package com.smart.app.jijia.xin.saveMoneyShop;

public class AppConfig {
    /**
     * The app stores whose review page may be opened, as AppMarket values.
     */
    public static final String[] VENDOR_NAMES = {
            AppMarket.OPPO.getValue(), AppMarket.VIVO.getValue(),
            AppMarket.XiaoMi.getValue(), AppMarket.HuaWei.getValue()
    };
}
