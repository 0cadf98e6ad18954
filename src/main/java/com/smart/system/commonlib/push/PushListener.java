package com.smart.system.commonlib.push;

/**
 * The host's view of push registration: the device token, a failure, and each vendor token.
 */
public interface PushListener {
    void onSuccess(String deviceToken);

    void onFailure(String code, String desc);

    void onThirdToken(String type, String token);
}
