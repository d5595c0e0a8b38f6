/*
 * Shows one post image, choosing between a large image and its thumbnail and between two views.
 * display asks ImageLoader.chooseImageInfo which image to show, based on the network type and on
 * whether the thumbnail is already in the disk cache. A giant image goes to GiantImageView through
 * showImage, while anything else hides that view and is handed to the ImageLoader built around the
 * SimpleDraweeView. showImage may skip the download on some networks and show a reload placeholder
 * instead; otherwise it sizes the giant view with resolveLayoutParams, calls the onSizeResolved
 * hook, and binds the image with a resize request from buildImageRequest.
 */
package com.ss.android.essay.base.image;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.common.utility.UIUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.imageloader.GiantImageView;
import com.ss.android.image.ImageInfo;
import com.ss.android.image.ImageUrlEntry;
import com.ss.android.image.LoadImagePolicy;

import java.util.List;

public class ImageDisplayController {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Loader for the SimpleDraweeView; display hands it every image that is not giant.
     */
    private ImageLoader baseController;
    private GiantImageView giantImageView;
    private SimpleDraweeView imageView;
    private Context context;

    /**
     * All three arguments are required; a null one throws IllegalArgumentException before the view
     * and context fields are assigned.
     */
    public ImageDisplayController(Context context, SimpleDraweeView imageView, GiantImageView giantImageView) {
        this.baseController = new ImageLoader(context, imageView);
        if (context == null) {
            throw new IllegalArgumentException("context is null!");
        } else if (imageView == null) {
            throw new IllegalArgumentException("image view is null!");
        } else if (giantImageView == null) {
            throw new IllegalArgumentException("giant image view is null");
        } else {
            this.giantImageView = giantImageView;
            this.imageView = imageView;
            this.context = context;
        }
    }

