/*
 * Fluent wrapper over one Fresco controller builder created with each instance. Most setters
 * forward at once to that builder, but the controller listener is only stored and is applied in
 * build(), so setListener may come in any order before build. build() hands out the wrapped
 * builder itself, and ImageViewBinder.bindImage then adds the image requests and wraps the
 * listener before building the controller.
 */
package com.ss.android.essay.base.image;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 *   一个Builder，封装Fresco的DraweeControllerBuilder
 */
public class ImageLoadBuilder {
  public static ChangeQuickRedirect patchRedirect;
  /**
   * Created at construction through Fresco, so Fresco has to be initialized before create() is
   * called.
   */
  private AbstractDraweeControllerBuilder mBuilder = Fresco.newDraweeControllerBuilder();
  private ControllerListener listener;

  /**
   * The constructor is private, so instances come only from this factory.
   */
  public static ImageLoadBuilder create() {
    return PatchProxy.isSupport(new Object[0], null, patchRedirect, true, 2494, new Class[0], ImageLoadBuilder.class) ? (ImageLoadBuilder)PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, 2494, new Class[0], ImageLoadBuilder.class) : new ImageLoadBuilder();
  }

  private ImageLoadBuilder() {
  }

  /**
   * Returns the same mutable builder on every call, not a copy, so later changes through this
   * wrapper or through the returned builder affect both.
   */
  public AbstractDraweeControllerBuilder build() {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2495, new Class[0], AbstractDraweeControllerBuilder.class)) {
      return (AbstractDraweeControllerBuilder)PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2495, new Class[0], AbstractDraweeControllerBuilder.class);
    }
    // A null listener is passed through too, replacing any listener set directly on the returned
    // builder before this call.
    mBuilder.setControllerListener(listener);
    return mBuilder;
  }

  public ImageLoadBuilder setCallerContext(Object callerContext) {
    if (PatchProxy.isSupport(new Object[]{callerContext}, this, patchRedirect, false, 2501, new Class[]{Object.class}, ImageLoadBuilder.class)) {
      return (ImageLoadBuilder)PatchProxy.accessDispatch(new Object[]{callerContext}, this, patchRedirect, false, 2501, new Class[]{Object.class}, ImageLoadBuilder.class);
    }
    mBuilder.setCallerContext(callerContext);
    return this;
  }

  public ImageLoadBuilder setAutoPlay(boolean autoPlay) {
    if (PatchProxy.isSupport(new Object[]{Byte.valueOf(autoPlay ? (byte)1 : 0)}, this, patchRedirect, false, 2507, new Class[]{Boolean.TYPE}, ImageLoadBuilder.class)) {
      return (ImageLoadBuilder)PatchProxy.accessDispatch(new Object[]{Byte.valueOf(autoPlay ? (byte)1 : 0)}, this, patchRedirect, false, 2507, new Class[]{Boolean.TYPE}, ImageLoadBuilder.class);
    }
    mBuilder.setAutoPlayAnimations(autoPlay);
    return this;
  }

  /**
   * bindImage reads this flag back from the built builder and, when it is true, installs
   * NoRetryManager on the view's controller.
   */
  public ImageLoadBuilder setTapToRetry(boolean enabled) {
    if (PatchProxy.isSupport(new Object[]{Byte.valueOf(enabled ? (byte)1 : 0)}, this, patchRedirect, false, 2509, new Class[]{Boolean.TYPE}, ImageLoadBuilder.class)) {
      return (ImageLoadBuilder)PatchProxy.accessDispatch(new Object[]{Byte.valueOf(enabled ? (byte)1 : 0)}, this, patchRedirect, false, 2509, new Class[]{Boolean.TYPE}, ImageLoadBuilder.class);
    }
    mBuilder.setTapToRetryEnabled(enabled);
    return this;
  }

  public ImageLoadBuilder setListener(ControllerListener listener) {
    this.listener = listener;
    return this;
  }

  /**
   * A request shown until the real one is there (a cached thumbnail): the low-resolution request.
   */
  public ImageLoadBuilder setImageRequest(ImageRequest request) {
    mBuilder.setLowResImageRequest(request);
    return this;
  }

  /**
   * Passing the view's current controller lets Fresco reuse it instead of allocating a new one.
   */
  public ImageLoadBuilder setOldController(DraweeController oldController) {
    if (PatchProxy.isSupport(new Object[]{oldController}, this, patchRedirect, false, 2511, new Class[]{DraweeController.class}, ImageLoadBuilder.class)) {
      return (ImageLoadBuilder)PatchProxy.accessDispatch(new Object[]{oldController}, this, patchRedirect, false, 2511, new Class[]{DraweeController.class}, ImageLoadBuilder.class);
    }
    mBuilder.setOldController(oldController);
    return this;
  }
}
