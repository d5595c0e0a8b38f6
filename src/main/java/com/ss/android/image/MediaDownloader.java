/*
 * Runs a video download at most twice: first into the paths the buffers hold, then, if that fails,
 * into the shared slot that the callback writes into those same buffers.
 */
package com.ss.android.image;

import android.content.Context;

import com.ss.android.common.util.DownloadCallback;
import com.ss.android.common.util.DownloadErrorCallback;
import com.ss.android.newmedia.AppUtil;

/**
 * Downloads a video that the image loader shows in GIF mode. The target (directory, fallback
 * directory, file name) is passed in buffers: when the video's own slot can't be written, the
 * callback moves the buffers to the shared slot for failed videos and the download runs there.
 */
public class MediaDownloader {
    public static boolean downloadVideo(Context context, int maxSize, String uri, String urlList,
                                        StringBuffer dir, StringBuffer fallbackDir, StringBuffer name,
                                        DownloadCallback<String> progress, String key,
                                        DownloadErrorCallback errorCallback, VideoDownloadCallback callback) throws Throwable {
        // The buffers are read with toString() at each call, so the retry sees whatever
        // useFallbackSlot() has just written.
        boolean ok = AppUtil.downloadImage(context, maxSize, uri, urlList, dir.toString(), fallbackDir.toString(),
                name.toString(), progress, key, errorCallback);
        // There is no retry on success, without a callback, or when the error callback reports
        // that the download was canceled.
        if (ok || callback == null || (errorCallback != null && errorCallback.isCanceled())) {
            return ok;
        }
        callback.useFallbackSlot();
        return AppUtil.downloadImage(context, maxSize, uri, urlList, dir.toString(), fallbackDir.toString(),
                name.toString(), progress, key, errorCallback);
    }
}
