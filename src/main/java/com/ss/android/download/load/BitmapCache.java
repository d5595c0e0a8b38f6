package com.ss.android.download.load;

/**
 * An outside cache of decoded bitmaps that a loader fills and asks beside its own.
 */
public interface BitmapCache<K, V> extends MemoryCache<K, V> {
}
