package com.ss.android.download.load;

/**
 * A second-level cache that an image loader asks after its own memory cache.
 */
public interface KeyValueCache<K, V> extends MemoryCache<K, V> {
}
