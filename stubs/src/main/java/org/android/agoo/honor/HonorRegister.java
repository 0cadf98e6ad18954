// Stand-in for Umeng's Honor push channel registrar (org.android.agoo.honor.HonorRegister), which no registry
// serves: it reaches no vendor service and only records each call.
package org.android.agoo.honor;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class HonorRegister {

    private static final List<String> CALLS = new ArrayList<>();

    public static void register(Context context) {
        CALLS.add(context.getPackageName());
    }

    /** Each call's arguments, as "package[,key,secret]". */
    public static List<String> getCalls() {
        return CALLS;
    }
}
