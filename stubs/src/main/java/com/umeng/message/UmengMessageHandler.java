// Stand-in for Umeng push's message handler (com.umeng.message.UmengMessageHandler): the default
// handling of a notification message asks getNotification for a custom notification (none here)
// and keeps the message as shown; a custom message shows nothing.
package com.umeng.message;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.List;

public class UmengMessageHandler {

    private final List<UMessage> shown = new ArrayList<>();

    public void dealWithCustomMessage(Context context, UMessage msg) {
    }

    public void dealWithNotificationMessage(Context context, UMessage msg) {
        getNotification(context, msg);
        shown.add(msg);
    }

    public Notification getNotification(Context context, UMessage msg) {
        return null;
    }

    /** The notification messages that the default handling showed, in order. */
    public List<UMessage> getShownMessages() {
        return shown;
    }
}
