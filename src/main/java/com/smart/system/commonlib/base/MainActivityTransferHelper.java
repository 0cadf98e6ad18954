/*
 * Picks up a deep link handed to the main activity and starts it. The link is read first from the
 * intent extra TRANSFER_DEEPLINK and, failing that, from BitIntentDataManager under the same key.
 * Links starting "smartsdk/smartinfo/" are started with the activity's own package name. The host
 * activity calls onCreate or onNewIntent and learns from the return value whether a link was
 * found.
 */
package com.smart.system.commonlib.base;

import android.app.Activity;
import android.content.Intent;

import com.smart.system.commonlib.BitIntentDataManager;
import com.smart.system.commonlib.CommonUtils;
import com.smart.system.commonlib.util.LogUtil;

public class MainActivityTransferHelper {
    static final String TAG = "MainActivityTransferHelper";
    public static final String TRANSFER_DEEPLINK = "transfer_deeplink";

    /**
     * Set only by onCreate when startApp reports success, and never cleared afterwards.
     */
    private boolean launchMainActivityForStartDeeplink = false;

    public boolean isLaunchMainActivityForStartDeeplink() {
        return launchMainActivityForStartDeeplink;
    }

    /**
     * Returns true whenever a link is found, even if starting it fails. Success is recorded
     * separately in the flag above.
     */
    public boolean onCreate(Activity activity) {
        final Intent intent = activity.getIntent();
        if (intent != null) {
            String deeplink = intent.getStringExtra(TRANSFER_DEEPLINK);
            LogUtil.d(TAG, "onCreate deeplink获取方式1:%s", deeplink);
            if (deeplink == null) {
                deeplink = (String) BitIntentDataManager.getInstance().getData(TRANSFER_DEEPLINK, true);
                LogUtil.d(TAG, "onCreate deeplink获取方式2:%s", deeplink);
            }
            if (deeplink != null) {
                String packageName = null;
                if (deeplink.startsWith("smartsdk/smartinfo/")) {
                    packageName = activity.getPackageName();
                }
                final boolean started = CommonUtils.startApp(activity, deeplink, packageName, null, null);
                if (started) {
                    launchMainActivityForStartDeeplink = true;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the same lookup as onCreate, but ignores the result of startApp and leaves the flag
     * untouched.
     */
    public boolean onNewIntent(Activity activity, Intent intent) {
        if (intent != null) {
            String deeplink = intent.getStringExtra(TRANSFER_DEEPLINK);
            LogUtil.d(TAG, "onNewIntent deeplink获取方式1:%s", deeplink);
            if (deeplink == null) {
                deeplink = (String) BitIntentDataManager.getInstance().getData(TRANSFER_DEEPLINK, true);
                LogUtil.d(TAG, "onNewIntent deeplink获取方式2:%s", deeplink);
            }
            if (deeplink != null) {
                String packageName = null;
                if (deeplink.startsWith("smartsdk/smartinfo/")) {
                    packageName = activity.getPackageName();
                }
                CommonUtils.startApp(activity, deeplink, packageName, null, null);
                return true;
            }
        }
        return false;
    }
}
