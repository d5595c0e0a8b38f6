/*
 * Keeps entries in an access-ordered LinkedHashMap with every method synchronized. put trims after
 * each insert, so the map never holds more than capacity, which is at least one.
 */
package com.ss.android.download.load;

import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * A memory cache holding at most a given number of entries; the least recently used go first.
 * Safe to use from several threads.
 */
public class LruMemoryCache<K, V> implements MemoryCache<K, V> {
    private final LinkedHashMap<K, V> map;
    private final int capacity;

    public LruMemoryCache(int capacity) {
        this.capacity = capacity > 0 ? capacity : 1;
        // Access order: get moves an entry to the end, so iteration starts at the least recently
        // used one.
        this.map = new LinkedHashMap<K, V>(16, 0.75f, true);
    }

    @Override
    public synchronized V get(K key) {
        if (key == null) {
            return null;
        }
        return map.get(key);
    }

    @Override
    public synchronized void put(K key, V value) {
        if (key == null || value == null) {
            return;
        }
        map.put(key, value);
        trim(capacity);
    }

    /** Drops the least recently used entries until at most maxEntries are left. */
    public synchronized void trim(int maxEntries) {
        Iterator<K> it = map.keySet().iterator();
        // A negative limit counts as zero, which empties the map.
        while (map.size() > Math.max(maxEntries, 0) && it.hasNext()) {
            it.next();
            it.remove();
        }
    }

    public synchronized void clear() {
        map.clear();
    }
}
