// Stand-in for the maker's vivo push channel registrar (com.smart.system.push.vivo.VivoRegister), which is not
// available: it reaches no vendor service and does nothing.
package com.smart.system.push.vivo;

import android.content.Context;

public class VivoRegister {

    public static void register(Context context) {
    }
}
