/*
 * Uses an access-ordered LinkedHashMap, so get() moves an entry to the end and put() evicts from
 * the front. Both methods lock the cache.
 */
package model;

import java.util.LinkedHashMap;
import java.util.Map;

/** A least-recently-used cache that holds at most maxSize entries. */
public final class BoundedCache {
    private final long maxSize;
    private final LinkedHashMap<Object, Object> entries = new LinkedHashMap<>(16, 0.75f, true);

    public BoundedCache(long maxSize) {
        this.maxSize = maxSize;
    }

    public synchronized Object get(Object key) {
        return entries.get(key);
    }

    public synchronized void put(Object key, Object value) {
        entries.put(key, value);
        // Example with maxSize 2: put a, put b, get a, then put c evicts b. With maxSize 0 the map
        // is empty after every put.
        while (entries.size() > maxSize) {
            Map.Entry<Object, Object> eldest = entries.entrySet().iterator().next();
            entries.remove(eldest.getKey());
        }
    }
}
