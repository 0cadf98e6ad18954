// Stand-in for the maker's OPPO push channel registrar (com.smart.system.push.oppo.OppoRegister), which is not
// available: it reaches no vendor service and does nothing.
package com.smart.system.push.oppo;

import android.content.Context;

public class OppoRegister {

    public static void register(Context context, String appKey, String appSecret) {
    }
}
