/*
 * Sets up push messaging through the Umeng PushAgent and keeps the app's PushConfig as
 * process-wide state. init stores the config and, only in the main process, configures the agent
 * and then registers vendor channels chosen by ROM checks. Agent setup installs message and click
 * handlers, forwards tokens and registration results to the config's PushListener, uploads
 * third-party tokens for a logged-in user, and reconciles device tags once registration succeeds.
 * Handlers read the message handler from the stored config each time they run, so they follow
 * whatever config init last stored.
 */
package com.smart.system.commonlib.push;

import android.app.Notification;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationManagerCompat;

import com.smart.system.commonlib.CommonUtils;
import com.smart.system.commonlib.FnRunnable;
import com.smart.system.commonlib.RomUtils;
import com.smart.system.commonlib.analysis.StatsUtils;
import com.smart.system.commonlib.bean.LoginInfoBean;
import com.smart.system.commonlib.data.DataModel;
import com.smart.system.commonlib.network.Constants;
import com.smart.system.commonlib.network.JsonResult;
import com.smart.system.commonlib.network.ReqResult;
import com.smart.system.commonlib.network.Service;
import com.smart.system.commonlib.network.ServiceUtils;
import com.smart.system.commonlib.util.LogUtil;
import com.smart.system.push.SmartPushAgent;
import com.smart.system.push.SmartPushRegisterCallback;
import com.smart.system.push.SmartPushThirdTokenCallback;
import com.smart.system.push.honor.HonorRegister;
import com.smart.system.push.huawei.HuaWeiRegister;
import com.smart.system.push.mi.MiPushRegister;
import com.smart.system.push.oppo.OppoRegister;
import com.smart.system.push.vivo.VivoRegister;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.api.UPushTagCallback;
import com.umeng.message.api.UPushThirdTokenCallback;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.entity.UMessage;
import com.umeng.message.tag.TagManager;

import java.util.ArrayList;
import java.util.List;

import org.android.agoo.xiaomi.MiPushRegistar;

public class PushHelper {
    private static final String TAG = "PushHelper";
    /**
     * Tags to remove from the device; because the array is null, the removal loop in
     * setUmengPushTag is skipped and deleteTags is never called.
     */
    private static final String[] UMENG_TAGS_DELETE = null;
    /**
     * Tags the device should carry; each is added only when the tag list fetched from the agent
     * does not already contain it.
     */
    private static final String[] UMENG_TAGS_ADD = {"smartpush_1"};
    /**
     * Null until init runs; init assigns it before its main-process check, so it is set in every
     * process that calls init, even where the push SDK is not set up.
     */
    private PushConfig mPushConfig;

    private PushHelper() {
    }

    /**
     * Lazy singleton: the holder class is initialised on the first call, and the JVM runs class
     * initialisation once, so every caller gets the same instance without locking.
     */
    public static PushHelper getInstance() {
        return PushHelperHolder.instance;
    }

    private static void registerDeviceChannel(Context context, PushConfig pushConfig) {
        if (CommonUtils.findClass("com.smart.system.push.mi.MiPushRegister")) {
            LogUtil.d(TAG, "registerDeviceChannel xiaomi");
            MiPushRegister.register(
                    context,
                    pushConfig.getXiaomiAppId(),
                    pushConfig.getXiaomiAppKey(),
                    true);
        }
        if (CommonUtils.findClass("com.smart.system.push.huawei.HuaWeiRegister")) {
            HuaWeiRegister.register(context.getApplicationContext());
        }
        if (CommonUtils.findClass("com.smart.system.push.oppo.OppoRegister")) {
            LogUtil.d(TAG, "registerDeviceChannel oppo");
            OppoRegister.register(context, pushConfig.getOppoAppKey(), pushConfig.getOppoAppSecret());
        }
        if (CommonUtils.findClass("com.smart.system.push.vivo.VivoRegister")) {
            VivoRegister.register(context);
        }
        if (CommonUtils.findClass("com.smart.system.push.honor.HonorRegister")) {
            LogUtil.d(TAG, "registerDeviceChannel oppo");
            HonorRegister.register(context);
        }
    }

