package com.smart.system.commonlib.analysis;

import android.content.Context;

import com.smart.system.commonlib.CommonApp;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * Sends commonlib's events to the analytics SDK.
 */
public class StatsAgent {

    /**
     * A null context is replaced by CommonApp's.
     */
    public static void onEvent(Context context, String eventId, Map<String, String> params) {
        MobclickAgent.onEvent(context != null ? context : CommonApp.getContext(), eventId, params);
    }
}
