/*
 * Applies one download status update to a listener: info for any task other than listener.taskId
 * is ignored, otherwise it is stored on the listener's UpdateHelper, and a status-3 update calls
 * onStatusChanged once per listener.
 */
package com.bytedance.ies.common.download;

import com.bytedance.common.utility.Logger;
import com.ss.android.download.DownloadController;

public class DownloadStatusRunnable implements Runnable {
    final UpdateHelper.DownloadListener listener;
    final DownloadController.DownloadInfo info;
    final int status;

    DownloadStatusRunnable(UpdateHelper.DownloadListener listener, DownloadController.DownloadInfo info, int status) {
        this.listener = listener;
        this.info = info;
        this.status = status;
    }

    @Override
    public void run() {
        // A null info, or one whose id differs from listener.taskId, belongs to another download
        // and is dropped before any shared state is touched.
        if (this.info == null || this.info.id != this.listener.taskId) {
            return;
        }
        try {
            this.listener.updateHelper.downloadInfo = this.info;
            if (status == 1) {
            } else if (status == 2) {
            } else if (status == 3) {
                if (this.listener.updateHelper.downloadInfo.status == 16) {
                } else if (this.listener.updateHelper.downloadInfo.status == 8) {
                }

                // The handled flag makes onStatusChanged fire at most once, even if several
                // status-3 updates arrive.
                if (!this.listener.handled) {
                    this.listener.handled = true;
                    if (Logger.debug()) {
                        Logger.d("UpdateHelper", "from DownloadInfoListener status = " + this.listener.updateHelper.downloadInfo.status);
                    }
                    this.listener.updateHelper.onStatusChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
