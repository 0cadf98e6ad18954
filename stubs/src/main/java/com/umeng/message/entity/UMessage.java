// Stand-in for Umeng push's message (com.umeng.message.entity.UMessage): its fields are read from
// the message's JSON (msg_id, after_open, custom, activity, url, builder_id and an "extra" object).
package com.umeng.message.entity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UMessage {
    public String msg_id;
    public String after_open;
    public String custom;
    public String activity;
    public String url;
    public int builder_id;
    public Map<String, String> extra;

    private final JSONObject raw;

    public UMessage(JSONObject raw) {
        this.raw = raw;
        msg_id = raw.optString("msg_id", null);
        after_open = raw.optString("after_open", null);
        custom = raw.optString("custom", null);
        activity = raw.optString("activity", null);
        url = raw.optString("url", null);
        builder_id = raw.optInt("builder_id");
        JSONObject extraJson = raw.optJSONObject("extra");
        if (extraJson != null) {
            extra = new HashMap<>();
            for (Iterator<String> keys = extraJson.keys(); keys.hasNext(); ) {
                String key = keys.next();
                extra.put(key, extraJson.optString(key));
            }
        }
    }

    public JSONObject getRaw() {
        return raw;
    }
}
