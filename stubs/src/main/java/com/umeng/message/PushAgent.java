// Stand-in for Umeng push's agent (com.umeng.message.PushAgent), which no registry serves: it
// keeps the handlers and callbacks it is given, answers each registration with a device token
// made from the app's package, the resource package and the Android id, and keeps tags in memory.
// Messages, clicks and third-party tokens reach the app through the kept handlers and callbacks.
package com.umeng.message;

import android.content.Context;
import android.provider.Settings;

import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.api.UPushThirdTokenCallback;
import com.umeng.message.tag.TagManager;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class PushAgent {

    private static PushAgent sInstance;

    private final TagManager tagManager = new TagManager();
    private Context context;
    private String resourcePackageName;
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler notificationClickHandler;
    private UPushThirdTokenCallback thirdTokenCallback;
    private int appStarts;

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent();
        }
        sInstance.context = context.getApplicationContext();
        return sInstance;
    }

    public void setResourcePackageName(String resourcePackageName) {
        this.resourcePackageName = resourcePackageName;
    }

    /** Every notification is kept in the shade here, whatever the number. */
    public void setDisplayNotificationNumber(int number) {
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    public void setThirdTokenCallback(UPushThirdTokenCallback callback) {
        thirdTokenCallback = callback;
    }

    public void register(IUmengRegisterCallback callback) {
        callback.onSuccess(deviceToken());
    }

    public void register(UPushRegisterCallback callback) {
        callback.onSuccess(deviceToken());
    }

    public TagManager getTagManager() {
        return tagManager;
    }

    public void onAppStart() {
        appStarts++;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    public UPushThirdTokenCallback getThirdTokenCallback() {
        return thirdTokenCallback;
    }

    public int getAppStarts() {
        return appStarts;
    }

    private String deviceToken() {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = context.getPackageName() + "/" + resourcePackageName + "/" + androidId;
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }
}
