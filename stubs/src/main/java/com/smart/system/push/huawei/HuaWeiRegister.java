// Stand-in for the maker's Huawei push channel registrar (com.smart.system.push.huawei.HuaWeiRegister), which is not
// available: it reaches no vendor service and does nothing.
package com.smart.system.push.huawei;

import android.content.Context;

public class HuaWeiRegister {

    public static void register(Context context) {
    }
}
