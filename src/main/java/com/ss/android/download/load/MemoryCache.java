/*
 * The get and put pair that the loaders' caches share.
 */
package com.ss.android.download.load;

/**
 * A cache of values by key held in memory.
 */
public interface MemoryCache<K, V> {
    V get(K key);

    void put(K key, V value);
}
