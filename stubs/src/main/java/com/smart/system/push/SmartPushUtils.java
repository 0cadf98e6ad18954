// Stand-in for the maker's push SDK helpers (com.smart.system.push.SmartPushUtils): the default
// click actions open the message's activity, the app's launch activity or the message's url.
package com.smart.system.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class SmartPushUtils {

    public static void openActivity(Context context, MessageBean bean) {
        if (bean.activity != null) {
            start(context, new Intent().setClassName(context, bean.activity));
        }
    }

    public static void launchApp(Context context, MessageBean bean) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            start(context, intent);
        }
    }

    public static void openUrl(Context context, MessageBean bean) {
        if (bean.url != null) {
            start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(bean.url)));
        }
    }

    private static void start(Context context, Intent intent) {
        try {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (RuntimeException e) {
            // Nothing handles it.
        }
    }
}
