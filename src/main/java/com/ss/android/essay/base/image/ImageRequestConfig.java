/*
 * Holds Fresco ImageRequest options and copies them into an ImageRequestBuilder for a given URI.
 * Callers get an instance from create, may change the resize options and postprocessor through
 * chaining setters, and then pass it to buildRequest. Every other option keeps its field default:
 * full fetch, no auto-rotate, default decode options and cache choice, no progressive rendering or
 * local thumbnail previews, and high priority.
 */
package com.ss.android.essay.base.image;

import android.net.Uri;

import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Fresco的ImageRequest参数配置.
 */
public class ImageRequestConfig {
    /**
     * create and buildRequest are static, so they pass null as the PatchProxy target.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /** Fresco的ImageRequest中RequestLevel参数 */
    private ImageRequest.RequestLevel requestLevel = ImageRequest.RequestLevel.FULL_FETCH;
    /** Fresco的ImageRequest中autoRotateEnabled参数 */
    private boolean autoRotateEnabled = false;
    /** Fresco的ImageRequest中ResizeOptions参数 */
    private ResizeOptions resizeOptions = null;
    /** Fresco的ImageRequest中ImageDecodeOptions参数 */
    private ImageDecodeOptions decodeOptions = ImageDecodeOptions.defaults();
    /**
     * Cache choice handed to Fresco; it stays DEFAULT because no setter changes it.
     */
    private ImageRequest.CacheChoice cacheChoice = ImageRequest.CacheChoice.DEFAULT;
    /** Fresco的ImageRequest中progressiveRenderingEnabled参数 */
    private boolean progressiveRenderingEnabled = false;
    /** Fresco的ImageRequest中localThumbnailPreviewsEnabled参数 */
    private boolean localThumbnailPreviewsEnabled = false;
    /** Fresco的ImageRequest中priority参数 */
    private Priority requestPriority = Priority.HIGH;
    /** Fresco的ImageRequest中postprocessor参数 */
    private Postprocessor postprocessor = null;

    /**
     * The only way to get an instance, since the constructor is private; each call returns a new
     * config holding the defaults.
     */
    public static ImageRequestConfig create() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 2578, new Class[0], ImageRequestConfig.class)) {
            return (ImageRequestConfig) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 2578, new Class[0], ImageRequestConfig.class);
        }
        return new ImageRequestConfig();
    }

    private ImageRequestConfig() {

    }

    /**
     * 根据{@link ImageRequestConfig} 构造一个fresco的ImageRequest, 用于显示图片
     * @param uri 要显示图片的URI
     */
    public static ImageRequestBuilder buildRequest(ImageRequestConfig config, Uri uri) {
        // Returns the builder rather than a built request, so callers can add settings and must
        // call build themselves. A null config throws NullPointerException on the first field
        // read.
        if (PatchProxy.isSupport(new Object[]{config, uri}, null, changeQuickRedirect, true, 2580, new Class[]{ImageRequestConfig.class, Uri.class}, ImageRequestBuilder.class)) {
            return (ImageRequestBuilder) PatchProxy.accessDispatch(new Object[]{config, uri}, null, changeQuickRedirect, true, 2580, new Class[]{ImageRequestConfig.class, Uri.class}, ImageRequestBuilder.class);
        }
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri)
                .setLowestPermittedRequestLevel(config.requestLevel)
                .setAutoRotateEnabled(config.autoRotateEnabled)
                .setResizeOptions(config.resizeOptions)
                .setImageDecodeOptions(config.decodeOptions)
                .setCacheChoice(config.cacheChoice)
                .setProgressiveRenderingEnabled(config.progressiveRenderingEnabled)
                .setLocalThumbnailPreviewsEnabled(config.localThumbnailPreviewsEnabled)
                .setRequestPriority(config.requestPriority)
                .setPostprocessor(config.postprocessor);
        return builder;
    }

    /**
     * Null, the default, passes no resize options. Both setters return this, so they can be
     * chained after create.
     */
    public ImageRequestConfig setResizeOptions(ResizeOptions resizeOptions) {
        this.resizeOptions = resizeOptions;
        return this;
    }

    public ImageRequestConfig setPostprocessor(Postprocessor postprocessor) {
        this.postprocessor = postprocessor;
        return this;
    }
}
