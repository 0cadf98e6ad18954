/*
 * Handles a notification click handed over as a UMessage by the superclass: it records the click
 * in stats, routes the message by after_open to a custom action, an activity, the app's launch
 * screen or a URL, and then finishes itself. Message extras are copied onto each launched Intent,
 * and subclasses can take over go_custom messages through dealWithCustomAction.
 */
package com.smart.system.commonlib.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.smart.system.commonlib.analysis.StatsUtils;
import com.smart.system.commonlib.util.LogUtil;
import com.smart.system.commonlib.util.PackageUtils;
import com.umeng.message.UmengNotifyClickActivity;
import com.umeng.message.entity.UMessage;

import java.util.Map;
import java.util.Set;

/**
 * 厂商通道推送消息的点击处理页面
 */
public class PushMfrMessageActivity extends UmengNotifyClickActivity {
    private static final String TAG = "PushMfrMessageActivity";

    /**
     * 处理消息
     */
    private void dealWithUMessage(@NonNull UMessage msg) {
        // Every message is counted as a click with source thirdpush before routing. go_custom asks
        // the subclass hook first and parses msg.custom for PushUtils only when the hook returns
        // false; an after_open value that matches no branch, including null, gets nothing beyond
        // the stats call.
        StatsUtils.click_push_notification(this, "thirdpush", msg.msg_id, msg.after_open);
        // 消息处理
        if ("go_custom".equals(msg.after_open)) {
            // 先交给子类处理自定义消息
            boolean processed = dealWithCustomAction(msg);
            if (processed) {
                return;
            }

            CustomAction customAction = CustomAction.fromJson(msg.custom);
            PushUtils.handleCustomAction(this, customAction);
            return;
        } else if ("go_activity".equals(msg.after_open)) {
            // 打开 activity
            openActivity(this, msg);
            return;
        } else if ("go_app".equals(msg.after_open)) {
            // 打开应用
            launchApp(this, msg);
            return;
        } else if ("go_url".equals(msg.after_open)) {
            // 打开url
            openUrl(this, msg);
            return;
        }
    }

    private void launchApp(Context context, UMessage msg) {
        // Uses this app's own launch intent; if the package has no launchable activity the result
        // is null and nothing starts. Start failures are caught and logged, never rethrown.
        Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launchIntentForPackage != null) {
            launchIntentForPackage.setPackage(null);
            launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // 数据转发
            putIntentExtra(launchIntentForPackage, msg);
            try {
                context.startActivity(launchIntentForPackage);
            } catch (Exception e) {
                LogUtil.d(TAG, "launchApp err " + e);
            }
        }
    }

    private void openActivity(Context context, UMessage msg) {
        String activity = msg.activity;
        // A null or whitespace-only activity name ends the method without starting anything;
        // setClassName with the context resolves the name inside this app's package.
        if (activity == null || TextUtils.isEmpty(activity.trim())) {
            return;
        }
        Intent intent = new Intent();
        // 数据转发
        putIntentExtra(intent, msg);
        intent.setClassName(context, msg.activity);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.d(TAG, "openActivity err " + e);
        }
    }

    private void openUrl(Context context, UMessage msg) {
        String url = msg.url;
        if (url == null || TextUtils.isEmpty(url.trim())) {
            return;
        }
        // 使用系统默认的浏览器
        Intent intent = new Intent();
        // ACTION_VIEW lets the system pick whichever app handles the URI; if none does, the thrown
        // exception is caught and only the URL is logged.
        intent.setAction(Intent.ACTION_VIEW);
        Uri contentUrl = Uri.parse(msg.url);
        intent.setData(contentUrl);
        // 数据转发
        putIntentExtra(intent, msg);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.d(TAG, "openUrl err " + msg.url);
        }
    }

    private Intent putIntentExtra(Intent intent, UMessage msg) {
        // Copies each extra into the intent as a String extra, skipping null keys but keeping null
        // values; with a null intent or message, or no extras, the intent is returned unchanged.
        // Callers ignore the return value because the intent is modified in place.
        if (intent != null && msg != null) {
            Map<String, String> map = msg.extra;
            if (map != null) {
                Set<Map.Entry<String, String>> entries = map.entrySet();
                for (Map.Entry<String, String> entry : entries) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (key != null) {
                        intent.putExtra(key, value);
                    }
                }
            }
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent dump is built only when LogUtil.DEBUG is true, which avoids the string work
        // otherwise.
        if (LogUtil.DEBUG) {
            LogUtil.d(TAG, "onCreate " + PackageUtils.intentToString(getIntent()));

        }
    }

    @Override
    protected void onMessage(final UMessage msg) {
        super.onMessage(msg);
        LogUtil.d(TAG, "onMessage :%s", msg);
        // Handling is posted to the UI thread, and finish() runs whether or not msg is null, so
        // the activity closes after each onMessage call.
        runOnUiThread(() -> {
            if (msg != null) {
                dealWithUMessage(msg);
            }
            finish();
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (LogUtil.DEBUG) {
            LogUtil.d(TAG, "onNewIntent " + PackageUtils.intentToString(intent));
        }
    }

    /**
     * 处理自定义消息，返回 true 表示已处理，默认返回 false
     */
    @Keep
    protected boolean dealWithCustomAction(@NonNull UMessage msg) {
        return false;
    }
}