    /**
     * Each branch runs only when its RomUtils check matches and CommonUtils.findClass accepts the
     * named registrar class; the honor branch has no ROM check and depends on the class check
     * alone. For example, on a device where RomUtils.isRealMe() is true, only the
     * org.android.agoo.oppo branch and the honor branch can run. Keys are read from pushConfig and
     * passed on without checks.
     */
    private static void registerUmengDeviceChannel(Context context, PushConfig pushConfig) {
        if (RomUtils.isXiaoMi()
                && CommonUtils.findClass("org.android.agoo.xiaomi.MiPushRegistar")) {
            LogUtil.d(TAG, "registerDeviceChannel xiaomi");
            MiPushRegistar.register(
                    context,
                    pushConfig.getXiaomiAppId(),
                    pushConfig.getXiaomiAppKey());
        }
        if (RomUtils.isHuaWei()
                && CommonUtils.findClass("org.android.agoo.huawei.HuaWeiRegister")) {
            org.android.agoo.huawei.HuaWeiRegister.register(context.getApplicationContext());
        }
        if ((RomUtils.isOPPO() || RomUtils.isRealMe() || RomUtils.isOnePlus())
                && CommonUtils.findClass("org.android.agoo.oppo.OppoRegister")) {
            LogUtil.d(TAG, "registerDeviceChannel oppo");
            org.android.agoo.oppo.OppoRegister.register(context, pushConfig.getOppoAppKey(), pushConfig.getOppoAppSecret());
        }
        if (RomUtils.isVIVO()
                && CommonUtils.findClass("org.android.agoo.vivo.VivoRegister")) {
            org.android.agoo.vivo.VivoRegister.register(context);
        }
        if (CommonUtils.findClass("org.android.agoo.honor.HonorRegister")) {
            LogUtil.d(TAG, "registerDeviceChannel oppo");
            org.android.agoo.honor.HonorRegister.register(context);
        }
    }

    private static void test(){
        PushHelper
                .getInstance()
                .init(null, PushConfig
                        .obtain()
                        .setOppoAppKey("")
                        .setOppoAppSecret("")


                        .setPushListener(new PushListener() {
                            @Override
                            public void onFailure(String code, String desc) {

                            }

                            @Override
                            public void onSuccess(String deviceToken) {

                            }

                            @Override
                            public void onThirdToken(String type, String token) {

                            }
                        })

                );

    }

    private void initSmartPushSDK(Context context, final PushConfig pushConfig) {
        if (!CommonUtils.findClass("com.smart.system.push.SmartPushAgent")) {
            LogUtil.d(TAG, "没有集成 smart push sdk");
            return;
        }
        SmartPushAgent smartPushAgent = SmartPushAgent.getInstance();
        smartPushAgent.setResourcePackageName(pushConfig.getResourcePackageName());
        pushAdvancedFunction(context);
        smartPushAgent.setThirdTokenCallback(new SmartPushThirdTokenCallback() {
            @Override
            public void onToken(String type, String token) {
                LogUtil.d(TAG, "initSmartPushSDK push type:" + type + " token:" + token);
                PushListener listener = pushConfig.getPushListener();
                if (listener != null) {
                    listener.onThirdToken(type, token);
                }

                uploadPushToken(type, token);
            }
        });
        LogUtil.d(TAG, "initSmartPushSDK register");
        smartPushAgent.register(context, new SmartPushRegisterCallback() {
            @Override
            public void onFailure(String code, String desc) {
                LogUtil.d(TAG, "initSmartPushSDK register failure：--> code:" + code + ",desc:" + desc);
                PushListener listener = pushConfig.getPushListener();
            }

            @Override
            public void onSuccess(String deviceToken) {
                LogUtil.d(TAG, "initSmartPushSDK deviceToken --> " + deviceToken);
                PushListener listener = pushConfig.getPushListener();
            }
        });
    }

