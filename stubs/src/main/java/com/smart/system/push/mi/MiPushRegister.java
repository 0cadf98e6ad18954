// Stand-in for the maker's Xiaomi push channel registrar (com.smart.system.push.mi.MiPushRegister), which is not
// available: it reaches no vendor service and does nothing.
package com.smart.system.push.mi;

import android.content.Context;

public class MiPushRegister {

    public static void register(Context context, String appId, String appKey, boolean enabled) {
    }
}
