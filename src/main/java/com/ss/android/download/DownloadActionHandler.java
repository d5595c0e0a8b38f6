/*
 * Hooks to confirm resuming a download, install a package file, and update a download's status.
 */
package com.ss.android.download;

import android.content.Context;

public interface DownloadActionHandler {
   boolean confirmResume(long downloadId, boolean confirmed);

   void installPackage(Context context, String path);

   void updateStatus(long downloadId, int status);
}
