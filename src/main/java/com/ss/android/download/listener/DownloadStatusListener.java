package com.ss.android.download.listener;

import com.ss.android.download.DownloadController;

/**
 * Hears one download of the DownloadController, on the main thread.
 */
public interface DownloadStatusListener {
    /** Told when bound: the id of the download this listener hears. */
    void setDownloadId(long downloadId);

    /**
     * The download changed: status is 1 (downloading), 2 (paused) or 3 (ended: info.status says
     * whether it succeeded).
     */
    void onDownloadStatusChanged(DownloadController.DownloadInfo info, int status, long totalBytes,
                                 long currentBytes, long downloadId);
}
