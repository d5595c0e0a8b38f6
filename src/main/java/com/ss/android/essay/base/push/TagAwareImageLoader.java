/*
 * Extends the shared image loader so that each displayed ImageView is tagged with the key of the
 * image requested for it. After the normal load has been started, a view with no image key gets
 * its background drawable set to level 1. A push image view whose bitmap is not yet cached is
 * cleared, so an earlier image does not stay on screen.
 */
package com.ss.android.essay.base.push;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.DownloadErrorCallback;
import com.ss.android.image.CachePaths;
import com.ss.android.image.ImageInfo;
import com.ss.android.image.ImageLoader;

public class TagAwareImageLoader extends ImageLoader {
    public static ChangeQuickRedirect patchRedirect;

    public TagAwareImageLoader(Context context, DownloadErrorCallback downloadErrorCallback, int queueSize, int threadCount, int cacheSize, CachePaths cachePaths, int width, int height) {
        super(context, downloadErrorCallback, queueSize, threadCount, cacheSize, cachePaths, width, height);
    }

    @Override
    public void displayImage(ImageView imageView, ImageInfo imageInfo, boolean force) {
        if (PatchProxy.isSupport(new Object[]{imageView, imageInfo, new Byte(force ? (byte) 1 : 0)}, this, patchRedirect, false, 3827, new Class[]{ImageView.class, ImageInfo.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imageView, imageInfo, new Byte(force ? (byte) 1 : 0)}, this, patchRedirect, false, 3827, new Class[]{ImageView.class, ImageInfo.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The base load is started first; the tagging and clearing below only adjust the view
        // after that.
        super.displayImage(imageView, imageInfo, force);
        String str = null;
        if (imageInfo != null) {
            str = imageInfo.mKey;
        }
        // The tag is overwritten on every call, and set to null when imageInfo is null, so it
        // always reflects the latest request for this view.
        imageView.setTag(str);
        Drawable background = imageView.getBackground();
        if (str == null) {
            if (background != null) {
                background.setLevel(1);
            }
        } else if (getBitmap(str) == null && (imageView instanceof PushNotifier.PushImageView)) {
            imageView.setImageBitmap(null);
        }
    }
}
