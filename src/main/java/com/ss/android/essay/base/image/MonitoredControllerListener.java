/*
 * Decorates another Fresco controller listener: every callback goes to the delegate when one is
 * set, and the final-image and failure callbacks also report a status-rate event to EssayMonitor.
 * The event name depends on whether the image is a GIF, with status 0 after the final image is set
 * and 1 after a failure. bindImage creates one per bound view, wrapping whatever listener the
 * controller builder held.
 */
package com.ss.android.essay.base.image;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.sdk.EssayMonitor;

public final class MonitoredControllerListener extends BaseControllerListener
{
  public static ChangeQuickRedirect patchRedirect;
  /**
   * May be null, as when bindImage was called without an ImageLoadBuilder or with no listener set;
   * each callback checks it before forwarding.
   */
  final ControllerListener delegate;
  /**
   * Fixed at construction from ImageInfo.mIsGif, so every event from this listener goes under the
   * same name.
   */
  final boolean isGif;

  /**
   * Package-private, so only classes in this package, such as ImageViewBinder, create it.
   */
  MonitoredControllerListener(ControllerListener delegate, boolean isGif)
  {
    this.delegate = delegate;
    this.isGif = isGif;
  }

  @Override
  public void onFinalImageSet(String id, Object imageInfo, Animatable animatable)
  {
    if (PatchProxy.isSupport(new Object[] { id, imageInfo, animatable }, this, patchRedirect, false, 2518, new Class[] { String.class, Object.class, Animatable.class }, Void.TYPE))
      PatchProxy.accessDispatch(new Object[] { id, imageInfo, animatable }, this, patchRedirect, false, 2518, new Class[] { String.class, Object.class, Animatable.class }, Void.TYPE);
    else
    {
      // The delegate runs before the report, so an exception thrown by the delegate skips the
      // monitoring event.
      if (this.delegate != null)
        this.delegate.onFinalImageSet(id, imageInfo, animatable);
      // A GIF gives "essay_load_gif_image" with status 0; a static image gives
      // "essay_load_static_image" with the same status.
      EssayMonitor.monitorStatusRate(this.isGif? "essay_load_gif_image" : "essay_load_static_image", 0, null);
    }
  }

  @Override
  public void onFailure(String id, Throwable throwable)
  {
    if (PatchProxy.isSupport(new Object[] { id, throwable }, this, patchRedirect, false, 2519, new Class[] { String.class, Throwable.class }, Void.TYPE))
      PatchProxy.accessDispatch(new Object[] { id, throwable }, this, patchRedirect, false, 2519, new Class[] { String.class, Throwable.class }, Void.TYPE);
    else
    {
      if (this.delegate != null)
        this.delegate.onFailure(id, throwable);
      // Only a final failure counts as status 1; intermediate failures below are passed on without
      // any report.
      EssayMonitor.monitorStatusRate(this.isGif? "essay_load_gif_image" : "essay_load_static_image", 1, null);
    }
  }

  /**
   * Pass-through only: submission, intermediate and release events are never monitored.
   */
  @Override
  public void onSubmit(String id, Object imageInfo)
  {
    if (PatchProxy.isSupport(new Object[] { id, imageInfo }, this, patchRedirect, false, 2520, new Class[] { String.class, Object.class }, Void.TYPE))
      PatchProxy.accessDispatch(new Object[] { id, imageInfo }, this, patchRedirect, false, 2520, new Class[] { String.class, Object.class }, Void.TYPE);
    else
      if (this.delegate != null)
        this.delegate.onSubmit(id, imageInfo);
  }

  @Override
  public void onIntermediateImageSet(String id, Object imageInfo)
  {
    if (PatchProxy.isSupport(new Object[] { id, imageInfo }, this, patchRedirect, false, 2521, new Class[] { String.class, Object.class }, Void.TYPE))
      PatchProxy.accessDispatch(new Object[] { id, imageInfo }, this, patchRedirect, false, 2521, new Class[] { String.class, Object.class }, Void.TYPE);
    else
      if (this.delegate != null)
        this.delegate.onIntermediateImageSet(id, imageInfo);
  }

  @Override
  public void onIntermediateImageFailed(String id, Throwable throwable)
  {
    if (PatchProxy.isSupport(new Object[] { id, throwable }, this, patchRedirect, false, 2522, new Class[] { String.class, Throwable.class }, Void.TYPE))
      PatchProxy.accessDispatch(new Object[] { id, throwable }, this, patchRedirect, false, 2522, new Class[] { String.class, Throwable.class }, Void.TYPE);
    else
      if (this.delegate != null)
        this.delegate.onIntermediateImageFailed(id, throwable);
  }

  @Override
  public void onRelease(String id)
  {
    if (PatchProxy.isSupport(new Object[] { id }, this, patchRedirect, false, 2523, new Class[] { String.class }, Void.TYPE))
      PatchProxy.accessDispatch(new Object[] { id }, this, patchRedirect, false, 2523, new Class[] { String.class }, Void.TYPE);
    else
      if (this.delegate != null)
        this.delegate.onRelease(id);
  }
}
