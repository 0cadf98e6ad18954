package com.smart.system.commonlib.push;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/**
 * A host overrides this to decide which go_custom pushes are shown and to open clicked ones
 * itself.
 */
public class PushMessageHandler {

    /**
     * False keeps a go_custom push from being shown.
     */
    public boolean supportCustomOpenType(UMessage msg) {
        return true;
    }

    /**
     * True when the host has opened the clicked go_custom push, so the default handling is
     * skipped.
     */
    public boolean dealWithCustomAction(Context context, UMessage msg) {
        return false;
    }
}
