/*
 * Saves the current essay's large image when the player's download action fires. It picks a GIF or
 * JPEG file name from the essay's flag, and logs a download event when the owning part has a
 * non-empty event id.
 */
package com.ss.android.essay.base.detail.comment;

import android.app.Activity;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.image.ImageDownloader;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.essay.mi_videoplay.callback.IDownloadActionListener;

public class DownloadActionListener implements IDownloadActionListener {

    final VideoDownloadPart parent;

    DownloadActionListener(VideoDownloadPart parent) {
        this.parent = parent;
    }


    public static ChangeQuickRedirect patchRedirect;

    @Override
    public void onDownload() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 783, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 783, new Class[0], Void.TYPE);
        } else if (parent.essay != null) {
            Essay essay = parent.essay;
            // parent.context3 must be an Activity; otherwise this cast throws ClassCastException.
            ImageDownloader downloader = new ImageDownloader((Activity) parent.context3);
            if (essay.mIsGif) {
                // The file name is the current time in milliseconds plus an extension. GIFs go
                // through downloadImage and everything else through downloadImageWithFallback.
                downloader.downloadImage(essay.mLargeImage, System.currentTimeMillis() + ".gif");
            } else {
                downloader.downloadImageWithFallback(essay.mLargeImage, System.currentTimeMillis() + ".jpg");
            }

            if (!StringUtils.isEmpty(parent.eventId)) {
                AppLogProxy.getInstance().onEvent(parent.context3, parent.eventId, "pic_download_button");
            }

        }
    }
}
