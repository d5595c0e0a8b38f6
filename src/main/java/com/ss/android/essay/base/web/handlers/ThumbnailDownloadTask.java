/*
 * Downloads one share thumbnail into the image cache on the background thread that
 * SharePanelHandler.cacheThumbnail starts. All inputs are fixed in the constructor, and run makes
 * a single prefetchImage call with the stored context, image info and cache manager.
 */
package com.ss.android.essay.base.web.handlers;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.image.ImageCacheManager;
import com.ss.android.image.ImageInfo;

public class ThumbnailDownloadTask implements Runnable {
    public static ChangeQuickRedirect quickRedirect;
    final Context context;
    final ImageInfo imageInfo;
    final SharePanelHandler panel;
    final ImageCacheManager thumbnailCache;

    /**
     * Package-private, so only code in this package creates it; the fields are final and never
     * change after this.
     */
    ThumbnailDownloadTask(SharePanelHandler sharePanelHandler, Context context, ImageInfo imageInfo, ImageCacheManager imageCacheManager) {
        this.panel = sharePanelHandler;
        this.context = context;
        this.imageInfo = imageInfo;
        this.thumbnailCache = imageCacheManager;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 4478, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 4478, new Class[0], Void.TYPE);
        } else {
            ImageCacheManager.prefetchImage(this.context, this.imageInfo, this.thumbnailCache, true);
        }
    }
}
