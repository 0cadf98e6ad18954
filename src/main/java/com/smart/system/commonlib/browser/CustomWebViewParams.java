package com.smart.system.commonlib.browser;

/**
 * Settings a CustomWebView applies to its WebView; an empty user agent keeps the WebView's own.
 */
public class CustomWebViewParams {
    private String userAgentString;

    public static CustomWebViewParams obtain() {
        return new CustomWebViewParams();
    }

    public String getUserAgentString() {
        return userAgentString;
    }

    public CustomWebViewParams setUserAgentString(String userAgentString) {
        this.userAgentString = userAgentString;
        return this;
    }
}
