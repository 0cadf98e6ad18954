/*
 * Registers the app with the push SDK and decides how incoming push notifications are shown and
 * where taps on them lead. register installs the message and click handlers, starts registration,
 * then adds vendor channels. A notification whose after_open is "go_custom" and whose payload
 * parses is only displayed when shouldHandleLocally accepts it. Custom-action clicks of type 1 go
 * to openPushTarget, which turns the payload's deeplink into an intent URI for TransferActivity;
 * other clicks open the launch activity. Receipt and every click path except dismissal report an
 * analytics event.
 */
package com.smart.app.jijia.xin.saveMoneyShop;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.smart.system.commonlib.push.CustomAction;
import com.smart.app.jijia.xin.saveMoneyShop.activity.TransferActivity;
import com.smart.system.commonlib.analysis.DataMap;
import com.smart.app.jijia.xin.saveMoneyShop.analysis.EventDispatcher;
import com.smart.app.jijia.xin.saveMoneyShop.utils.CommonUtils;
import com.smart.system.commonlib.RomUtils;
import com.smart.app.jijia.xin.saveMoneyShop.ui.NotificationSettings;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.List;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

public class PushHelper {
    private static final String TAG = "PushHelper";

    public static void register(Context context) {
        PushAgent mPushAgent = PushAgent.getInstance(context);
        mPushAgent.setResourcePackageName("com.smart.app.jijia.xin.saveMoneyShop");
        // Handlers are attached before register() so that they are in place when registration
        // starts delivering messages.
        setupPushCallbacks(context);

        DebugLogUtil.debug(TAG, "register");

        // The device token is only logged; nothing in this class keeps it.
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                DebugLogUtil.debug(TAG, "deviceToken --> " + deviceToken);
            }

