package com.smart.app.jijia.xin.saveMoneyShop;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.smart.app.jijia.xin.saveMoneyShop.network.resp.CfgGetResponse;
import com.smart.system.commonlib.data.BaseConfigInfoBean;
import com.smart.system.commonlib.data.BaseConfigInfoModel;

import java.lang.reflect.Type;

/**
 * The app's server config. Until the server's config is loaded, the built-in default holds.
 */
public class SerCfgManager {
    private static final SerCfgManager INSTANCE = new SerCfgManager();

    private CfgGetResponse.CfgDTO cfgDto = new CfgGetResponse(true).getCfg();
    private final CfgModel cfgModel = new CfgModel();

    public static SerCfgManager getInstance() {
        return INSTANCE;
    }

    /**
     * Takes the stored config and asks the server again when BaseConfigInfoModel finds it due
     * (first run, new version, new day, or 12 h old).
     */
    public void init(Context context) {
        cfgModel.init(context);
    }

    @NonNull
    public CfgGetResponse.CfgDTO getCfgDto() {
        CfgGetResponse.CfgDTO cfg = cfgModel.getConfigInfoBean().cfg;
        return cfg != null ? cfg : cfgDto;
    }

    public String getQq() {
        return getCfgDto().getQq();
    }

    public String getQqKey() {
        return getCfgDto().getQqKey();
    }

    static class CfgBean extends BaseConfigInfoBean {
        @Expose
        @SerializedName("cfg")
        CfgGetResponse.CfgDTO cfg;
    }

    private static class CfgModel extends BaseConfigInfoModel<CfgBean> {
        @Override
        protected String getDefaultJson() {
            return "{}";
        }

        @Override
        protected Type getTypeOfT() {
            return CfgBean.class;
        }
    }
}
