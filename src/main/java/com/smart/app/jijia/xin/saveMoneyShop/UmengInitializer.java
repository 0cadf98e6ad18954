/*
 * Initializes the analytics and push SDKs and records whether that happened, so later app-start
 * notifications reach the push agent only after a full initialize. preInit passes just the app key
 * and channel, while initialize adds the device type and message secret, enables automatic page
 * collection, matches SDK logging to the debug setting and registers push.
 */
package com.smart.app.jijia.xin.saveMoneyShop;

import android.app.Activity;
import android.content.Context;

import com.smart.app.jijia.xin.saveMoneyShop.utils.AliveDaysUtils;
import com.smart.system.commonlib.DeviceUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;

public class UmengInitializer {
    private static boolean initialized = false;

    public static void initialize(Context appContext) {
        DebugLogUtil.debug("MyApplication", "initUmeng --> CHANNEL:" + MyApplication.getSmartLibsChannel());
        int aliveDays = AliveDaysUtils.getAliveDays();
        // On alive day 1 on a device matched by isPanguiteDevice, the method returns before any
        // setup, leaving initialized false so notifyAppStart does nothing.
        if (aliveDays == 1 && DeviceUtils.isPanguiteDevice(appContext)) {
            return;
        }

        UMConfigure.init(appContext, "YOUR_UMENG_APPKEY"
                , MyApplication.getSmartLibsChannel(), UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET");
        // 使用自动埋点,需要执行如下接口设置页面采集模式为自动采集模式
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        UMConfigure.setLogEnabled(DebugLogUtil.isDebugEnabled());

        PushHelper.register(appContext);
        // Set only after push registration has been called.
        initialized = true;
    }

    public static void notifyAppStart(Activity context) {
        if (initialized) {
            PushAgent.getInstance(context.getApplicationContext()).onAppStart();
        }
    }

    public static void preInit(Context appContext) {
        UMConfigure.preInit(appContext, "YOUR_UMENG_APPKEY"
                , MyApplication.getSmartLibsChannel());
    }
}
