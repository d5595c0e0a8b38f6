/*
 * A Runnable that ShareHandler.downloadThumbnail runs on a background thread to prefetch one share
 * thumbnail into the given image cache. All inputs are fixed at construction. The owner is stored
 * but never read in run.
 */
package com.ss.android.essay.base.web.handlers;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.image.ImageCacheManager;
import com.ss.android.image.ImageInfo;

class ThumbDownloadTask implements Runnable {

    public static ChangeQuickRedirect quickRedirect;
    final Context context;
    final ImageInfo imageInfo;
    final ImageCacheManager imageCache;
    final ShareHandler owner;

    ThumbDownloadTask(ShareHandler owner, Context context, ImageInfo imageInfo, ImageCacheManager imageCache) {
        this.owner = owner;
        this.context = context;
        this.imageInfo = imageInfo;
        this.imageCache = imageCache;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 4498, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 4498, new Class[0], Void.TYPE);
        } else {
            // Performs the whole prefetch on this worker thread, passing true as the last
            // argument; nothing is reported back to the owner.
            ImageCacheManager.prefetchImage(context, imageInfo, imageCache, true);
        }
    }

}
