/*
 * Starts installation of a download's package by asking the DownloadController for its info, and
 * acts only when the download has succeeded and names a file.
 */
package com.ss.android.download;

import android.content.Context;

import com.bytedance.common.utility.StringUtils;

/**
 * Acts on a download of the DownloadController by its id.
 */
public class DownloadManagerUtils {
    /** Opens the installer on a finished download's package. */
    public static void installDownload(Context context, long id) {
        DownloadController controller = DownloadController.getInstance(context);
        DownloadController.DownloadInfo info = controller != null ? controller.getInfo(id) : null;
        // A missing controller, an unknown id, an unfinished download or an empty file name does
        // nothing.
        if (info != null && info.status == DownloadController.STATUS_SUCCESSFUL
                && !StringUtils.isEmpty(info.fileName)) {
            controller.installPackage(context, info.fileName);
        }
    }
}
