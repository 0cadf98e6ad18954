package com.smart.system.advertisement;

import android.os.SystemClock;

import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.log.AdLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Loaded ads that no caller took yet (preloads, or answers that came after the page was gone),
 * kept per partner slot id until a request takes them or they expire.
 */
public class AdCache {
    private static final String TAG = "AdCache";
    private static final Map<String, List<CacheEntry<?>>> entries = new HashMap<>();

    public static synchronized <T> void put(CacheEntry<T> entry, AdConfigData configData) {
        List<CacheEntry<?>> list = entries.get(entry.partnerPosId);
        if (list == null) {
            list = new ArrayList<>();
            entries.put(entry.partnerPosId, list);
        }
        list.add(entry);
        AdLogger.debug(TAG, "put " + configData.adId + "/" + entry.partnerPosId + " size:" + list.size());
    }

    /**
     * Removes and returns up to count ads of the slot, oldest first.
     */
    @SuppressWarnings("unchecked")
    static synchronized <T> List<T> take(String partnerPosId, int count) {
        List<T> ads = new ArrayList<>();
        List<CacheEntry<?>> list = entries.get(partnerPosId);
        while (list != null && !list.isEmpty() && ads.size() < count) {
            ads.add((T) list.remove(0).getData());
        }
        return ads;
    }

    static synchronized void removeExpired() {
        long now = SystemClock.elapsedRealtime();
        for (List<CacheEntry<?>> list : entries.values()) {
            for (Iterator<CacheEntry<?>> it = list.iterator(); it.hasNext(); ) {
                CacheEntry<?> entry = it.next();
                if (entry.expireAt <= now) {
                    it.remove();
                    entry.onExpired();
                }
            }
        }
    }

    public abstract static class CacheEntry<T> {
        private final T data;
        final String partnerPosId;
        final long expireAt;

        public CacheEntry(T data, String partnerPosId, long ms) {
            this.data = data;
            this.partnerPosId = partnerPosId;
            this.expireAt = SystemClock.elapsedRealtime() + ms;
        }

        public T getData() {
            return data;
        }

        /**
         * Called when the entry is dropped unused, to release the partner's ad.
         */
        public abstract void onExpired();
    }
}