            @Override
            public void onFailure(String code, String desc) {
                DebugLogUtil.debug(TAG, "register failure：--> " + "code:" + code + ",desc:" + desc);
            }
        });

        // Vendor channels are attempted after the main registration call, regardless of whether it
        // succeeds.
        registerVendorChannels(context);
    }

    private static void setupPushCallbacks(Context context) {
        PushAgent mPushAgent = PushAgent.getInstance(context);
        mPushAgent.setDisplayNotificationNumber(0);
        mPushAgent.setMessageHandler(new UmengMessageHandler() {
            @Override
            public void dealWithCustomMessage(Context context, UMessage msg) {
                super.dealWithCustomMessage(context, msg);
                DebugLogUtil.debug(TAG, "dealWithCustomMessage:" + msg.getRaw().toString());
            }

            @Override
            public void dealWithNotificationMessage(Context context, UMessage msg) {
                // fromJson may return null. A null payload, or any after_open other than "go_custom",
                // always goes to the default handler.
                CustomAction pushMessageExtra = CustomAction.fromJson(msg.custom);
                boolean shouldDeal = true;
                if ("go_custom".equals(msg.after_open) && pushMessageExtra != null) {
                    // 自定义消息，本地直接处理
                    shouldDeal = shouldHandleLocally(pushMessageExtra);
                }

                if (shouldDeal) {
                    super.dealWithNotificationMessage(context, msg);
                }

                // The event is sent whether or not the notification was displayed, and records the
                // dealWith decision and the system notification setting at this moment.
                boolean areNotificationsEnabled = NotificationSettings.isNotificationsEnabled();
                DebugLogUtil.debug(TAG, "dealWithNotificationMessage:" + msg.getRaw().toString() + ", dealWith:" + shouldDeal + ", areNotificationsEnabled:" + areNotificationsEnabled);
                EventDispatcher.onEvent(context, "push_notification_received", DataMap.get().append("msgId", msg.msg_id).append("after_open", msg.after_open).append("dealWith", shouldDeal).append("enabled", areNotificationsEnabled));
            }

            @Override
            public Notification getNotification(Context context, UMessage msg) {
                DebugLogUtil.debug(TAG, "getNotification:" + msg.getRaw().toString() + ", msg.builder_id:" + msg.builder_id);
                return super.getNotification(context, msg);
            }
        });
        mPushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                DebugLogUtil.debug(TAG, "dealWithCustomAction: " + msg.getRaw().toString());
                // Only a parsed payload of type 1 opens the pushed target. A null payload or any
                // other type falls back to the launch activity. The click event is reported
                // afterwards in every case.
                CustomAction extra = CustomAction.fromJson(msg.custom);
                if (extra != null) {
                    if (extra.getType() != 1) {
                        CommonUtils.startLaunchActivity(context);
                    } else {
                        openPushTarget(extra);
                    }
                } else {
                    CommonUtils.startLaunchActivity(context);
                }

                EventDispatcher.onEvent(context, "click_push_notification", DataMap.get().append("push_channel", "umeng").append("msgId", msg.msg_id).append("after_open", msg.after_open));
            }

            @Override
            public void dismissNotification(Context context, UMessage msg) {
                DebugLogUtil.debug(TAG, "click dismissNotification: " + msg.getRaw().toString());
                // Dismissal only logs and runs the default behaviour; unlike the other click paths
                // it reports no event.
                super.dismissNotification(context, msg);
            }

            @Override
            public void launchApp(Context context, UMessage msg) {
                DebugLogUtil.debug(TAG, "click launchApp: " + msg.getRaw().toString());
                // launchApp and openActivity run the default behaviour first, then report the same
                // click event name as dealWithCustomAction.
                super.launchApp(context, msg);
                EventDispatcher.onEvent(context, "click_push_notification", DataMap.get().append("push_channel", "umeng").append("msgId", msg.msg_id).append("after_open", msg.after_open));
            }

            @Override
            public void openActivity(Context context, UMessage msg) {
                DebugLogUtil.debug(TAG, "click openActivity: " + msg.getRaw().toString());
                super.openActivity(context, msg);
                EventDispatcher.onEvent(context, "click_push_notification", DataMap.get().append("push_channel", "umeng").append("msgId", msg.msg_id).append("after_open", msg.after_open));
            }
        });
    }

    /**
     * Each vendor channel registers only when both the ROM check passes and its register class is
     * on the classpath, so builds without that vendor SDK skip it. The four checks are independent
     * ifs, not an else chain.
     */
    private static void registerVendorChannels(Context context) {
        if (RomUtils.isXiaoMi() && CommonUtils.isClassAvailable("org.android.agoo.xiaomi.MiPushRegistar")) {
            DebugLogUtil.debug(TAG, "registerDeviceChannel xiaomi");
            MiPushRegistar.register(context, "", "");
        }

        if (RomUtils.isHuaWei() && CommonUtils.isClassAvailable("org.android.agoo.huawei.HuaWeiRegister")) {
            // This register call needs an Application, obtained by casting the application
            // context.
            HuaWeiRegister.register(((Application) context.getApplicationContext()));
        }

        if (RomUtils.isOPPO() && CommonUtils.isClassAvailable("org.android.agoo.oppo.OppoRegister")) {
            DebugLogUtil.debug(TAG, "registerDeviceChannel oppo");
            OppoRegister.register(context, "", "");
        }

        if (RomUtils.isVIVO() && CommonUtils.isClassAvailable("org.android.agoo.vivo.VivoRegister")) {
            VivoRegister.register(context);
        }
    }

    /**
     * 打开推送的目标内容
     */
    public static void openPushTarget(@NonNull CustomAction pushMessageExtra) {
        // The result is a list of at most one intent URI. With an empty deeplink, or when no
        // activity resolves it, TransferActivity still receives an empty array.
        List<String> intentUris = new ArrayList<>();
        String deeplink = pushMessageExtra.getDeeplink();
        Intent targetIntent = null;
        if (!TextUtils.isEmpty(deeplink)) {
            final String defaultDeeplinkPrefix = "smartapp://smartinfo/detail";
            // Only deeplinks with this prefix get their placeholders filled. __POS_ID__ becomes a
            // fixed position id and __URL__ the url-encoded payload url, or "" when encoding
            // yields null. Other deeplinks are used unchanged.
            if (deeplink.startsWith(defaultDeeplinkPrefix)) {
                String url = CommonUtils.urlEncode(pushMessageExtra.getUrl());
                deeplink = deeplink.replace("__POS_ID__", "YOUR_POS_ID").replace("__URL__", url == null ? "" : url);
            }
            Intent intent = CommonUtils.parseIntentUri(deeplink);
            List<ResolveInfo> resolveInfos = CommonUtils.queryResolveInfo(MyApplication.getInstance(), intent);
            // The intent is kept only when at least one activity can handle it; otherwise
            // targetIntent stays null.
            if (!CommonUtils.isEmpty(resolveInfos)) {
                for (int i = 0; i < resolveInfos.size(); i++) {
                    ResolveInfo resolveInfo = resolveInfos.get(i);
                    DebugLogUtil.debug(TAG, "deeplink:" + deeplink + ", activityInfo:" + resolveInfo.activityInfo);
                    String pkg = resolveInfo.activityInfo != null ? resolveInfo.activityInfo.packageName : null;
                    // When one of the resolving activities belongs to this app, the intent is
                    // pinned to this package so it opens in-app. The loop stops at the first such
                    // match.
                    if ("com.smart.app.jijia.xin.saveMoneyShop".equals(pkg)) {
                        // 补上包名
                        CommonUtils.setPackageIfEmpty(intent, "com.smart.app.jijia.xin.saveMoneyShop");
                        break;
                    }
                }

                // The intent is kept even when no resolver belongs to this app, in which case
                // whichever app resolves it handles it.
                targetIntent = intent;
            }
        }

        if (targetIntent != null) {
            // The intent is serialised to a URI string because TransferActivity takes an array of
            // strings.
            intentUris.add(targetIntent.toUri(0));
        } else {
            boolean openNews = !TextUtils.isEmpty(pushMessageExtra.getUrl());
        }

        TransferActivity.startActivity(intentUris.toArray(new String[intentUris.size()]));
    }


    /**
     * Only type 1 with a non-empty url counts as displayable; for go_custom messages this decides
     * whether the default display runs.
     */
    private static boolean shouldHandleLocally(CustomAction pushMessageExtra) {
        return pushMessageExtra.getType() == 1 && !TextUtils.isEmpty(pushMessageExtra.getUrl());
    }
}
