/*
 * Background job that saves one image to saveDir/fileName through AppUtil.downloadImage and tells
 * the media gallery about the file. It then posts the boolean result to the given callback on the
 * owner's UI thread through ImageDownloader.CallbackRunnable.
 */
package com.ss.android.essay.base.image;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.image.ImageGalleryHelper;
import com.ss.android.image.ImageInfo;
import com.ss.android.newmedia.AppUtil;

import java.io.File;

public class ImageDownloadTask implements Runnable {

    public static ChangeQuickRedirect patchRedirect;

    final ImageDownloader owner;
    final ImageInfo image;
    final String saveDir;
    final String fileName;
    final ImageDownloader.DownloadCallback callback;

    ImageDownloadTask(ImageDownloader owner, ImageInfo image, String saveDir, String fileName, ImageDownloader.DownloadCallback callback) {
        this.owner = owner;
        this.image = image;
        this.saveDir = saveDir;
        this.fileName = fileName;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2585, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2585, new Class[0], void.class);
            return;
        }

        try {
            // An unsuccessful download returns false rather than throwing; the gallery is still
            // notified and the callback still receives false.
            boolean success = AppUtil.downloadImage(owner.activity, 31457280, image.mUri, ((ImageInfo) image).mUrlList, saveDir, null, fileName, null, null);
            ImageGalleryHelper.notifyGallery(owner.activity, saveDir + File.separator + fileName);
            owner.activity.runOnUiThread(new ImageDownloader.CallbackRunnable(success, callback));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
