// Stand-in for the maker's push SDK vendor-token callback (com.smart.system.push).
package com.smart.system.push;

public interface SmartPushThirdTokenCallback {
    void onToken(String type, String token);
}
