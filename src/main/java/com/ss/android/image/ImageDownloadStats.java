/*
 * Holds one process-wide count of downloaded image bytes, atomic so several threads can add to it
 * without a lock.
 */
package com.ss.android.image;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Counts the bytes of images downloaded since the process started.
 */
public class ImageDownloadStats {
    public static final AtomicLong downloadedBytes = new AtomicLong();
}
