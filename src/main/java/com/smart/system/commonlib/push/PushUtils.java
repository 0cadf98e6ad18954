/*
 * Routes a push notification's custom action to an app screen and reports whether the action can
 * be handled at all. handleCustomAction picks a path from the action's type. Type 1 goes through
 * startDetailActivity, which builds or fills in a detail deep link. Other types use the action's
 * deep link as it is. Every path ends in startApp, which turns the link into an Intent. If nothing
 * could be started, the app's launch screen opens instead. supportCustomOpenType applies the same
 * per-type rules without starting anything.
 */
package com.smart.system.commonlib.push;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.smart.system.commonlib.CommonUtils;

public class PushUtils {

    static final String TAG = "PushUtils";

    /**
     * A null action, an empty deep link for an unknown type, or a failed start all fall through to
     * the launch screen, so some screen always opens.
     */
    public static void handleCustomAction(Context context, CustomAction customAction) {
        boolean startSuccess = false;
        if (customAction != null) {
            int openType = customAction.getType();
            if (openType == 1) {
                startSuccess = startDetailActivity(context, customAction);
            } else if (openType == 2) {
                String deepLink = customAction.getDeeplink();
                startSuccess = startApp(context, deepLink);
            } else {
                if (!TextUtils.isEmpty(customAction.getDeeplink())) {
                    startSuccess = startApp(context, customAction.getDeeplink());
                }
            }
        }

        // 打开失败,启动App主界面
        if (!startSuccess) {
            CommonUtils.startLaunchActivity(context);
        }
    }

    /**
     * The Intent comes from parsing the link. Links with the in-app prefix are pinned to this
     * app's own package, so they resolve only inside this app rather than in another app that
     * handles the same scheme.
     */
    private static boolean startApp(Context context, String deepLink) {
        Intent intent = CommonUtils.parseUri(deepLink);
        if (intent != null && deepLink.startsWith("smartapp://smartinfo/")) {
            intent.setPackage(context.getPackageName());
        }
        return CommonUtils.startApp(context, intent);
    }

    /**
     * If the deep link uses the detail prefix, its __POS_ID__ and __URL__ tokens are replaced with
     * the configured position id and the encoded url. A null value becomes an empty string. If
     * there is no deep link but there is a url, a detail link is built from both.
     */
    public static boolean startDetailActivity(Context context, @NonNull CustomAction customAction) {
        String deepLink = customAction.getDeeplink();
        String url = customAction.getUrl();

        PushConfig pushConfig = PushHelper.getInstance().getPushConfig();
        String posId = pushConfig != null ? pushConfig.getPushPosId() : null;
        // A deep link with any other prefix is passed on unchanged.
        if (!TextUtils.isEmpty(deepLink)) {
            if (deepLink.startsWith("smartapp://smartinfo/detail")) {
                String encodedUrl = CommonUtils.encodeUrl(url);
                deepLink = deepLink.replace("__POS_ID__", posId == null ? "" : posId).replace("__URL__", encodedUrl == null ? "" : encodedUrl);
            }
        } else if (!TextUtils.isEmpty(url)) {
            deepLink = String.format("smartapp://smartinfo/detail?pos_id=%s&url=%s", posId == null ? "" : posId, CommonUtils.encodeUrl(url));
        }

        return startApp(context, deepLink);
    }

    /**
     * Mirrors the branches of handleCustomAction: type 1 is accepted with either a url or a deep
     * link, and every other type needs a non-empty deep link. The caller must pass a non-null
     * action.
     */
    public static boolean supportCustomOpenType(CustomAction customAction) {
        int openType = customAction.getType();
        if (openType == 1) {
            if (!TextUtils.isEmpty(customAction.getUrl()) || !TextUtils.isEmpty(customAction.getDeeplink())) {
                return true;
            }
        } else if (openType == 2) {
            if (!TextUtils.isEmpty(customAction.getDeeplink())) {
                return true;
            }
        } else {
            if (!TextUtils.isEmpty(customAction.getDeeplink())) {
                return true;
            }
        }
        return false;
    }
}
