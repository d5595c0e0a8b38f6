/*
 * Adds nothing to LruMemoryCache, where a capacity below one becomes one.
 */
package com.ss.android.download.load;

/**
 * The loaders' memory cache of decoded bitmaps, holding the given number of the most recently used.
 */
public class BitmapLruCache<K, V> extends LruMemoryCache<K, V> {
    public BitmapLruCache(int capacity) {
        super(capacity);
    }
}
