// Stand-in for Umeng's Xiaomi push channel registrar (org.android.agoo.xiaomi.MiPushRegistar), which no registry
// serves: it reaches no vendor service and only records each call.
package org.android.agoo.xiaomi;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MiPushRegistar {

    private static final List<String> CALLS = new ArrayList<>();

    public static void register(Context context, String appId, String appKey) {
        CALLS.add(context.getPackageName() + "," + appId + "," + appKey);
    }

    /** Each call's arguments, as "package[,key,secret]". */
    public static List<String> getCalls() {
        return CALLS;
    }
}
