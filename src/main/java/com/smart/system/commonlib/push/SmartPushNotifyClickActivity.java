/*
 * Acts as a short-lived activity that receives a clicked push message and turns it into a
 * navigation. It records the click in stats, then dispatches on the message's after_open value.
 * Custom actions first go to an overridable hook, then to PushUtils. The other values go to the
 * push library's activity, app or URL openers. The activity finishes after each message, whether
 * or not anything was opened.
 */
package com.smart.system.commonlib.push;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.smart.system.commonlib.analysis.StatsUtils;
import com.smart.system.commonlib.util.LogUtil;
import com.smart.system.push.MessageBean;
import com.smart.system.push.SmartPushBaseNotifyClickActivity;
import com.smart.system.push.SmartPushUtils;

public class SmartPushNotifyClickActivity extends SmartPushBaseNotifyClickActivity {
    private static final String TAG = "SmartPushNotifyClickActivity";

    @Override
    protected void onMessage(MessageBean bean) {
        super.onMessage(bean);
        LogUtil.d(TAG, "onMessage :%s", bean);
        // Dispatch runs on the UI thread. finish() is called even for a null message or an
        // unrecognised after_open value, so the activity never stays on screen.
        runOnUiThread(() -> {
            if (bean!=null){
                dealWithMessage(bean);
            }
            finish();
        });
    }


    @Keep
    protected boolean dealWithCustomAction(@NonNull MessageBean info) {
        return false;
    }

    private void dealWithMessage(@NonNull MessageBean info) {
        // The click is recorded before dispatch, so it is counted even when no target opens.
        StatsUtils.click_push_notification(this, "smartPush", info.msg_id, info.after_open);
        if ("go_custom".equals(info.after_open)) {  // 自定义跳转
            if (dealWithCustomAction(info)) { // 业务方自行处理
                return;
            }                       // 通用处理
            CustomAction customAction = CustomAction.fromJson(info.custom);
            PushUtils.handleCustomAction(this, customAction);
        } else if ("go_activity".equals(info.after_open)) { // 开启
            SmartPushUtils.openActivity(this, info);
        } else if ("go_app".equals(info.after_open)) { // 启动应用
            SmartPushUtils.launchApp(this, info);
        } else if ("go_url".equals(info.after_open)) {// 打开网页
            SmartPushUtils.openUrl(this, info);
        }
    }


}
