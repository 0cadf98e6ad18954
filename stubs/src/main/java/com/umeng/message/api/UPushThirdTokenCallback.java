// Stand-in for Umeng push's vendor-token callback (com.umeng.message.api.UPushThirdTokenCallback).
package com.umeng.message.api;

public interface UPushThirdTokenCallback {
    void onToken(String type, String token);
}
