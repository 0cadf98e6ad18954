/*
 * A string-to-string HashMap of event parameters; every append overload converts its value to text
 * and returns this map, so calls chain.
 */
package com.smart.system.commonlib.analysis;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DataMap extends HashMap<String, String> {

    public static DataMap get() {
        return new DataMap();
    }

    public DataMap append(String key, String value) {
        // Null is stored as the text "null", so the key is always present in the event.
        this.put(key, value != null ? value : "null");
        return this;
    }

    public JSONObject toJson() {
        // Builds a new JSONObject from the current entries; later appends do not change the
        // returned object.
        return new JSONObject(this);
    }

    public DataMap append(String key, int value) {
        this.put(key, String.valueOf(value));
        return this;
    }

    public DataMap append(String key, boolean value) {
        this.put(key, String.valueOf(value));
        return this;
    }

    public DataMap append(String key, long value) {
        this.put(key, String.valueOf(value));
        return this;
    }

    /**
     * Adds every entry of params; a null map adds nothing.
     */
    public DataMap append(Map<String, String> params) {
        if (params != null) {
            this.putAll(params);
        }
        return this;
    }
}
