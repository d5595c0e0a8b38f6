/*
 * Shows images in a SimpleDraweeView and cuts long ones to their top part. An image counts as long
 * when its height exceeds maxHeight or is more than twice its width. Both overrides apply this
 * same test, so onSizeResolved fixes the view at 600 px tall and reveals the crop indicator for
 * exactly the images that setImageController requests through a CutLongImagePostprocessor cutting
 * at 600 rows. Images that are not long keep the inherited loading, and the crop indicator is
 * hidden for them.
 */
package com.ss.android.essay.base.image;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.image.ImageInfo;

public class LongImageController extends ImageLoader {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shown only while the current image is treated as long; the constructor rejects null.
     */
    private final View cropIndicator;
    /**
     * Height threshold taken from the app configuration, with 2000 used when the configured value
     * is 0.
     */
    private final int maxHeight;
    /**
     * A height above twice the width counts as long regardless of maxHeight: a 500 x 1200 image is
     * long because 1200 > 1000.
     */
    private final int sizeRatio = 2;

    public LongImageController(Context context, SimpleDraweeView imageView, View cropIndicator) {
        super(context, imageView);
        if (cropIndicator == null) {
            throw new IllegalArgumentException("image crop indicator is null!");
        }
        this.cropIndicator = cropIndicator;
        int configMaxHeight = AppData.inst().getMaxGlImageHeight();
        if (configMaxHeight == 0) {
            configMaxHeight = 2000;
        }
        this.maxHeight = configMaxHeight;
    }

    @Override
    public void onSizeResolved(ImageInfo chosenImageInfo, int iVisibleWidth, int iVisibleHeight) {
        if (PatchProxy.isSupport(new Object[]{chosenImageInfo, new Integer(iVisibleWidth), new Integer(iVisibleHeight)}, this, changeQuickRedirect, false, 2489, new Class[]{ImageInfo.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{chosenImageInfo, new Integer(iVisibleWidth), new Integer(iVisibleHeight)}, this, changeQuickRedirect, false, 2489, new Class[]{ImageInfo.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onSizeResolved(chosenImageInfo, iVisibleWidth, iVisibleHeight);
        if (chosenImageInfo.mHeight > this.maxHeight || chosenImageInfo.mHeight > chosenImageInfo.mWidth * this.sizeRatio) {
            ViewGroup.LayoutParams layoutParams = this.imageView.getLayoutParams();
            if (layoutParams == null) {
                // 600 matches the cut height used in setImageController, so the view is as tall as
                // the cropped bitmap; the visible width is kept.
                layoutParams = new ViewGroup.LayoutParams(iVisibleWidth, 600);
            } else {
                layoutParams.width = iVisibleWidth;
                layoutParams.height = 600;
            }
            this.imageView.setLayoutParams(layoutParams);
            this.cropIndicator.setVisibility(0);
        } else {
            this.cropIndicator.setVisibility(8);
        }
    }

    @Override
    public void setImageController(ImageInfo imageInfo) {
        if (PatchProxy.isSupport(new Object[]{imageInfo}, this, changeQuickRedirect, false, 2490, new Class[]{ImageInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imageInfo}, this, changeQuickRedirect, false, 2490, new Class[]{ImageInfo.class}, Void.TYPE);
        } else if (imageInfo.mHeight > this.maxHeight || imageInfo.mHeight > imageInfo.mWidth * this.sizeRatio) {
            // The image key becomes the postprocessor's cache key base, so cropped results are
            // cached per image.
            ImageRequestConfig requestConfig = ImageRequestConfig.create().setPostprocessor(new CutLongImagePostprocessor(600, imageInfo.mKey));
            // Resize options are set only when both dimensions are known; a zero width or height
            // leaves the request unresized.
            if (!(imageInfo.mWidth == 0 || imageInfo.mHeight == 0)) {
                requestConfig.setResizeOptions(new ResizeOptions(imageInfo.mWidth, imageInfo.mHeight));
            }
            // Autoplay is enabled, and the view's current controller is passed as the old one.
            ImageLoadBuilder builder = ImageLoadBuilder.create().setAutoPlay(true).setOldController(this.imageView.getController());
            ImageViewBinder.bindImage(this.imageView, imageInfo, requestConfig, builder);
        } else {
            super.setImageController(imageInfo);
        }
    }
}
