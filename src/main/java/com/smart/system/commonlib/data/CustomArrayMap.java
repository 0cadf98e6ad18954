/*
 * Adds chained put methods to ArrayMap; appendIfNotNull skips an entry when either its key or its
 * value is null.
 */
package com.smart.system.commonlib.data;

import android.support.v4.util.ArrayMap;

public class CustomArrayMap<K, V> extends ArrayMap<K, V> {


    public CustomArrayMap<K, V> append(K k, V v) {
        put(k, v);
        return this;
    }

    public CustomArrayMap<K, V> appendIfNotNull(K k, V v) {
        if (k != null && v != null) {
            put(k, v);
        }
        return this;
    }
}
