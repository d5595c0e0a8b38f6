/*
 * Turns upload callbacks into local broadcasts, so the chat screen can update a row without
 * holding the task. The context comes from the PrivateMessageManager singleton.
 */
package com.ss.android.essay.base.pm.task;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.ss.android.common.util.DownloadCallback;
import com.ss.android.essay.base.pm.listener.PrivateMessageManager;

/**
 * Broadcasts an image upload's progress as "pm.action.progress" (extras "id", the message id, and
 * "progress", 0 to 100), which the chat page shows on the message's row.
 */
public class UploadProgressListener implements DownloadCallback<Long> {
    final UploadImageTask task;

    UploadProgressListener(UploadImageTask task) {
        this.task = task;
    }

    @Override
    public void onStart(Long messageId) {
        // Starting reports 0 so the row's progress shows as soon as the upload begins.
        onProgress(messageId, 0);
    }

    @Override
    public void onProgress(Long messageId, int percent) {
        Intent intent = new Intent("pm.action.progress");
        // Unboxes the id, so a null messageId throws here.
        intent.putExtra("id", messageId.longValue());
        intent.putExtra("progress", percent);
        LocalBroadcastManager.getInstance(PrivateMessageManager.getInstance().getContext()).sendBroadcast(intent);
    }
}