    /**
     * Returns early, leaving the agent untouched, when the PushAgent class check fails. Otherwise
     * it sets the resource package name, installs the message and click handlers, and attaches the
     * token callback before calling register, so all of these are in place when registration
     * starts.
     */
    private void initUmengPushSDK(final Context context, final PushConfig pushConfig) {
        if (!CommonUtils.findClass("com.umeng.message.PushAgent")) {
            LogUtil.d(TAG, "没有集成 umeng push sdk");
            return;
        }
        final PushAgent umAgent = PushAgent.getInstance(context);
        umAgent.setResourcePackageName(pushConfig.getResourcePackageName());
        pushAdvancedFunction(context);
        // Receives the vendor channel type and token; the listener is optional, and the token also
        // goes to uploadPushToken, which applies its own config check.
        umAgent.setThirdTokenCallback(new UPushThirdTokenCallback() {
            @Override
            public void onToken(String type, String token) {
                LogUtil.d(TAG, "initUmengPushSDK push type:" + type + " token:" + token);
                PushListener listener = pushConfig.getPushListener();
                if (listener != null) {
                    listener.onThirdToken(type, token);
                }

                // 上传 token 到服务端
                uploadPushToken(type, token);
            }
        });
        LogUtil.d(TAG, "initUmengPushSDK register");
        // Registration results go to the optional PushListener; on success, tags are reconciled
        // only after the listener has been notified.
        umAgent.register(new UPushRegisterCallback(){
            @Override
            public void onFailure(String code, String desc) {
                LogUtil.d(TAG, "initUmengPushSDK register failure：--> code:" + code + ",desc:" + desc);
                PushListener listener = pushConfig.getPushListener();
                if (listener != null) {
                    listener.onFailure(code, desc);
                }
            }

            @Override
            public void onSuccess(String deviceToken) {
                LogUtil.d(TAG, "initUmengPushSDK deviceToken --> " + deviceToken);
                PushListener listener = pushConfig.getPushListener();
                if (listener != null) {
                    listener.onSuccess(deviceToken);
                }
                // 绑定标签
                setUmengPushTag(context);
            }
        });
    }

