// Stand-in for TopOn/AnyThink's load error (com.anythink.core.api.AdError), an ad SDK that no
// registry serves: a code and its message.
package com.anythink.core.api;

public class AdError {
    private final String code;
    private final String message;

    public AdError(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getFullErrorInfo() {
        return "code:" + code + ", desc:" + message;
    }
}
