/*
 * Loads an image described by an ImageInfo into a SimpleDraweeView through Fresco, offering its
 * URLs in order as first-available requests. load has getImageRequests turn the info's URL list
 * into ImageRequests, each optionally shaped by an ImageRequestBuilderParamWithoutUri. It then
 * wraps the builder's existing ControllerListener so every event still reaches it, while
 * final-image and failure events also go to an IVideoHelperListener along with the info's GIF
 * flag. After the built controller is set on the view, setRetyManager swaps an EssayRetryManager
 * into it by reflection when tap-to-retry is enabled.
 */
package com.ss.android.essay.module_videoplay.utils;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.components.RetryManager;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.mi_videoplay.callback.IVideoHelperListener;
import com.ss.android.image.ImageInfo;
import com.ss.android.image.ImageUrlEntry;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state beyond the patch hook, and every entry point is static.
 */
public class FrescoHelper {
    /**
     * Robust patch hook that each static method here checks first through PatchProxy.isSupport,
     * returning the patched result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns without doing anything when draweeView or imageInfo is null; reqBuilderParam,
     * controllerBuilder and listener may each be null.
     */
    public static void load(SimpleDraweeView draweeView, ImageInfo imageInfo, ImageRequestBuilderParamWithoutUri reqBuilderParam, DraweeControllerBuilderWithoutImageRequest controllerBuilder, IVideoHelperListener listener) {
        if (PatchProxy.isSupport(new Object[]{draweeView, imageInfo, reqBuilderParam, controllerBuilder, listener}, null, changeQuickRedirect, true, 4916, new Class[]{SimpleDraweeView.class, ImageInfo.class, ImageRequestBuilderParamWithoutUri.class, DraweeControllerBuilderWithoutImageRequest.class, IVideoHelperListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{draweeView, imageInfo, reqBuilderParam, controllerBuilder, listener}, null, changeQuickRedirect, true, 4916, new Class[]{SimpleDraweeView.class, ImageInfo.class, ImageRequestBuilderParamWithoutUri.class, DraweeControllerBuilderWithoutImageRequest.class, IVideoHelperListener.class}, Void.TYPE);
            return;
        }
        boolean st_isGif = false;
        if (draweeView == null || imageInfo == null) {
            return;
        }
        if (imageInfo != null) {
            st_isGif = imageInfo.mIsGif;
        }
        // Copied into a final local so the anonymous listener below can capture it; it is the GIF
        // flag of the info, not of the decoded image.
        final boolean isGif = st_isGif;
        // With no builder supplied, Fresco.newDraweeControllerBuilder() is used as the controller builder.
        AbstractDraweeControllerBuilder builder = controllerBuilder == null ? Fresco.newDraweeControllerBuilder() : controllerBuilder.getControllerBuilder();
        // getImageRequests never returns null; when the info has no usable URL it returns an empty
        // array, which is passed on as null, so the controller gets no request.
        ImageRequest[] imageRequests = getImageRequests(reqBuilderParam, imageInfo);
        // The second argument true makes Fresco check its cache for each request before fetching
        // them in order.
        builder.setFirstAvailableImageRequests(imageRequests.length > 0 ? imageRequests : null, true);
        // Read before setControllerListener replaces it, so the wrapper below can keep forwarding
        // to whatever listener the caller's builder already had.
        final ControllerListener controllerListener = builder.getControllerListener();
        // Forwards every callback to the builder's previous listener and reports final/failure to the video helper
        builder.setControllerListener(new BaseControllerListener() {
            // Per-instance patch hook for the wrapper's methods, separate from the class's static
            // one.
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFinalImageSet(String id, Object imageInfo2, Animatable animatable) {
                if (PatchProxy.isSupport(new Object[]{id, imageInfo2, animatable}, this, changeQuickRedirect, false, 4910, new Class[]{String.class, Object.class, Animatable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{id, imageInfo2, animatable}, this, changeQuickRedirect, false, 4910, new Class[]{String.class, Object.class, Animatable.class}, Void.TYPE);
                    return;
                }
                // The builder's original listener is notified first and the video helper second,
                // so the helper sees the event after any caller-side handling.
                if (controllerListener != null) {
                    controllerListener.onFinalImageSet(id, imageInfo2, animatable);
                }
                if (listener != null) {
                    listener.onFinalImageSet(isGif);
                }
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{id, throwable}, this, changeQuickRedirect, false, 4911, new Class[]{String.class, Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{id, throwable}, this, changeQuickRedirect, false, 4911, new Class[]{String.class, Throwable.class}, Void.TYPE);
                    return;
                }
                if (controllerListener != null) {
                    controllerListener.onFailure(id, throwable);
                }
                if (listener != null) {
                    listener.onFailure(isGif);
                }
            }

            // Submit, intermediate and release events are only forwarded; the video helper hears
            // only about final and failure events.
            @Override
            public void onSubmit(String id, Object imageInfo2) {
                if (PatchProxy.isSupport(new Object[]{id, imageInfo2}, this, changeQuickRedirect, false, 4912, new Class[]{String.class, Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{id, imageInfo2}, this, changeQuickRedirect, false, 4912, new Class[]{String.class, Object.class}, Void.TYPE);
                } else if (controllerListener != null) {
                    controllerListener.onSubmit(id, imageInfo2);
                }
            }

            @Override
            public void onIntermediateImageSet(String id, Object imageInfo2) {
                if (PatchProxy.isSupport(new Object[]{id, imageInfo2}, this, changeQuickRedirect, false, 4913, new Class[]{String.class, Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{id, imageInfo2}, this, changeQuickRedirect, false, 4913, new Class[]{String.class, Object.class}, Void.TYPE);
                } else if (controllerListener != null) {
                    controllerListener.onIntermediateImageSet(id, imageInfo2);
                }
            }

            @Override
            public void onIntermediateImageFailed(String id, Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{id, throwable}, this, changeQuickRedirect, false, 4914, new Class[]{String.class, Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{id, throwable}, this, changeQuickRedirect, false, 4914, new Class[]{String.class, Throwable.class}, Void.TYPE);
                } else if (controllerListener != null) {
                    controllerListener.onIntermediateImageFailed(id, throwable);
                }
            }

            @Override
            public void onRelease(String id) {
                if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 4915, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 4915, new Class[]{String.class}, Void.TYPE);
                } else if (controllerListener != null) {
                    controllerListener.onRelease(id);
                }
            }
        });
        // The controller must be on the view before setRetyManager runs, because that method reads
        // it back with getController().
        draweeView.setController(builder.build());
        // The custom retry manager is installed only when builder.getTapToRetryEnabled() is true.
        if (builder.getTapToRetryEnabled()) {
            setRetyManager(draweeView);
        }
    }