    /**
     * Configures the agent returned by PushAgent.getInstance(context): the message handler decides
     * whether a notification is shown and reports its receipt, and the click handler reports
     * clicks and opens the target.
     */
    private void pushAdvancedFunction(Context context) {
        PushAgent umAgent = PushAgent.getInstance(context);
        umAgent.setDisplayNotificationNumber(0);

        // 消息处理
        umAgent.setMessageHandler(new UmengMessageHandler() {
            @Override
            public void dealWithCustomMessage(Context context, UMessage msg) {
                super.dealWithCustomMessage(context, msg);
                LogUtil.d(TAG, "dealWithCustomMessage:" + msg.getRaw().toString());
            }

            @Override
            public void dealWithNotificationMessage(final Context context, UMessage msg) {
                // Looked up on each message rather than captured once, so a handler set on the
                // stored config after init is still used.
                PushMessageHandler pushMessageHandler = getPushMessageHandler();
                CustomAction customAction = CustomAction.fromJson(msg.custom);
                boolean dealWith = true;
                // Only a go_custom message whose custom field parses into a CustomAction can skip
                // default handling; it is shown only if the app's handler is absent or accepts it
                // and PushUtils also supports the action. Example: go_custom, a parsed action, no
                // app handler and PushUtils returning false, so dealWith becomes false and super
                // is not called. Any other after_open value, or a custom field that yields null,
                // keeps dealWith true.
                if ("go_custom".equals(msg.after_open) && customAction != null) {
                    boolean isSupport = pushMessageHandler == null || pushMessageHandler.supportCustomOpenType(msg);
                    isSupport = isSupport && PushUtils.supportCustomOpenType(customAction);
                    dealWith = isSupport;
                }
                // 支持时交给默认处理
                if (dealWith) {
                    super.dealWithNotificationMessage(context, msg);
                }

                // Receipt is reported whether or not the message reached super, together with
                // dealWith and whether notifications are enabled for the app, so stats include
                // suppressed and blocked messages.
                NotificationManagerCompat manager = NotificationManagerCompat.from(context);
                boolean areNotificationsEnabled = manager.areNotificationsEnabled();
                LogUtil.d(TAG, "dealWithNotificationMessage:" + msg.getRaw().toString() + ", dealWith:" + dealWith + ", areNotificationsEnabled:" + areNotificationsEnabled);
                // 推送消息收到上报
                StatsUtils.push_notification_received(context, msg.msg_id, msg.after_open, dealWith, areNotificationsEnabled);
            }

            @Override
            public Notification getNotification(Context context, UMessage msg) {
                // Only logs; the notification itself is built by the superclass.
                LogUtil.d(TAG, "getNotification:" + msg.getRaw().toString() + ", msg.builder_id:" + msg.builder_id);
                return super.getNotification(context, msg);
            }
        });

        // 点击处理
        umAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            // The click is recorded first, so it is counted even when the app's handler consumes
            // it. A true return from the handler ends processing; false, or no handler at all,
            // falls through to parsing msg.custom and passing the result to
            // PushUtils.handleCustomAction.
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                LogUtil.d(TAG, "dealWithCustomAction: " + msg.getRaw().toString());
                StatsUtils.click_push_notification(context, "umeng", msg.msg_id, msg.after_open);
                PushMessageHandler pushMessageHandler = getPushMessageHandler();
                if (pushMessageHandler != null) {
                    // true 表示不再使用默认的处理, false 继续使用默认的处理
                    boolean used = pushMessageHandler.dealWithCustomAction(context, msg);
                    if (used) {
                        return;
                    }
                }

                CustomAction customAction = CustomAction.fromJson(msg.custom);
                PushUtils.handleCustomAction(context, customAction);
            }

            @Override
            public void dismissNotification(Context context, UMessage msg) {
                LogUtil.d(TAG, "click dismissNotification: " + msg.getRaw().toString());
                super.dismissNotification(context, msg);
            }

            @Override
            public void launchApp(Context context, UMessage msg) {
                LogUtil.d(TAG, "click launchApp: " + msg.getRaw().toString());
                super.launchApp(context, msg);
                // Stats are recorded after super returns here, whereas dealWithCustomAction
                // records before handling.
                StatsUtils.click_push_notification(context, "umeng", msg.msg_id, msg.after_open);
            }