    public void display(ImageInfo largeImage, boolean forceLarge, ImageInfo thumbnail, int forceResizeWidth, int forceResizeHeight, com.facebook.drawee.drawable.ScalingUtils.ScaleType scaleType, View.OnClickListener onClickListner) {
        if (PatchProxy.isSupport(new Object[]{largeImage, new Byte(forceLarge ? (byte) 1 : (byte) 0), thumbnail, new Integer(forceResizeWidth), new Integer(forceResizeHeight), scaleType, onClickListner}, this, changeQuickRedirect, false, 2529, new Class[]{ImageInfo.class, Boolean.TYPE, ImageInfo.class, Integer.TYPE, Integer.TYPE, com.facebook.drawee.drawable.ScalingUtils.ScaleType.class, View.OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{largeImage, new Byte(forceLarge ? (byte) 1 : (byte) 0), thumbnail, new Integer(forceResizeWidth), new Integer(forceResizeHeight), scaleType, onClickListner}, this, changeQuickRedirect, false, 2529, new Class[]{ImageInfo.class, Boolean.TYPE, ImageInfo.class, Integer.TYPE, Integer.TYPE, com.facebook.drawee.drawable.ScalingUtils.ScaleType.class, View.OnClickListener.class}, Void.TYPE);
            return;
        }
        // The thumbnail's cache state is computed once and passed on, so chooseImageInfo and the
        // later load decisions use the same value.
        boolean thumbnailInDiskCache = ImageLoader.isInDiskCache(getImageUri(thumbnail));
        ImageInfo chosenInfo = ImageLoader.chooseImageInfo(largeImage, forceLarge, thumbnail, NetworkUtils.getNetworkType(this.context), thumbnailInDiskCache);
        // Visibility 0 is VISIBLE and 8 is GONE, so for a giant image only the giant view is
        // shown.
        if (isGiant(chosenInfo)) {
            this.giantImageView.setVisibility(0);
            this.imageView.setVisibility(8);
            showImage(largeImage, forceLarge, thumbnail, forceResizeWidth, forceResizeHeight, onClickListner, chosenInfo, thumbnailInDiskCache);
            return;
        }
        // Only the giant view is hidden here; this method does not change the SimpleDraweeView's
        // visibility.
        this.giantImageView.setVisibility(8);
        this.baseController.loadImageWithInfo(largeImage, forceLarge, thumbnail, forceResizeWidth, forceResizeHeight, scaleType, onClickListner, chosenInfo, thumbnailInDiskCache);
    }

    /**
     * Draws into the giant view. chosenImageInfo is the image to load, while largeImage and
     * thumbnail are used to size the view and to build the click listener.
     */
    public void showImage(ImageInfo largeImage, boolean forceLarge, ImageInfo thumbnail, int forceResizeWidth, int forceResizeHeight, View.OnClickListener onClickListener, ImageInfo chosenImageInfo, boolean thumbnailInDiskCache) {
        if (PatchProxy.isSupport(new Object[]{largeImage, new Byte(forceLarge ? (byte) 1 : (byte) 0), thumbnail, new Integer(forceResizeWidth), new Integer(forceResizeHeight), onClickListener, chosenImageInfo, new Byte(thumbnailInDiskCache ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2530, new Class[]{ImageInfo.class, Boolean.TYPE, ImageInfo.class, Integer.TYPE, Integer.TYPE, View.OnClickListener.class, ImageInfo.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{largeImage, new Byte(forceLarge ? (byte) 1 : (byte) 0), thumbnail, new Integer(forceResizeWidth), new Integer(forceResizeHeight), onClickListener, chosenImageInfo, new Byte(thumbnailInDiskCache ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2530, new Class[]{ImageInfo.class, Boolean.TYPE, ImageInfo.class, Integer.TYPE, Integer.TYPE, View.OnClickListener.class, ImageInfo.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        Uri imageUri = getImageUri(chosenImageInfo);
        // The download policy is checked only when the large image was not forced and the
        // thumbnail is not already cached.
        if (!(forceLarge || thumbnailInDiskCache)) {
            LoadImagePolicy loadImagePolicy = LoadImagePolicy.ALWAYS;
            int pref = AppData.inst().getLoadImagePref();
            NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType(this.context);
            // Wi-Fi, no network, 4G, or a preference of 1 keep ALWAYS. On any other network type a
            // preference of 0 gives NEVER, and every other preference stays ALWAYS.
            if (!(networkType == NetworkUtils.NetworkType.WIFI || networkType == NetworkUtils.NetworkType.NONE || networkType == NetworkUtils.NetworkType.MOBILE_4G || pref == 1)) {
                if (pref == 0) {
                    loadImagePolicy = LoadImagePolicy.NEVER;
                } else {
                    loadImagePolicy = LoadImagePolicy.ALWAYS;
                }
            }
            boolean fullImageInDiskCache = ImageLoader.isInDiskCache(imageUri);
            // NEVER blocks the load only when the chosen image is not already in the disk cache; a
            // cached image is still shown.
            if (loadImagePolicy == LoadImagePolicy.NEVER && !fullImageInDiskCache) {
                showReloadPlaceholder();
                // The listener is built from this controller and the original display arguments
                // rather than from the chosen image.
                this.giantImageView.setOnImageClickListener(new ImageClickListener(this, largeImage, thumbnail, forceResizeWidth, forceResizeHeight, onClickListener));
                return;
            }
        }
        // Nothing is sized or bound when no width was given or the chosen image has no URL.
        if (forceResizeWidth > 0 && imageUri != null) {
            ViewGroup.LayoutParams layoutParams = resolveLayoutParams(largeImage, forceLarge, forceResizeWidth, forceResizeHeight, chosenImageInfo);
            onSizeResolved(chosenImageInfo, layoutParams.width, layoutParams.height);
            setImage(chosenImageInfo);
            if (onClickListener != null) {
                this.giantImageView.setOnImageClickListener(onClickListener);
            }
        }
    }

    /**
     * Returns the URI of the first entry of the image's URL list, or null for a null image or an
     * empty list.
     */
    private Uri getImageUri(ImageInfo imageInfo) {
        if (PatchProxy.isSupport(new Object[]{imageInfo}, this, changeQuickRedirect, false, 2531, new Class[]{ImageInfo.class}, Uri.class)) {
            return (Uri) PatchProxy.accessDispatch(new Object[]{imageInfo}, this, changeQuickRedirect, false, 2531, new Class[]{ImageInfo.class}, Uri.class);
        } else if (imageInfo != null) {
            List<ImageUrlEntry> entries = ImageInfo.extractImageUrlList("", imageInfo.mUrlList);
            if (!(entries == null || entries.isEmpty())) {
                return Uri.parse(entries.get(0).url);
            }
        }
        return null;
    }

    private boolean isGiant(ImageInfo imageInfo) {
        if (PatchProxy.isSupport(new Object[]{imageInfo}, this, changeQuickRedirect, false, 2532, new Class[]{ImageInfo.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{imageInfo}, this, changeQuickRedirect, false, 2532, new Class[]{ImageInfo.class}, Boolean.TYPE)).booleanValue();
        }
        return GiantImageView.isGiantImage(imageInfo);
    }

    /**
     * Sets the giant view to a fixed 240 x 120 dp box holding the reload drawable, reusing its
     * existing layout params when present, and makes it visible.
     */
    private void showReloadPlaceholder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2533, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2533, new Class[0], Void.TYPE);
            return;
        }
        ViewGroup.LayoutParams layoutParams = this.giantImageView.getLayoutParams();
        int realWidth = (int) UIUtils.dip2Px(this.context, 240.0f);
        int realHeight = (int) UIUtils.dip2Px(this.context, 120.0f);
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(realWidth, realHeight);
        } else {
            layoutParams.width = realWidth;
            layoutParams.height = realHeight;
        }
        this.giantImageView.setLayoutParams(layoutParams);
        this.giantImageView.setPlaceholderImage(R.drawable.list_image_reload_placeholder);
        this.giantImageView.setImageURI("");
        this.giantImageView.setVisibility(0);
    }

    /**
     * Sizes the giant view and returns the params it applied. The forced size is used as given
     * when the large image was forced, when the chosen image is not the large image object itself,
     * or when the chosen image is null or has zero width. Otherwise the width is two thirds of
     * forceResizeWidth and the height keeps the image's aspect ratio. For example, a width of 900
     * gives 600, and a 1000 x 3000 image then gets 3000 * 600 / 1000 = 1800, with integer division
     * truncating.
     */
    public ViewGroup.LayoutParams resolveLayoutParams(ImageInfo largeImageInfo, boolean forceLarge, int forceResizeWidth, int forceResizeHeight, ImageInfo chosenImageInfo) {
        if (PatchProxy.isSupport(new Object[]{largeImageInfo, new Byte(forceLarge ? (byte) 1 : (byte) 0), new Integer(forceResizeWidth), new Integer(forceResizeHeight), chosenImageInfo}, this, changeQuickRedirect, false, 2534, new Class[]{ImageInfo.class, Boolean.TYPE, Integer.TYPE, Integer.TYPE, ImageInfo.class}, ViewGroup.LayoutParams.class)) {
            return (ViewGroup.LayoutParams) PatchProxy.accessDispatch(new Object[]{largeImageInfo, new Byte(forceLarge ? (byte) 1 : (byte) 0), new Integer(forceResizeWidth), new Integer(forceResizeHeight), chosenImageInfo}, this, changeQuickRedirect, false, 2534, new Class[]{ImageInfo.class, Boolean.TYPE, Integer.TYPE, Integer.TYPE, ImageInfo.class}, ViewGroup.LayoutParams.class);
        }
        ViewGroup.LayoutParams layoutParams = this.giantImageView.getLayoutParams();
        if (forceLarge || chosenImageInfo != largeImageInfo || chosenImageInfo == null || chosenImageInfo.mWidth == 0) {
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(forceResizeWidth, forceResizeHeight);
            } else {
                layoutParams.width = forceResizeWidth;
                layoutParams.height = forceResizeHeight;
            }
        } else {
            int expectedWidth = (int) ((((double) forceResizeWidth) * 2.0d) / 3.0d);
            int expectedHeight = (chosenImageInfo.mHeight * expectedWidth) / chosenImageInfo.mWidth;
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(expectedWidth, expectedHeight);
            } else {
                layoutParams.width = expectedWidth;
                layoutParams.height = expectedHeight;
            }
        }
        this.giantImageView.setLayoutParams(layoutParams);
        return layoutParams;
    }

    /**
     * Empty hook that showImage calls after the giant view's layout params are set, passing the
     * width and height it applied.
     */
    public void onSizeResolved(ImageInfo chosenImageInfo, int iVisibleWidth, int iVisibleHeight) {
    }

    public void setImage(ImageInfo imageInfo) {
        if (PatchProxy.isSupport(new Object[]{imageInfo}, this, changeQuickRedirect, false, 2535, new Class[]{ImageInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imageInfo}, this, changeQuickRedirect, false, 2535, new Class[]{ImageInfo.class}, Void.TYPE);
        } else {
            // The request config is null when the image has no usable size, and it is passed to
            // bindImage as it is.
            ImageRequestUtils.bindImage(this.giantImageView, imageInfo, buildImageRequest(imageInfo));
        }
    }

    /**
     * Returns null for a null image or any non-positive dimension; otherwise it returns a config
     * whose resize options are the image's own width and height.
     */
    public ImageRequestConfig buildImageRequest(ImageInfo imageInfo) {
        if (PatchProxy.isSupport(new Object[]{imageInfo}, this, changeQuickRedirect, false, 2536, new Class[]{ImageInfo.class}, ImageRequestConfig.class)) {
            return (ImageRequestConfig) PatchProxy.accessDispatch(new Object[]{imageInfo}, this, changeQuickRedirect, false, 2536, new Class[]{ImageInfo.class}, ImageRequestConfig.class);
        } else if (imageInfo == null || imageInfo.mWidth <= 0 || imageInfo.mHeight <= 0) {
            return null;
        } else {
            return ImageRequestConfig.create().setResizeOptions(new ResizeOptions(imageInfo.mWidth, imageInfo.mHeight));
        }
    }
}
