/*
 * Pairs five caller-owned path buffers with their shared-slot values and, on demand, overwrites
 * the buffers in place, so every holder of them sees the new paths.
 */
package com.ss.android.image;

/**
 * Holds the paths of a video download by its own key and those of the shared slot (the request's
 * extra key). useFallbackSlot() rewrites each buffer to the shared slot, so that the download and
 * the loader's read that follow use it.
 */
class VideoDownloadCallback {
    final ImageLoader loader;
    final String fallbackKey;
    private final StringBuffer[] buffers;
    private final String[] fallbackValues;

    VideoDownloadCallback(ImageLoader loader, String fallbackKey,
                          StringBuffer dir, String fallbackDir,
                          StringBuffer secondDir, String fallbackSecondDir,
                          StringBuffer name, String fallbackName,
                          StringBuffer path, String fallbackPath,
                          StringBuffer secondPath, String fallbackSecondPath) {
        this.loader = loader;
        this.fallbackKey = fallbackKey;
        // Both arrays use the same order (dir, second dir, name, path, second path); entry i of
        // fallbackValues replaces buffer i.
        this.buffers = new StringBuffer[]{dir, secondDir, name, path, secondPath};
        this.fallbackValues = new String[]{fallbackDir, fallbackSecondDir, fallbackName, fallbackPath, fallbackSecondPath};
    }

    void useFallbackSlot() {
        for (int i = 0; i < buffers.length; i++) {
            // Clearing before appending leaves exactly the fallback text; a repeated call writes
            // the same values again.
            buffers[i].setLength(0);
            buffers[i].append(fallbackValues[i]);
        }
    }
}