            @Override
            public void openActivity(Context context, UMessage msg) {
                // 打开 activity
                LogUtil.d(TAG, "click openActivity: " + msg.getRaw().toString());
                super.openActivity(context, msg);
                StatsUtils.click_push_notification(context, "umeng", msg.msg_id, msg.after_open);
            }
        });
    }

    /**
     * Fetches the device's current tags asynchronously and, in the callback, computes two diffs
     * against the constant lists. Example: if the fetched list is [a], addList becomes
     * [smartpush_1] and addTags is called; if the list already holds smartpush_1, addList stays
     * empty and no add request is made. Each add or delete request is sent only when its list is
     * non-empty.
     */
    private void setUmengPushTag(final Context context) {
        PushAgent umAgent = PushAgent.getInstance(context);
        TagManager tagManager = umAgent.getTagManager();
        tagManager.getTags(new UPushTagCallback<List<String>>() {
            @Override
            public void onMessage(boolean isSuccess, List<String> tagInfo) {
                LogUtil.d(TAG, "setUmengPushTag getTags: %s, result:%s", isSuccess, tagInfo);
                List<String> addList = new ArrayList<>();
                List<String> deleteList = new ArrayList<>();

                if (UMENG_TAGS_ADD != null) {
                    for (int i = 0; i < UMENG_TAGS_ADD.length; i++) {
                        String tagNew = UMENG_TAGS_ADD[i];
                        if (!CommonUtils.contains(tagInfo, tagNew)) {
                            addList.add(tagNew);
                        }
                    }
                }

                if (UMENG_TAGS_DELETE != null) {
                    for (int i = 0; i < UMENG_TAGS_DELETE.length; i++) {
                        String tagOld = UMENG_TAGS_DELETE[i];
                        if (CommonUtils.contains(tagInfo, tagOld)) {
                            deleteList.add(tagOld);
                        }
                    }
                }

                LogUtil.d(TAG, "setUmengPushTag add:%s, delete:%s ", addList, deleteList);
                if (!CommonUtils.isEmptyCollection(addList)) {
                    // The tag manager takes the tags as trailing String arguments, so the list is
                    // copied into an array of the same size.
                    String[] add = addList.toArray(new String[addList.size()]);
                    tagManager.addTags(new UPushTagCallback<ITagManager.Result>() {
                        @Override
                        public void onMessage(boolean isSuccess, ITagManager.Result result) {
                            LogUtil.d(TAG, "setUmengPushTag addTags: %s --> %s, result:%s", addList, isSuccess, result);
                        }
                    }, add);
                }

                if (!CommonUtils.isEmptyCollection(deleteList)) {
                    String[] delete = deleteList.toArray(new String[deleteList.size()]);
                    tagManager.deleteTags(new UPushTagCallback<ITagManager.Result>() {
                        @Override
                        public void onMessage(boolean isSuccess, ITagManager.Result result) {
                            LogUtil.d(TAG, "setUmengPushTag deleteTags: %s --> %s, result:%s", deleteList, isSuccess, result);
                        }
                    }, delete);
                }
            }
        });
    }

    /**
     * Runs only after init has stored a config with supportSmartPushSdk set; otherwise the token
     * is dropped. It asks DataModel for login info and, when that is non-null, enqueues
     * registerPushToken with the user id, token type, token and the base query. Both result
     * callbacks are empty, so a failed upload is neither reported nor retried here, and null login
     * info skips the upload silently.
     */
    private void uploadPushToken(final String type, final String token) {
        if (mPushConfig != null && mPushConfig.isSupportSmartPushSdk()) {
            // 注册 token
            DataModel
                    .getLoginInfoModel()
                    .getLoginInfo(false, new FnRunnable<LoginInfoBean>() {
                        @Override
                        public void call(@Nullable LoginInfoBean info) {
                            if (info != null) {
                                ServiceUtils.enqueue(Service
                                        .INSTANCE
                                        .registerPushToken(info.getUserId(), type, token, Constants.getBaseQuery()), new ReqResult<JsonResult<Void>>() {

                                    @Override
                                    public void onError(com.smart.system.commonlib.analysis.Error error) {
                                        // ignore
                                    }

                                    @Override
                                    public void onSuccess(JsonResult<Void> result) {
                                        // ignore
                                    }
                                });
                            }
                        }
                    });

        }
    }

    /**
     * Null before init; after init it is the same object that was passed in, so later setter calls
     * on it are visible here.
     */
    @Nullable
    public PushConfig getPushConfig() {
        return mPushConfig;
    }

    /**
     * Returns null when init has not run or the config has no handler; both callers then fall back
     * to the default behaviour.
     */
    PushMessageHandler getPushMessageHandler() {
        if (mPushConfig != null) {
            return mPushConfig.getPushMessageHandler();
        }
        return null;
    }

    /**
     * Needs a non-null config, which is stored first; setup is then skipped outside the main
     * process as judged by CommonUtils.isMainProgress. In the main process the agent is configured
     * and registered before the vendor channels are registered. Calling it again repeats the whole
     * setup with the new config.
     */
    public void init(Context context, @NonNull PushConfig pushConfig) {
        mPushConfig = pushConfig;
        if (!CommonUtils.isMainProgress(context)) {
            return;
        }
        initUmengPushSDK(context, pushConfig);

        registerUmengDeviceChannel(context, pushConfig);

    }

    private static class PushHelperHolder {
        private static PushHelper instance = new PushHelper();
    }
}
