// Stand-in for the maker's push SDK registration callback (com.smart.system.push).
package com.smart.system.push;

public interface SmartPushRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String code, String desc);
}
