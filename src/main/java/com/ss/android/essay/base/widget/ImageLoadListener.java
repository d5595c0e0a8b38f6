/*
 * A Fresco controller listener for one page of the large-image pager that reacts to how that
 * page's image load ends. On success it hides the page's progress bar, passes the decoded width
 * and height to the photo view, and enables the dialog's save button. On failure it only hides the
 * progress bar and leaves the save button as it was.
 */
package com.ss.android.essay.base.widget;

import android.graphics.drawable.Animatable;
import android.view.View;

import com.facebook.imagepipeline.image.ImageInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 大图 Image Load Listener
 */
public class ImageLoadListener extends com.facebook.drawee.controller.BaseControllerListener<ImageInfo> {
    
    /**
     * The adapter, used to reach its dialog and that dialog's save button.
     */
    final LargeImageDialog.ImagePagerAdapter holder;
    /**
     * The page holder whose progress bar and photo view are updated.
     */
    final LargeImageDialog.ImageItemHolder callback;
    public static ChangeQuickRedirect quickRedirect;
    
    ImageLoadListener(LargeImageDialog.ImagePagerAdapter imagePagerAdapter, LargeImageDialog.ImageItemHolder imageItemHolder) {
        holder = imagePagerAdapter;
        callback = imageItemHolder;
    }
    
    @Override
    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
        if (PatchProxy.isSupport(new Object[]{id, imageInfo, animatable}, this, quickRedirect, false, 4631, new Class[]{String.class, ImageInfo.class, Animatable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{id, imageInfo, animatable}, this, quickRedirect, false, 4631, new Class[]{String.class, ImageInfo.class, Animatable.class}, Void.TYPE);
        } else {
            super.onFinalImageSet(id, imageInfo, animatable);
            callback.progressBar.setVisibility(View.GONE);
            callback.photoView.setImageSize(imageInfo.getWidth(), imageInfo.getHeight());
            // Saving is enabled only after an image has finished loading.
            holder.dialog.setViewEnabled(holder.dialog.saveButton, true);
        }
    }
    
    @Override
    public void onFailure(String id, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{id, throwable}, this, quickRedirect, false, 4632, new Class[]{String.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{id, throwable}, this, quickRedirect, false, 4632, new Class[]{String.class, Throwable.class}, Void.TYPE);
        } else {
            super.onFailure(id, throwable);
            callback.progressBar.setVisibility(View.GONE);
        }
    }
}
