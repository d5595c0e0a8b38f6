/*
 * An LRU map built on LinkedHashMap's access order and its removeEldestEntry hook.
 */
package com.bytedance.common.utility.collection;

import java.util.LinkedHashMap;
import java.util.Map;

/** A map that keeps at most maxSize entries, dropping the least recently used one. */
public class MaxSizeLinkedHashMap<K, V> extends LinkedHashMap<K, V> {

    private final int maxSize;

    public MaxSizeLinkedHashMap(int initialCapacity, int maxSize) {
        // true selects access order, so get and put move an entry to the end, and the eldest entry
        // is the least recently used one.
        super(initialCapacity, 0.75f, true);
        this.maxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        // Called after each put: with maxSize 2, putting a third key drops the one that has gone
        // unused longest.
        return size() > maxSize;
    }
}
