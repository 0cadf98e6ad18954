package com.smart.app.jijia.xin.saveMoneyShop;

import android.support.annotation.NonNull;

import com.smart.app.jijia.xin.saveMoneyShop.network.resp.CfgGetResponse;

/**
 * The app's server config. Until the server's config is loaded, the built-in default holds.
 */
public class SerCfgManager {
    private static final SerCfgManager INSTANCE = new SerCfgManager();

    private CfgGetResponse.CfgDTO cfgDto = new CfgGetResponse(true).getCfg();

    public static SerCfgManager getInstance() {
        return INSTANCE;
    }

    @NonNull
    public CfgGetResponse.CfgDTO getCfgDto() {
        return cfgDto;
    }

    public String getQq2() {
        return cfgDto.getQq();
    }

    public String getQqKey2() {
        return cfgDto.getQqKey();
    }
}
