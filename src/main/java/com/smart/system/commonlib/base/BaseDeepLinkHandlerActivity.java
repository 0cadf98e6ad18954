package com.smart.system.commonlib.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.smart.system.commonlib.BitIntentDataManager;
import com.smart.system.commonlib.CommonUtils;
import com.smart.system.commonlib.util.LogUtil;

public abstract class BaseDeepLinkHandlerActivity extends BaseActivity {
    /**
     * The main activity counts as running whenever the subclass returns a non-null instance.
     */
    private boolean isMainActivityRunning() {
        Activity mainActivity = getMainActivity();
        return mainActivity != null;
    }

    protected abstract Activity getMainActivity();

    protected abstract boolean agreePrivacyPolicy();

    /**
     * There are three outcomes. If the main activity is running and the policy is agreed, the link
     * starts at once. If it is running but not agreed, the link is parked in BitIntentDataManager
     * under TRANSFER_DEEPLINK. If it is not running, the app's launch intent carries the link as
     * an extra.
     */
    private void startAppAfterLaunchMainActivity(String deeplink) {
        final boolean isMainActivityRunning = isMainActivityRunning();
        LogUtil.d(TAG, "startAppAfterLaunchMainActivity isMainActivityRunning:%s ", isMainActivityRunning);
        if (isMainActivityRunning) {
            final boolean privacyPolicy = agreePrivacyPolicy();
            LogUtil.d(TAG, "startAppAfterLaunchMainActivity agreePrivacyPolicy:%s ", privacyPolicy);
            if (privacyPolicy) {
                CommonUtils.startApp(getMainActivity(), deeplink);
            } else {
                BitIntentDataManager.getInstance().putData(MainActivityTransferHelper.TRANSFER_DEEPLINK, deeplink);
            }
        } else {
            Intent launchIntent = CommonUtils.getLaunchIntentForPackage(this);
            // When the package has no launch intent, no extras are added and the null is passed to
            // startApp as it is.
            if (launchIntent != null) {
                launchIntent.putExtra(MainActivityTransferHelper.TRANSFER_DEEPLINK, deeplink);
                launchIntent.putExtra("showSplashAd", false);
            }
            LogUtil.d(TAG, "startAppAfterLaunchMainActivity launchIntent:%s, flags:%s", launchIntent, CommonUtils.toFlagsString(launchIntent));
            CommonUtils.startApp(this, launchIntent);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle metaData = CommonUtils.getMetaData(this, getComponentName());
        String smartAppHostLegacy = null;
        String scheme = null;
        if (metaData != null) {
            smartAppHostLegacy = metaData.getString("smart_app_host_legacy");
            scheme = metaData.getString("scheme");
        }
        // Without a scheme no prefix below can match, so the activity closes at once.
        if (scheme == null) {
            finish();
            return;
        }
        final Intent intent = getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                String uriString1 = uri.toString();
                LogUtil.d(TAG, "uriString1:%s", uriString1);
                if (smartAppHostLegacy != null) {
                    // The decoded value of the "deeplink" query parameter replaces the whole
                    // string. A missing parameter can leave it null, which is handled below.
                    if (uriString1.startsWith("smartapp://" + smartAppHostLegacy + "/home?deeplink=")) {
                        uriString1 = CommonUtils.decodeUrl(uri.getQueryParameter("deeplink"));//深度链接
                    } else if (uriString1.startsWith("smartapp://" + smartAppHostLegacy + "/home")) {
                        uriString1 = uriString1.replace("smartapp://" + smartAppHostLegacy + "/home", scheme + "://home");
                    }
                }
                //兼容smartinfo跳转
                if (uriString1 != null) {
                    if (uriString1.startsWith("smartapp://smartinfo/customdetail")) {
                        uriString1 = uriString1.replace("smartapp://smartinfo/customdetail", scheme + "internal://customdetail");
                    } else if (uriString1.startsWith("smartapp://smartinfo/detail")) {
                        uriString1 = uriString1.replace("smartapp://smartinfo/detail", scheme + "internal://detail");
                    }
                }
                LogUtil.d(TAG, "uriString2:%s", uriString1);
                // Only the decoded query parameter branch above can produce null here.
                if (uriString1 == null) {
                    finish();
                    return;
                }
                if (uriString1.startsWith(scheme + "://dl/")) {
                    final String uriString3 = uriString1.replace(scheme + "://dl/", "").replaceFirst("/", "://");
                    LogUtil.d(TAG, "uriString3:%s", uriString3);
                    startAppAfterLaunchMainActivity(uriString3);
                } else if (uriString1.startsWith(scheme + "://home")) {
                    final String uriString4 = uriString1.replace(scheme + "://home", scheme + "internal://home");
                    LogUtil.d(TAG, "uriString4:%s", uriString4);
                    // Home links skip the main activity and privacy checks and are started
                    // directly with the SINGLE_TOP and CLEAR_TOP flags.
                    CommonUtils.startApp(this, uriString4, new int[]{Intent.FLAG_ACTIVITY_SINGLE_TOP, Intent.FLAG_ACTIVITY_CLEAR_TOP});
                } else if (uriString1.startsWith(scheme + "://internal/")) {
                    final String uriString5 = uriString1.replace(scheme + "://internal/", scheme + "internal://");
                    LogUtil.d(TAG, "uriString5:%s", uriString5);
                    startAppAfterLaunchMainActivity(uriString5);
                } else if (uriString1.startsWith(scheme + "internal://")) {
                    LogUtil.d(TAG, "uriString6:%s", uriString1);
                    startAppAfterLaunchMainActivity(uriString1);
                }
            }
        }
        // Reached after every dispatch and also for a null intent, null data or an unmatched
        // prefix, so this activity never stays open.
        finish();
    }
}
