// Stand-in for the maker's Honor push channel registrar (com.smart.system.push.honor.HonorRegister), which is not
// available: it reaches no vendor service and does nothing.
package com.smart.system.push.honor;

import android.content.Context;

public class HonorRegister {

    public static void register(Context context) {
    }
}
