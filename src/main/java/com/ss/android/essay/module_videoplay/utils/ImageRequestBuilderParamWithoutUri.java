/*
 * Holds nine ImageRequestBuilder options with no source Uri, so one option set can be applied to
 * many URIs. Instances come only from emptyParam, since the constructor is private;
 * fromImageRequestBuilder also starts from emptyParam and then copies an existing builder's
 * options in. The fluent setters change that same instance and return it.
 * generateImageRequestBuilder opens a new builder for a given Uri and copies all nine options onto
 * it, and FrescoHelper.getImageRequests does this once per URL.
 */
package com.ss.android.essay.module_videoplay.utils;

import android.net.Uri;

import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ImageRequestBuilderParamWithoutUri {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stands for the whole rotation setting as one flag: fromImageRequestBuilder takes it from the
     * rotation options' useImageMetadata(), and generateImageRequestBuilder writes it back through
     * setAutoRotateEnabled, so other rotation settings are not carried.
     */
    private boolean mAutoRotateEnabled;
    private ImageRequest.CacheChoice mCacheChoice;
    private ImageDecodeOptions mImageDecodeOptions;
    private boolean mLocalThumbnailPreviewsEnabled;
    private ImageRequest.RequestLevel mLowestPermittedRequestLevel;
    private Postprocessor mPostprocessor;
    private boolean mProgressiveRenderingEnabled;
    private Priority mRequestPriority;
    private ResizeOptions mResizeOptions;

    /**
     * Each call returns a new, independently mutable instance holding the constructor defaults.
     */
    public static ImageRequestBuilderParamWithoutUri emptyParam() {
        return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 4919, new Class[0], ImageRequestBuilderParamWithoutUri.class) ? (ImageRequestBuilderParamWithoutUri) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 4919, new Class[0], ImageRequestBuilderParamWithoutUri.class) : new ImageRequestBuilderParamWithoutUri();
    }

    /**
     * builder must not be null, since its getters are called on it directly; the options land in a
     * fresh emptyParam() instance.
     */
    public static ImageRequestBuilderParamWithoutUri fromImageRequestBuilder(ImageRequestBuilder builder) {
        return PatchProxy.isSupport(new Object[]{builder}, null, changeQuickRedirect, true, 4920, new Class[]{ImageRequestBuilder.class}, ImageRequestBuilderParamWithoutUri.class) ? (ImageRequestBuilderParamWithoutUri) PatchProxy.accessDispatch(new Object[]{builder}, null, changeQuickRedirect, true, 4920, new Class[]{ImageRequestBuilder.class}, ImageRequestBuilderParamWithoutUri.class) : emptyParam().setLowestPermittedRequestLevel(builder.getLowestPermittedRequestLevel()).setAutoRotateEnabled(builder.getRotationOptions().useImageMetadata()).setResizeOptions(builder.getResizeOptions()).setImageDecodeOptions(builder.getImageDecodeOptions()).setCacheChoice(builder.getCacheChoice()).setProgressiveRenderingEnabled(builder.isProgressiveRenderingEnabled()).setLocalThumbnailPreviewsEnabled(builder.isLocalThumbnailPreviewsEnabled()).setRequestPriority(builder.getRequestPriority()).setPostprocessor(builder.getPostprocessor());
    }

    /**
     * param must not be null, as its fields are read directly; the builder is returned unbuilt so
     * callers can adjust it further, and FrescoHelper calls build() on it right away.
     */
    public static ImageRequestBuilder generateImageRequestBuilder(ImageRequestBuilderParamWithoutUri param, Uri uri) {
        return PatchProxy.isSupport(new Object[]{param, uri}, null, changeQuickRedirect, true, 4921, new Class[]{ImageRequestBuilderParamWithoutUri.class, Uri.class}, ImageRequestBuilder.class) ? (ImageRequestBuilder) PatchProxy.accessDispatch(new Object[]{param, uri}, null, changeQuickRedirect, true, 4921, new Class[]{ImageRequestBuilderParamWithoutUri.class, Uri.class}, ImageRequestBuilder.class) : ImageRequestBuilder.newBuilderWithSource(uri).setLowestPermittedRequestLevel(param.mLowestPermittedRequestLevel).setAutoRotateEnabled(param.mAutoRotateEnabled).setResizeOptions(param.mResizeOptions).setImageDecodeOptions(param.mImageDecodeOptions).setCacheChoice(param.mCacheChoice).setProgressiveRenderingEnabled(param.mProgressiveRenderingEnabled).setLocalThumbnailPreviewsEnabled(param.mLocalThumbnailPreviewsEnabled).setRequestPriority(param.mRequestPriority).setPostprocessor(param.mPostprocessor);
    }

    private ImageRequestBuilderParamWithoutUri() {
        this.mLowestPermittedRequestLevel = ImageRequest.RequestLevel.FULL_FETCH;
        this.mAutoRotateEnabled = false;
        // A null resize options or postprocessor reaches the builder as is, meaning no resizing
        // and no postprocessing.
        this.mResizeOptions = null;
        this.mImageDecodeOptions = ImageDecodeOptions.defaults();
        this.mCacheChoice = ImageRequest.CacheChoice.DEFAULT;
        this.mProgressiveRenderingEnabled = false;
        this.mLocalThumbnailPreviewsEnabled = false;
        this.mRequestPriority = Priority.HIGH;
        this.mPostprocessor = null;
    }

    /**
     * Each setter stores its argument as given, without null checks, and returns this; changes to
     * a shared instance therefore affect every request generateImageRequestBuilder makes from it
     * afterwards.
     */
    public ImageRequestBuilderParamWithoutUri setLowestPermittedRequestLevel(ImageRequest.RequestLevel lowestPermittedRequestLevel) {
        this.mLowestPermittedRequestLevel = lowestPermittedRequestLevel;
        return this;
    }

    public ImageRequestBuilderParamWithoutUri setAutoRotateEnabled(boolean autoRotateEnabled) {
        this.mAutoRotateEnabled = autoRotateEnabled;
        return this;
    }

    public ImageRequestBuilderParamWithoutUri setResizeOptions(ResizeOptions resizeOptions) {
        this.mResizeOptions = resizeOptions;
        return this;
    }

    public ImageRequestBuilderParamWithoutUri setImageDecodeOptions(ImageDecodeOptions imageDecodeOptions) {
        this.mImageDecodeOptions = imageDecodeOptions;
        return this;
    }

    public ImageRequestBuilderParamWithoutUri setProgressiveRenderingEnabled(boolean progressiveRenderingEnabled) {
        this.mProgressiveRenderingEnabled = progressiveRenderingEnabled;
        return this;
    }

    public ImageRequestBuilderParamWithoutUri setLocalThumbnailPreviewsEnabled(boolean localThumbnailPreviewsEnabled) {
        this.mLocalThumbnailPreviewsEnabled = localThumbnailPreviewsEnabled;
        return this;
    }

    /**
     * The priority set here applies to every request generated from this instance, one per URL in
     * FrescoHelper.
     */
    public ImageRequestBuilderParamWithoutUri setRequestPriority(Priority requestPriority) {
        this.mRequestPriority = requestPriority;
        return this;
    }

    public ImageRequestBuilderParamWithoutUri setPostprocessor(Postprocessor postprocessor) {
        this.mPostprocessor = postprocessor;
        return this;
    }

    public ImageRequestBuilderParamWithoutUri setCacheChoice(ImageRequest.CacheChoice cacheChoice) {
        this.mCacheChoice = cacheChoice;
        return this;
    }
}
