/*
 * Handles WeChat callback launches by passing this activity to SmartCPS and then closing at once.
 * It does this both when the activity is first created and when a new intent reaches a running
 * instance.
 */
package com.smart.app.jijia.xin.light.worldStory.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.smart.app.jijia.xin.saveMoneyShop.DebugLogUtil;
import com.smart.system.cps.SmartCPS;

/**
 * 微信回调入口，交给SmartCPS处理后立即关闭
 */
public class WXEntryActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLogUtil.debug("WXEntryActivity", "onCreate");
        SmartCPS.getInstance().handleWXEntryActivityOnCreate(this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent runs before SmartCPS is called, so getIntent() on the activity handed over
        // returns this new intent and not the one that first created the activity.
        setIntent(intent);
        DebugLogUtil.debug("WXEntryActivity", "onNewIntent");
        SmartCPS.getInstance().handleWXEntryActivityOnNewIntent(this);
        finish();
    }
}
