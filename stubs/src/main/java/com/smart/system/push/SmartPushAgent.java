// Stand-in for the maker's push SDK agent (com.smart.system.push.SmartPushAgent), which is not
// available: it keeps the vendor-token callback and answers each registration with a device token
// made from the app's package and the resource package.
package com.smart.system.push;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class SmartPushAgent {

    private static final SmartPushAgent INSTANCE = new SmartPushAgent();

    private String resourcePackageName;
    private SmartPushThirdTokenCallback thirdTokenCallback;

    public static SmartPushAgent getInstance() {
        return INSTANCE;
    }

    public void setResourcePackageName(String resourcePackageName) {
        this.resourcePackageName = resourcePackageName;
    }

    public void setThirdTokenCallback(SmartPushThirdTokenCallback callback) {
        thirdTokenCallback = callback;
    }

    public void register(Context context, SmartPushRegisterCallback callback) {
        String seed = context.getPackageName() + "/" + resourcePackageName;
        callback.onSuccess(UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", ""));
    }
}
