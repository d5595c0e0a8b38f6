/*
 * Click listener that repeats a display request on its ImageDisplayController, using the image,
 * thumbnail, position, index and nested click listener captured when the listener was created.
 */
package com.ss.android.essay.base.image;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.image.ImageInfo;

public class ImageClickListener implements View.OnClickListener {

    public static ChangeQuickRedirect patchRedirect;

    final ImageDisplayController host;
    final ImageInfo imageInfo;
    final ImageInfo thumbnailInfo;
    final int position;
    final int index;
    final View.OnClickListener listener;

    ImageClickListener(ImageDisplayController host, ImageInfo imageInfo, ImageInfo thumbnailInfo, int position, int index, View.OnClickListener listener) {
        this.host = host;
        this.imageInfo = imageInfo;
        this.thumbnailInfo = thumbnailInfo;
        this.position = position;
        this.index = index;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 2528, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 2528, new Class[]{View.class}, void.class);
            return;
        }

        // The arguments come from fields fixed at construction, not from the clicked view, which
        // is used only by a patch. The second argument is always true and the sixth always null.
        host.display(imageInfo, true, thumbnailInfo, position, index, null, listener);
    }
}
