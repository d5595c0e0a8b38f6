/*
 * The key type varies: String keys for downloads, Long keys for uploads.
 */
package com.ss.android.common.util;

/** Hears the start and the progress (0 to 100) of a download or an upload, under the caller's key. */
public interface DownloadCallback<T> {

    void onStart(T key);

    void onProgress(T key, int progress);
}
