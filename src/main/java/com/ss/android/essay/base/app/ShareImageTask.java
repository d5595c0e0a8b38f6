/*
 * Names the file by the digest of the URL. It skips the download when the digest fails or the file
 * already exists, and otherwise downloads into dirPath, logging any failure instead of throwing.
 */
package com.ss.android.essay.base.app;

import com.bytedance.common.utility.DigestUtils;
import com.bytedance.common.utility.Logger;
import com.ss.android.common.util.NetworkUtils;

import java.io.File;

/**
 * Downloads the picture laid over shared avatars (the settings' watermark) into a folder of the
 * app, under the MD5 of its URL, unless it is there already.
 */
public class ShareImageTask extends Thread {
    final AppData appData;
    final String url;
    final String dirPath;

    ShareImageTask(AppData appData, String url, String dirPath) {
        super("ShareImageTask");
        this.appData = appData;
        this.url = url;
        this.dirPath = dirPath;
    }

    @Override
    public void run() {
        String fileName = DigestUtils.digest(url);
        if (fileName == null || new File(dirPath, fileName).isFile()) {
            return;
        }
        try {
            // Any Throwable is caught and logged as a warning, so a failed download only ends this
            // thread.
            NetworkUtils.downloadFile(-1, url, dirPath, null, fileName, null, null, null, null, null, null);
        } catch (Throwable t) {
            Logger.w("ShareImageTask", "download watermark failed: " + t);
        }
    }
}
