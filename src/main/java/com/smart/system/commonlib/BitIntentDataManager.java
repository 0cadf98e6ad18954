package com.smart.system.commonlib;

import java.util.HashMap;

/**
 * Hands data between pages in memory, for data too big or too rich for an Intent.
 */
public class BitIntentDataManager {

    private static final BitIntentDataManager INSTANCE = new BitIntentDataManager();

    private final HashMap<String, Object> mData = new HashMap<>();

    public static BitIntentDataManager getInstance() {
        return INSTANCE;
    }

    public synchronized void putData(String key, Object value) {
        mData.put(key, value);
    }

    /**
     * With remove true the value is answered once and then dropped.
     */
    public synchronized Object getData(String key, boolean remove) {
        return remove ? mData.remove(key) : mData.get(key);
    }
}
