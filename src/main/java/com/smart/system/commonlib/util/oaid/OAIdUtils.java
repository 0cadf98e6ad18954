package com.smart.system.commonlib.util.oaid;

import android.content.Context;
import android.support.annotation.Nullable;

import com.smart.system.commonlib.CommonApp;
import com.smart.system.commonlib.FnRunnable;
import com.smart.system.commonlib.Prefs;
import com.smart.system.commonlib.ThreadUtils;

/**
 * The device's OAID as last stored under Prefs "oaid". No vendor OAID SDK is part of this build,
 * so nothing else fills it.
 */
public class OAIdUtils {

    @Nullable
    public static String getOaid() {
        Context context = CommonApp.getContext();
        return context != null ? Prefs.get().getStringPrefs(context, Prefs.OAID, null) : null;
    }

    /**
     * Always answers on the main thread, possibly with null.
     */
    public static void getOaid(final Context context, final FnRunnable<String> cb) {
        final String oaid = context != null ? Prefs.get().getStringPrefs(context, Prefs.OAID, null) : null;
        ThreadUtils.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                FnRunnable.call(cb, oaid);
            }
        });
    }
}