    /**
     * Builds one request per non-empty URL in imageInfo.mUrlList, keeping list order, which Fresco
     * follows when trying them. For example, entries with urls a, empty and b give a two-element
     * array for a then b; a null info, an empty mUrlList or no usable entry gives a zero-length
     * array, never null.
     */
    private static ImageRequest[] getImageRequests(ImageRequestBuilderParamWithoutUri reqBuilderParam, ImageInfo imageInfo) {
        if (PatchProxy.isSupport(new Object[]{reqBuilderParam, imageInfo}, null, changeQuickRedirect, true, 4917, new Class[]{ImageRequestBuilderParamWithoutUri.class, ImageInfo.class}, ImageRequest[].class)) {
            return (ImageRequest[]) PatchProxy.accessDispatch(new Object[]{reqBuilderParam, imageInfo}, null, changeQuickRedirect, true, 4917, new Class[]{ImageRequestBuilderParamWithoutUri.class, ImageInfo.class}, ImageRequest[].class);
        }
        List<ImageUrlEntry> urlList = null;
        if (imageInfo != null && !TextUtils.isEmpty(imageInfo.mUrlList)) {
            urlList = ImageInfo.extractImageUrlList("", imageInfo.mUrlList);
        }
        ImageRequest[] imageRequests = null;
        if (urlList != null && !urlList.isEmpty()) {
            List<ImageRequest> requestList = new ArrayList<>();
            for (ImageUrlEntry url : urlList) {
                if (!TextUtils.isEmpty(url.url)) {
                    Uri uri = Uri.parse(url.url);
                    // With reqBuilderParam, its nine stored options are copied onto each new
                    // builder; without it, Fresco's builder defaults apply.
                    ImageRequestBuilder builder = reqBuilderParam == null ? ImageRequestBuilder.newBuilderWithSource(uri) : ImageRequestBuilderParamWithoutUri.generateImageRequestBuilder(reqBuilderParam, uri);
                    requestList.add(builder.build());
                }
            }
            if (requestList.isEmpty()) {
                imageRequests = new ImageRequest[0];
            } else {
                // toArray is given a correctly sized array, so it fills and returns that same
                // array.
                imageRequests = (ImageRequest[]) requestList.toArray(new ImageRequest[requestList.size()]);
            }
        } else {
            imageRequests = new ImageRequest[0];
        }
        return imageRequests;
    }

    /**
     * Looks up setRetryManager among AbstractDraweeController's declared methods and, after
     * setAccessible, invokes it with a new EssayRetryManager; a null view, or a controller that is
     * not an AbstractDraweeController, is left alone.
     */
    public static void setRetyManager(SimpleDraweeView image) {
        if (PatchProxy.isSupport(new Object[]{image}, null, changeQuickRedirect, true, 4918, new Class[]{SimpleDraweeView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{image}, null, changeQuickRedirect, true, 4918, new Class[]{SimpleDraweeView.class}, Void.TYPE);
        } else if (image != null) {
            DraweeController controller = image.getController();
            if (controller instanceof AbstractDraweeController) {
                try {
                    // getDeclaredMethod searches only the named class itself, so the lookup
                    // depends on AbstractDraweeController declaring setRetryManager with a
                    // RetryManager parameter.
                    Method m = AbstractDraweeController.class.getDeclaredMethod("setRetryManager", RetryManager.class);
                    if (m != null) {
                        m.setAccessible(true);
                        // Each of the three reflection exceptions is caught and dropped, so a
                        // failed lookup or call returns normally without reporting anything.
                        m.invoke(controller, new EssayRetryManager());
                    }
                } catch (IllegalAccessException e) {
                } catch (NoSuchMethodException e2) {
                } catch (InvocationTargetException e3) {
                }
            }
        }
    }
}
