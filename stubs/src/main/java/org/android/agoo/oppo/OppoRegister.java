// Stand-in for Umeng's OPPO push channel registrar (org.android.agoo.oppo.OppoRegister), which no registry
// serves: it reaches no vendor service and only records each call.
package org.android.agoo.oppo;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class OppoRegister {

    private static final List<String> CALLS = new ArrayList<>();

    public static void register(Context context, String appKey, String appSecret) {
        CALLS.add(context.getPackageName() + "," + appKey + "," + appSecret);
    }

    /** Each call's arguments, as "package[,key,secret]". */
    public static List<String> getCalls() {
        return CALLS;
    }
}
