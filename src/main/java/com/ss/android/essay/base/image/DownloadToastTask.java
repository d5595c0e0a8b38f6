/*
 * Shows the final toast for a video download once VideoDownloadTask has finished all its attempts.
 * That task posts this to the UI thread only when its context is an Activity. It reads the task's
 * downloaded flag and stored exception, so it must run after run() has set them.
 */
package com.ss.android.essay.base.image;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.baseview.feed.toast.ToastManager;

public class DownloadToastTask implements Runnable {

    public static ChangeQuickRedirect patchRedirect;

    final VideoDownloadTask task;

    DownloadToastTask(VideoDownloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2581, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2581, new Class[0], void.class);
            return;
        }

        if (task.downloaded) {
            ToastManager.showResource(task.context, R.string.toast_download_successful);
        } else {
            // A failure whose exception message contains ENOSPC, the no-space-left error code,
            // gets the storage-full toast; a null error or null message falls through to the
            // generic failure toast.
            if (task.error != null && task.error.getMessage() != null
                    && task.error.getMessage().contains("ENOSPC")) {
                ToastManager.showResource(task.context, R.string.toast_sdcard_full);
            } else {
                ToastManager.showResource(task.context, R.string.toast_download_failed);
            }
        }
    }
}
