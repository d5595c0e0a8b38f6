/*
 * Background thread whose run only calls runDownload on the UpdateHelper given at construction,
 * under the given tag and priority.
 */
package com.bytedance.ies.common.download;

import com.bytedance.ies.util.thread.ApiThread;

public class DownloadThread extends ApiThread {
    final UpdateHelper downloader;
    DownloadThread(UpdateHelper downloader, String tag, ApiThread.Priority priority) {
        super(tag, priority);
        this.downloader = downloader;
    }
    @Override
    public void run() {
        try {
            // Exceptions from runDownload are printed and swallowed here.
            downloader.runDownload();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
