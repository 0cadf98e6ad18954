// Stand-in for Umeng's common SDK configuration (com.umeng.commonsdk.UMConfigure), which no
// registry serves: it keeps the channel it is given and whether init ran, and sends nothing anywhere.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static String sChannel;
    private static boolean sInitialized;

    public static void preInit(Context context, String appKey, String channel) {
        sChannel = channel;
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        preInit(context, appKey, channel);
        sInitialized = true;
    }

    public static void setLogEnabled(boolean enabled) {
        // Nothing is logged here.
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    public static String getChannel() {
        return sChannel;
    }
}
