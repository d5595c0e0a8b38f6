/*
 * Runnable that prefetches one image when run, passing the stored context, ImageInfo and
 * ImageCacheManager to ImageCacheManager.prefetchImage with true as the last argument. The work
 * happens on whichever thread runs it.
 */
package com.ss.android.essay.base.web;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.image.ImageCacheManager;
import com.ss.android.image.ImageInfo;

public class ImageSaveTask
    implements Runnable
{
    final AppAdJsBridge owner;
    final Context context;
    final ImageInfo imageInfo;
    final ImageCacheManager callback;

    /**
     * Package-private constructor. The context, image info and cache manager are kept as final
     * fields and read only when run is called.
     */
    ImageSaveTask(AppAdJsBridge appadjsbridge, Context context1, ImageInfo imageinfo, ImageCacheManager imagecachemanager)
    {
        owner = appadjsbridge;
        context = context1;
        imageInfo = imageinfo;
        callback = imagecachemanager;
    }

    public static ChangeQuickRedirect patchRedirect;
    @Override
    public void run()
    {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4525, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4525, new Class[0], Void.TYPE); 
        } else
        {
            ImageCacheManager.prefetchImage(context, imageInfo, callback, true);
        }
    }
}
