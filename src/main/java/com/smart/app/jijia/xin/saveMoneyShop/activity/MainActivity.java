/*
 * Main screen of the app. After user authorization succeeds, it initializes the SDKs, places the
 * shopping home widget fragment, and queues its popups as named, prioritized PendingTask objects
 * on PendingTaskActivityUIHelper: splash ad, interstitial, minors-mode dialog, notification guide,
 * five-star review and upgrade check. Lifecycle callbacks forward resume, pause and destroy to
 * that helper, and every task calls onTaskEnd when its UI is finished. The launching Intent is
 * parsed into IntentParams in onCreate and again in onNewIntent, where it decides splash display,
 * deeplink launch and the launch_home event. The static relaunched flag carries a recreate() into
 * the next instance's onCreate.
 */
package com.smart.app.jijia.xin.saveMoneyShop.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.smart.app.jijia.xin.saveMoneyShop.AnalyticsManager;
import com.smart.app.jijia.xin.saveMoneyShop.AppStoreCommentFactory;
import com.smart.app.jijia.xin.saveMoneyShop.DebugLogUtil;
import com.smart.app.jijia.xin.saveMoneyShop.FontScaleSetting;
import com.smart.app.jijia.xin.saveMoneyShop.MyApplication;
import com.smart.app.jijia.xin.saveMoneyShop.PrefsUtil;
import com.smart.app.jijia.xin.saveMoneyShop.R;
import com.smart.app.jijia.xin.saveMoneyShop.SerCfgManager;
import com.smart.app.jijia.xin.saveMoneyShop.SmartLibsInitializer;
import com.smart.app.jijia.xin.saveMoneyShop.UserAuthManager;
import com.smart.system.commonlib.analysis.DataMap;
import com.smart.app.jijia.xin.saveMoneyShop.analysis.EventDispatcher;
import com.smart.app.jijia.xin.saveMoneyShop.analysis.UploadActiveUtils;
import com.smart.app.jijia.xin.saveMoneyShop.binding.MainBinding;
import com.smart.app.jijia.xin.saveMoneyShop.binding.MinorsModeHeaderBinding;
import com.smart.app.jijia.xin.saveMoneyShop.minors.MinorsModeManager;
import com.smart.app.jijia.xin.saveMoneyShop.minors.QuitMinorsModeActivity;
import com.smart.app.jijia.xin.saveMoneyShop.utils.AliveDaysUtils;
import com.smart.app.jijia.xin.saveMoneyShop.ui.NormalDialog;
import com.smart.app.jijia.xin.saveMoneyShop.ui.NotificationSettings;
import com.smart.system.commonlib.CommonUtils;
import com.smart.system.commonlib.FnRunnable;
import com.smart.system.commonlib.actmsg.PendingTask;
import com.smart.system.commonlib.actmsg.PendingTaskActivityUIHelper;
import com.gyf.immersionbar.ImmersionBar;
import com.smart.system.cps.SmartCPS;
import com.smart.system.cps.SmartCPSHomeWidget;
import com.smart.system.cps.SmartCPSHomeWidgetParams;
import com.smart.system.cps.SmartCPSInterstitialActListener;
import com.smart.system.cps.SmartCpsIntroPageCallback;
import com.smart.system.commonlib.util.NetWorkUtils;
import com.ssui.appupgrade.impl.MyUpgrade;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AbsSplashAdActivity {
    /**
     *  启动来源key
     */
    public static final String FROM_KEY = "from";
    /**
     * 是否显示开屏的key
     */
    public static final String SHOW_SPLASH_AD_KEY = "showSplashAd";

    /**
     * 任务优先级
     */
    private static final int PRIORITY_SPLASH_AD = 1;
    /**
     * The numbers are passed as the priority argument of each PendingTask: splash 1, interstitial
     * 3, and all four dialog-type tasks share 4.
     */
    private static final int PRIORITY_INTERSTITIAL = 3;
    private static final int PRIORITY_DIALOG = 4;

    /**
     * Static so it outlives the instance that calls recreate(); the next onCreate reads it, resets
     * it to false and reports it as "relaunch" in the launch_home event.
     */
    private static boolean relaunched = false;

    private SmartCPSHomeWidget homeWidget;
    /**
     * Names of the tasks this instance queued, so onDestroy can remove them all by name;
     * addIfNotExist keeps one entry even when "showSplashAd" is queued from both onCreate and
     * onNewIntent.
     */
    private List<String> pendingTaskNames = new ArrayList<>();
    private ViewGroup rootView;
    /**
     * True during the 2000 ms window after a first back press; a second press inside the window
     * finishes the activity.
     */
    private boolean exitPending = false;
    /**
     * Main-looper handler used only for the delayed reset of exitPending; its queue is cleared on
     * exit and in onDestroy.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set in the auth success callback; onNewIntent triggers the splash ad and deeplink only once
     * this is true.
     */
    private boolean authPassed = false;
    private boolean firstAuth = false;
    // 通知权限
    private int[] notificationResult = new int[2];
    private MainBinding layoutBinding;
    private IntentParams intentParams;

    /**
     * Records the name for removal in onDestroy and returns it unchanged, so it can be written
     * inline as the PendingTask constructor argument.
     */
    private String registerPendingTaskName(String taskName) {
        CommonUtils.addIfNotExist(pendingTaskNames, taskName);
        return taskName;
    }

    /**
     * 检查，执行相应的弹窗相关操作
     *
     */
    private void checkOtherPendingTasks() {
        // 青少年模式弹窗
        if (SerCfgManager.getInstance().getCfgDto().isMinorsModeAutoShow() && MinorsModeManager.getInstance().shouldShowDialog()) {
            // Queued only when server config allows auto-show and the manager also reports the
            // dialog is due.
            showMinorsModeDialog();
        }
        // 引导用户打开通知权限对话框
        boolean shouldShowDialog = NotificationSettings.shouldShowDialog(this);
        // The dialog task is queued only when NotificationSettings says the guide should be shown
        // for this activity.
        DebugLogUtil.debugFormat(pageTag, "checkOtherPendingTask 引导用户打开通知权限[%s]", shouldShowDialog);
        if (shouldShowDialog) {
            showNotificationSettingsDialog();
        }

        // 五星好评
        boolean showPositiveComment = checkPositiveComment();
        DebugLogUtil.debugFormat(pageTag, "checkOtherPendingTask check五星好评[%s]", showPositiveComment);
        if (showPositiveComment) {
            showPositiveCommentDialog();
        }
        // 更新检查
        PendingTaskActivityUIHelper.getInstance().addUITask(new PendingTask<MainActivity>(registerPendingTaskName("checkUpgrade"), true, PRIORITY_DIALOG, MainActivity.class) {
            @Override
            protected void onCall(@NonNull MainActivity activity) {
                // Queued on every call because checkUpgrade throttles itself; the task ends right
                // away since the check it starts is not awaited, and its boolean result is
                // ignored.
                MainActivity.this.checkUpgrade();
                onTaskEnd();
            }
        });
    }

    /**
     * 检查是否展示五星好评弹窗
     */
    private boolean checkPositiveComment() {
        // A null Comment means the current channel has no store-comment support, so the method
        // returns false without checking alive days.
        AppStoreCommentFactory.Comment comment = AppStoreCommentFactory.createComment(MyApplication.getSmartLibsChannel());
        if (comment != null) {
            int aliveDays = AliveDaysUtils.getAliveDays();
            long lastTime = -1;
            boolean supportMarketVersion = false;
            // True only after at least 10 alive days and when last_guide_jump_market_time was
            // never stored (-1). Both review buttons write that time, so once either is pressed
            // this never returns true again. With aliveDays 9, the short-circuit skips the prefs
            // read and lastTime stays -1 in the log.
            if (aliveDays >= 10 && (lastTime = PrefsUtil.getLong("last_guide_jump_market_time", -1)) == -1) {
                supportMarketVersion = comment.isCommentAvailable(this);
                if (supportMarketVersion) {
                    return true;
                }
            }
            // Reached only on the false paths, to log which condition failed.
            DebugLogUtil.debug(pageTag, "checkPositiveComment" + " aliveDays:" + aliveDays + ", lastTime:" + lastTime + ", supportMarketVersion:" + supportMarketVersion);
        }
        return false;
    }

    /**
     * Starts an upgrade check only when the app has more than 2 alive days, more than a day has
     * passed since the last started check, and a network is available. The timestamp is written
     * only when the check starts, so an offline launch retries on the next one. Math.abs also lets
     * a clock set back by over a day pass. The default of 0 means the first eligible launch passes
     * the time test.
     */
    private boolean checkUpgrade() {
        // 上次检查升级的时间
        long lastTime = PrefsUtil.getLong("last_check_upgrade_time", 0);
        long curTime = System.currentTimeMillis();
        int aliveDays = AliveDaysUtils.getAliveDays();
        DebugLogUtil.debug(pageTag, "checkUpgrade" + " lastTime:" + lastTime + ", curTime:" + curTime + ", aliveDays:" + aliveDays);
        if (aliveDays > 2) {
            // 24 * 3600 * 1000 = 86,400,000, which still fits in int before widening to long.
            final long DAY_MS = 24 * 3600 * 1000;
            if (Math.abs(curTime - lastTime) > DAY_MS) {
                boolean isNetworkAvailable = NetWorkUtils.isNetworkAvailable(getApplicationContext());
                DebugLogUtil.debug(pageTag, "checkUpgrade" + " isNetworkAvailable:" + isNetworkAvailable);
                // 需要网络环境
                if (isNetworkAvailable) {
                    MyUpgrade.getInstance().init(this);
                    MyUpgrade.getInstance().setIsIncUpgrade(true);
                    MyUpgrade.getInstance().setChannel(MyApplication.getSmartLibsChannel());
                    MyUpgrade.getInstance().setAbi("armeabi-v7a,arm64-v8a");
                    MyUpgrade.getInstance().checVersion();
                    PrefsUtil.putLong("last_check_upgrade_time", curTime);
                    return true;
                }
            }
        }
        return false;
    }

    private void jumpMainFragment() {
        Log.d(pageTag, "jumpMainFragment ->");
        // Creates a new widget on each call and replaces whatever sits in contentView.
        // commitAllowingStateLoss avoids the IllegalStateException a plain commit throws if this
        // auth callback runs after state was saved.
        homeWidget = SmartCPS.createHomeWidget(getActivity(), SmartCPSHomeWidgetParams.obtain());
        getSupportFragmentManager().beginTransaction().replace(R.id.contentView, homeWidget.getFragment(), "MainFragment.TAG").commitAllowingStateLoss();
    }

    /**
     * 开启插屏广告任务
     */
    private void loadInterstitialActWidget() {
        // The task stays open while the interstitial shows and ends only on close or error; click
        // and show callbacks do not end it.
        PendingTaskActivityUIHelper.getInstance().addUITask(new PendingTask<MainActivity>(registerPendingTaskName("loadInterstitialActWidget"), true, PRIORITY_INTERSTITIAL, MainActivity.class) {
            @Override
            protected void onCall(@NonNull MainActivity activity) {
                DebugLogUtil.debug(pageTag, "loadInterstitialActWidget <start>");
                SmartCPS.getInterstitialActWidget(MainActivity.this.getActivity(), new SmartCPSInterstitialActListener() {
                    @Override
                    public void onActClick() {
                        DebugLogUtil.debug(pageTag, "loadInterstitialActWidget.onActClick");
                    }

                    @Override
                    public void onActClose() {
                        DebugLogUtil.debug(pageTag, "loadInterstitialActWidget.onActClose");
                        onTaskEnd();
                    }

                    @Override
                    public void onActShow() {
                        DebugLogUtil.debug(pageTag, "loadInterstitialActWidget.onActShow");
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        DebugLogUtil.debug(pageTag, "loadInterstitialActWidget.onError");
                        onTaskEnd();
                    }
                });
            }
        });
    }


    private void showMinorsModeDialog() {
        PendingTaskActivityUIHelper.getInstance().addUITask(new PendingTask<MainActivity>(registerPendingTaskName("showMinorsModeDialog"), true, PRIORITY_DIALOG, MainActivity.class) {
            @Override
            protected void onCall(@NonNull MainActivity activity) {
                // showDialogIfNeeded returning false means nothing was shown, so the task ends at
                // once; otherwise the dialog's action callback ends it.
                if (!MinorsModeManager.getInstance().showDialogIfNeeded(activity, action -> onTaskEnd(), rootView)) {
                    onTaskEnd();
                }
            }
        });
    }

    private void showNotificationSettingsDialog() {
        PendingTaskActivityUIHelper.getInstance().addUITask(new PendingTask<MainActivity>(
                registerPendingTaskName("showNotificationSettingsDialog"), true,
                PRIORITY_DIALOG, MainActivity.class) {
            @Override
            protected void onCall(@NonNull MainActivity activity) {
                NotificationSettings.showDialog(MainActivity.this, new NotificationSettings.Callback() {
                    @Override
                    public void onPositiveClick(int times) {
                        // The result is not reported here; onResume reads the real notification
                        // state with isNotificationsEnabled and sends it together with times.
                        notificationResult[0] = 1;
                        notificationResult[1] = times;
                        onTaskEnd();
                    }

                    @Override
                    public void onNegativeClick() {
                        onTaskEnd();
                    }
                });
            }
        });
    }

    private void showPositiveCommentDialog() {
       PendingTaskActivityUIHelper.getInstance().addUITask(new PendingTask<MainActivity>(registerPendingTaskName("showPositiveCommentDialog"), true, PRIORITY_DIALOG, MainActivity.class) {
            @Override
            protected void onCall(@NonNull final MainActivity activity) {
                // The comment and alive days are looked up again when the task runs; both are used
                // in the button handlers and the event payload.
                final AppStoreCommentFactory.Comment comment = AppStoreCommentFactory.createComment(MyApplication.getSmartLibsChannel());
                final int aliveDays = AliveDaysUtils.getAliveDays();
                // The dialog is not cancelable, so only the two buttons can end the task. Each
                // button stores last_guide_jump_market_time, which stops checkPositiveComment from
                // asking again.
                new NormalDialog.Builder(activity)
                        .setMessage("如果觉得我还不错，给个好评吧^_^")
                        .setPositiveButton("5星好评", (dialog, which) -> {
                            dialog.dismiss();
                            PrefsUtil.putLong("last_guide_jump_market_time", System.currentTimeMillis());
                            comment.openComment(MainActivity.this);
                            EventDispatcher.onEvent(MainActivity.this.getApplicationContext(), "show_comment_dialog", DataMap.get()
                                    .append("which", "positive")
                                    .append("aliveDays", aliveDays)
                                    .append("appChannel", MyApplication.getSmartLibsChannel()));
                            onTaskEnd();
                        })
                        .setNegativeButton("以后再说", (dialog, which) -> {
                            dialog.dismiss();
                            PrefsUtil.putLong("last_guide_jump_market_time", System.currentTimeMillis());
                            EventDispatcher.onEvent(MainActivity.this.getApplicationContext(), "show_comment_dialog", DataMap.get()
                                    .append("which", "negative")
                                    .append("aliveDays", aliveDays)
                                    .append("appChannel", MyApplication.getSmartLibsChannel()));
                            onTaskEnd();
                        })
                        .setCancelable(false)
                        .create()
                        .show();
            }
        });
    }

    private void addSplashAdTask(final String source) {
        DebugLogUtil.debug(pageTag, "showSplashAd addUITask");
        // Highest priority value of the tasks here (1). The ad is shown over the layout root, and
        // the task ends only when showSplashAd invokes the FnRunnable.
        PendingTaskActivityUIHelper.getInstance().addUITask(new PendingTask<MainActivity>(registerPendingTaskName("showSplashAd"), true, PRIORITY_SPLASH_AD, MainActivity.class) {
            @Override
            protected void onCall(@NonNull MainActivity activity) {
                DebugLogUtil.debug(pageTag, "showSplashAd <start>");
                MainActivity.this.showSplashAd(source, layoutBinding.getRoot(), new FnRunnable<Void>() {
                    @Override
                    public void call(@Nullable Void unused) {
                        DebugLogUtil.debug(pageTag, "showSplashAd <end>");
                        onTaskEnd();
                    }
                });
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The upgrade component gets each key event first; if it consumes the event, normal
        // dispatch is skipped.
        if (MyUpgrade.getInstance().dispatchKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        // The first press shows a toast and opens a 2000 ms window whose reset is posted on
        // handler. The second press clears that pending reset and finishes.
        if (exitPending) {
            handler.removeCallbacksAndMessages(null);
            // 退出应用
            finish();
        } else {
            // 提示用户再按一次退出
            Toast.makeText(this, "再次按返回键退出应用", Toast.LENGTH_SHORT).show();
            exitPending = true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2000);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        DebugLogUtil.debug(pageTag, "MainActivity.onConfigurationChanged" + " newConfig:" + newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置沉浸式状态栏
        ImmersionBar.with(getActivity()).transparentStatusBar().statusBarDarkFont(true).navigationBarColorInt(Color.WHITE).init();

        intentParams = IntentParams.parseIntent(getIntent());
        // The static flag is copied and cleared, so only the first onCreate after recreate()
        // reports relaunch true.
        boolean relaunch = relaunched;
        relaunched = false;
        DebugLogUtil.debugFormat(pageTag, "MainActivity.onCreate {%s, Relaunch:%s} %s",
                Integer.toHexString(System.identityHashCode(this)), relaunch, intentParams);

        layoutBinding = MainBinding.inflate(getLayoutInflater());
        setContentView(layoutBinding.getRoot());
        // Made visible in the auth success callback.
        rootView = findViewById(R.id.rootView);
        // 青少年模式：顶部提示条，可退出
        if (MinorsModeManager.getInstance().isMinorsMode()) {
            MinorsModeHeaderBinding header = MinorsModeHeaderBinding.inflate(getLayoutInflater(), rootView, true);
            header.btnQuitMinorsMode.setOnClickListener(v -> QuitMinorsModeActivity.start(this));
            ((RelativeLayout.LayoutParams) layoutBinding.contentView.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.container);
        }
        // 首先进行登录验证
        UserAuthManager.requestAuth(this, new UserAuthManager.OnAuthListener() {
            @Override
            public void onResult(boolean fistAuth) {
                DebugLogUtil.debug(pageTag, "onAuthSuccess first:" + fistAuth);
                authPassed = true;
                firstAuth = fistAuth;
                rootView.setVisibility(View.VISIBLE);
                // 初始化SDKs
                MyApplication.getInstance().initSdks();
                // 初始化SmartLibs的SDKs
                SmartLibsInitializer.init(MainActivity.this);
                // 开始执行优先级的任务
                PendingTaskActivityUIHelper.getInstance().handleActivityResume(getActivity());
                // 如果SmartLibs的隐私政策弹窗被展现，则会先展示这个弹窗
                boolean openIntroPage = SmartCPS.getInstance().showIntroPageIfNeed(getActivity(), new SmartCpsIntroPageCallback() {
                    @Override
                    public void onCompleted() {
                        DebugLogUtil.debug(pageTag, "showIntroPageIfNeed.onCompleted");
                        // 隐私弹窗展示结束后，应用的其他弹窗可以开始使用了
                        PendingTaskActivityUIHelper.getInstance().setDisable(getActivity(), "showIntroPage", false);
                    }
                });
                // 准备主页面
                jumpMainFragment();
                if (openIntroPage) {
                    // 隐私政策弹窗展示期间，暂停应用自身的弹窗任务
                    PendingTaskActivityUIHelper.getInstance().setDisable(getActivity(), "showIntroPage", true);
                }
                // 正常逻辑
                else {
                    // The splash ad is skipped on first authorization, when the intro page opened,
                    // or when the intent extra is false; a first auth with default extras
                    // therefore shows no splash.
                    boolean showSplash = !firstAuth && intentParams.showSplashAd;
                    if (showSplash) {
                        addSplashAdTask("onCreate");
                    }
                }
                // 启动时上传一次激活数据
                UploadActiveUtils.getInstance().uploadSystemActive();
                // 开启插屏广告任务
                loadInterstitialActWidget();
                // 检查其他的异步弹窗
                checkOtherPendingTasks();
                // deeplink跳转
                if (!TextUtils.isEmpty(intentParams.deeplink)) {
                    CommonUtils.startApp(getActivity(), intentParams.deeplink);
                }
                // 初始化统计
                AnalyticsManager.init(getApplicationContext(), MainActivity.this);
                // 读取设置字体缩放比例并上报一次数据
                EventDispatcher.onEvent(MainActivity.this, "font_scale",
                        DataMap.get().append("font", FontScaleSetting.getFontScaleLabel(FontScaleSetting.getFontScale())));
            }

            @Override
            public void onError(String msg) {
                // A failed authorization closes the screen, so none of the success-path setup
                // runs.
                finish();
            }
        });

        // Sent right in onCreate, before authorization completes, with values parsed from the
        // launching intent.
        EventDispatcher.onEvent(getApplicationContext(), "launch_home", DataMap.get()
                .append("from", intentParams.queryFrom)
                .append("scene", "onCreate")
                .append("uriHost", intentParams.uriAuthority)
                .append("uriPath", intentParams.uriPath)
                .append("relaunch", relaunch)
        );

        SmartCPS.getInstance().registerClipWatcher(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DebugLogUtil.debug(pageTag, "onDestroy");
        // 标记生命周期结束，此后，不再有回调
        PendingTaskActivityUIHelper.getInstance().handleActivityDestroy(getActivity());
        PendingTaskActivityUIHelper.getInstance().removeUITask(pendingTaskNames.toArray(new String[pendingTaskNames.size()]));
        handler.removeCallbacksAndMessages(null);
        MyUpgrade.getInstance().unInit(false);

        SmartCPS.getInstance().unregisterClipWatcher(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Replaces the params from onCreate. Unlike onCreate, the splash decision here ignores
        // firstAuth and depends only on the extra.
        intentParams = IntentParams.parseIntent(intent);
        DebugLogUtil.debug(pageTag, "MainActivity.onNewIntent " + intentParams);
        // Before auth passes, a new intent only updates intentParams and sends the event; its
        // splash and deeplink are not acted on.
        if (authPassed) {
            // 如果支持开屏广告，则展示
            if (intentParams.showSplashAd) {
                addSplashAdTask("onNewIntent");
            }
            // deeplink跳转
            if (!TextUtils.isEmpty(intentParams.deeplink)) {
                CommonUtils.startApp(getActivity(), intentParams.deeplink);
            }
        }

        EventDispatcher.onEvent(getApplicationContext(), "launch_home", DataMap.get()
                .append("from", intentParams.queryFrom)
                .append("scene", "onNewIntent")
                .append("uriAuthority", intentParams.uriAuthority)
                .append("uriPath", intentParams.uriPath)
                .append("relaunch", false)
        );
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The helper is told the activity paused, so task handling waits until the next
        // handleActivityResume.
        DebugLogUtil.debug(pageTag, "onPause");
        // 标记暂停了
        PendingTaskActivityUIHelper.getInstance().handleActivityPause(getActivity());
    }

    @Override
    protected void onResume() {
        super.onResume();
        DebugLogUtil.debug(pageTag, "onResume");
        // 标记活跃状态
        // 如果刚刚创建之后还没有来得及显示就暂停了，则下次进来的时候执行原有的任务
        PendingTaskActivityUIHelper.getInstance().handleActivityResume(getActivity());

        // Reports the notification outcome only once after the user accepted the dialog, then
        // clears the flag so later resumes send nothing.
        if (notificationResult[0] == 1) {
            boolean enabled = NotificationSettings.isNotificationsEnabled();
            DebugLogUtil.debug(pageTag, "onResume areNotificationsEnabled: " + enabled);
            EventDispatcher.onEvent(MainActivity.this, "notification_setting_result",
                    DataMap.get().append("enabled", enabled ? 1 : 0)
                            .append("times", notificationResult[1]));
            notificationResult[0] = 0;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nulling the support library's saved fragment state stops the system from restoring the
        // home fragment; the fragment is added again by jumpMainFragment after auth.
        DebugLogUtil.debug(pageTag, "MainActivity.onSaveInstanceState" + " outState:" + outState);
        // 禁止系统重建Fragment
        outState.putParcelable("android:support:fragments", null);
    }

    @Override
    public void recreate() {
        super.recreate();
        DebugLogUtil.debug(pageTag, "MainActivity.recreate");
        // The flag is read by the next instance's onCreate, which reports relaunch true.
        relaunched = true;
    }

    /**
     * Launch data parsed from an Intent. Fields from the data URI stay null when the intent has no
     * data.
     */
    private static class IntentParams {
        String queryFrom;
        String uriPath;
        String uriAuthority;
        /**
         * Defaults to true, so a null intent or a missing extra allows the splash ad.
         */
        boolean showSplashAd = true;
        String deeplink;

        /**
         * Reads the from query parameter, path and authority from the data URI, decodes the
         * deeplink query parameter, and takes the splash flag from the extras.
         */
        static IntentParams parseIntent(@Nullable Intent intent) {
            IntentParams result = new IntentParams();
            if (intent != null) {
                Uri uri = intent.getData();
                if (uri != null) {
                    // from
                    result.queryFrom = uri.getQueryParameter(FROM_KEY);
                    result.uriPath = uri.getPath();
                    result.uriAuthority = uri.getAuthority();

                    result.deeplink = CommonUtils.decodeUrl(uri.getQueryParameter("deeplink"));
                }

                // 是否显示开屏广告
                result.showSplashAd = intent.getBooleanExtra(SHOW_SPLASH_AD_KEY, true);
            }

            return result;
        }

        @Override
        public String toString() {
            // The deeplink is not part of this string.
            return "IntentParams{" +
                    "uriAuthority='" + uriAuthority + '\'' +
                    ", queryFrom='" + queryFrom + '\'' +
                    ", uriPath='" + uriPath + '\'' +
                    ", showSplashAd=" + showSplashAd +
                    '}';
        }
    }
}
