/*
 * Mutable settings holder for push setup: callers obtain an instance, chain setters that each
 * return the same object, and pass it to PushHelper.init, which keeps it and reads the values
 * later.
 */
package com.smart.system.commonlib.push;

public class PushConfig {
    private String resourcePackageName;
    /**
     * Defaults to false; PushHelper uploads third-party push tokens to the server only while this
     * is true.
     */
    private boolean supportSmartPushSdk = false;
    private String oppoAppKey;
    private String oppoAppSecret;
    private String pushPosId;
    private PushListener pushListener;
    private PushMessageHandler pushMessageHandler;
    private String xiaomiAppId;
    private String xiaomiAppKey;

    /**
     * Returns a new instance on every call, so separate configurations never share state; every
     * field starts null except supportSmartPushSdk.
     */
    public static PushConfig obtain() {
        return new PushConfig();
    }

    public String getOppoAppKey() {
        return oppoAppKey;
    }

    public String getOppoAppSecret() {
        return oppoAppSecret;
    }

    /**
     * Package-private, as is getPushMessageHandler below, so only code in this package, such as
     * PushHelper, reads the listener and handler.
     */
    PushListener getPushListener() {
        return pushListener;
    }

    PushMessageHandler getPushMessageHandler() {
        return pushMessageHandler;
    }

    public String getPushPosId() {
        return pushPosId;
    }

    public String getResourcePackageName() {
        return resourcePackageName;
    }

    public String getXiaomiAppId() {
        return xiaomiAppId;
    }

    public String getXiaomiAppKey() {
        return xiaomiAppKey;
    }

    public boolean isSupportSmartPushSdk() {
        return supportSmartPushSdk;
    }

    /**
     * Setters do no validation; null or empty values are stored as given and handed unchanged to
     * the registrars that read them.
     */
    public PushConfig setOppoAppKey(String oppoAppKey) {
        this.oppoAppKey = oppoAppKey;
        return this;
    }

    public PushConfig setOppoAppSecret(String oppoAppSecret) {
        this.oppoAppSecret = oppoAppSecret;
        return this;
    }

    public PushConfig setPushListener(PushListener pushListener) {
        this.pushListener = pushListener;
        return this;
    }

    public PushConfig setPushMessageHandler(PushMessageHandler pushMessageHandler) {
        this.pushMessageHandler = pushMessageHandler;
        return this;
    }

    public PushConfig setPushPosId(String pushPosId) {
        this.pushPosId = pushPosId;
        return this;
    }

    public PushConfig setResourcePackageName(String resourcePackageName) {
        this.resourcePackageName = resourcePackageName;
        return this;
    }

    public PushConfig setSupportSmartPushSdk(boolean supportSmartPushSdk) {
        this.supportSmartPushSdk = supportSmartPushSdk;
        return this;
    }

    public PushConfig setXiaomiAppId(String xiaomiAppId) {
        this.xiaomiAppId = xiaomiAppId;
        return this;
    }

    public PushConfig setXiaomiAppKey(String xiaomiAppKey) {
        this.xiaomiAppKey = xiaomiAppKey;
        return this;
    }
}
