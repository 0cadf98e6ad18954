package com.smart.system.commonlib.push;

import android.support.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.smart.system.commonlib.GsonUtils;

/**
 * What a go_custom push opens, read from the message's custom JSON: type 1 opens the detail page
 * of url (through deeplink when given), type 2 opens deeplink.
 */
public class CustomAction {
    @Expose
    private int type;
    @Expose
    private String deeplink;
    @Expose
    private String url;

    /**
     * Null for null, empty or malformed JSON.
     */
    @Nullable
    public static CustomAction fromJson(String json) {
        return GsonUtils.fromJsonSafely(json, CustomAction.class);
    }

    public int getType() {
        return type;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public String getUrl() {
        return url;
    }
}
