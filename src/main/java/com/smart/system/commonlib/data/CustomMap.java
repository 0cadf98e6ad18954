/*
 * A string-keyed HashMap whose putValue returns the map itself, so puts can be chained.
 */
package com.smart.system.commonlib.data;

import java.util.HashMap;

public class CustomMap extends HashMap<String, Object> {

    public Object getValue(String key) {
        return get(key);
    }

    public CustomMap putValue(String key, Object value) {
        put(key, value);
        return this;
    }
}
