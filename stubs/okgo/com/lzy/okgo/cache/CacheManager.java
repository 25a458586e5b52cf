/* Stand-in for OkGo 2.x (not served by any registry), written from the app's calls. */
package com.lzy.okgo.cache;

import java.util.HashMap;
import java.util.Map;

/** Last good result per request key, kept in memory. */
public enum CacheManager {
    INSTANCE;

    private final Map<String, Object[]> entries = new HashMap<>();

    public synchronized void put(String key, Object data) {
        entries.put(key, new Object[]{data, System.currentTimeMillis()});
    }

    /** null when absent or older than cacheTime ms (cacheTime < 0: never expires) */
    public synchronized Object get(String key, long cacheTime) {
        Object[] entry = entries.get(key);
        if (entry == null || (cacheTime >= 0 && System.currentTimeMillis() - (Long) entry[1] > cacheTime)) {
            return null;
        }
        return entry[0];
    }

    public synchronized void clear() {
        entries.clear();
    }
}
