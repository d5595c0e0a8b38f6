/*
 * Binds an ImageInfo to a SimpleDraweeView through Fresco. bindImage turns the info's URL list
 * into image requests with buildRequests and hands them to the controller builder as
 * first-available requests. It then wraps the builder's listener in MonitoredControllerListener so
 * load success and failure are reported, sets the controller on the view and, if tap-to-retry is
 * on, swaps in NoRetryManager by reflection. bindDrawableResource shows a packaged drawable
 * through the res scheme, and null views or infos are ignored without error.
 */
package com.ss.android.essay.base.image;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.components.RetryManager;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.image.ImageInfo;
import com.ss.android.image.ImageUrlEntry;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ImageViewBinder
{
  public static ChangeQuickRedirect patchRedirect;

  public static void bindImage(SimpleDraweeView imageView, ImageInfo imageInfo, ImageRequestConfig requestConfig, ImageLoadBuilder builder)
  {
    if (PatchProxy.isSupport(new Object[] { imageView, imageInfo, requestConfig, builder }, null, patchRedirect, true, 2524, new Class[] { SimpleDraweeView.class, ImageInfo.class, ImageRequestConfig.class, ImageLoadBuilder.class }, Void.TYPE))
      PatchProxy.accessDispatch(new Object[] { imageView, imageInfo, requestConfig, builder }, null, patchRedirect, true, 2524, new Class[] { SimpleDraweeView.class, ImageInfo.class, ImageRequestConfig.class, ImageLoadBuilder.class }, Void.TYPE);
    else if ((imageView != null) && (imageInfo != null))
    {
      boolean isGif = imageInfo != null ? imageInfo.mIsGif : false;
      AbstractDraweeControllerBuilder controllerBuilder;
      // Without a caller builder a default Fresco builder is used; it has no listener, so the
      // monitoring wrapper gets a null delegate.
      if (builder == null)
        controllerBuilder = Fresco.newDraweeControllerBuilder();
      else
        controllerBuilder = builder.build();
      ImageRequest[] requests = buildRequests(requestConfig, imageInfo);
      // An empty array becomes null so no request list is set. The true flag asks Fresco to look
      // for any of the requests in its caches before fetching them in order, so the request order
      // sets the preference.
      controllerBuilder.setFirstAvailableImageRequests(requests.length > 0 ? requests : null, true);
      // The listener must be read after builder.build(), which is where ImageLoadBuilder applies
      // its stored listener; wrapping keeps the caller's callbacks and adds monitoring.
      ControllerListener listener = controllerBuilder.getControllerListener();
      controllerBuilder.setControllerListener(new MonitoredControllerListener(listener, isGif));
      imageView.setController(controllerBuilder.build());
      // Must follow setController, because installNoRetryManager works on whatever controller the
      // view currently holds.
      if (controllerBuilder.getTapToRetryEnabled())
        installNoRetryManager(imageView);
    }
  }

  private static ImageRequest[] buildRequests(ImageRequestConfig requestConfig, ImageInfo imageInfo)
  {
    if (PatchProxy.isSupport(new Object[] { requestConfig, imageInfo }, null, patchRedirect, true, 2525, new Class[] { ImageRequestConfig.class, ImageInfo.class }, ImageRequest[].class))
      return (ImageRequest[])PatchProxy.accessDispatch(new Object[] { requestConfig, imageInfo }, null, patchRedirect, true, 2525, new Class[] { ImageRequestConfig.class, ImageInfo.class }, ImageRequest[].class);
    // A null info or an empty URL string gives an empty array, which bindImage turns into no
    // requests.
    if ((imageInfo == null) || (TextUtils.isEmpty(imageInfo.mUrlList)))
    {
      return new ImageRequest[0];
    }
    List sourceList = ImageInfo.extractImageUrlList("", imageInfo.mUrlList);
    if ((sourceList == null) || (sourceList.isEmpty()))
    {
      return new ImageRequest[0];
    }
    List requestList = new ArrayList();
    Iterator iterator = sourceList.iterator();
    while (iterator.hasNext())
    {
      ImageUrlEntry entry = (ImageUrlEntry)iterator.next();
      // Entries with an empty url are skipped while the others keep their order: entries [a, "",
      // c] give requests for a and c.
      if (!TextUtils.isEmpty(entry.url))
      {
        Uri uri = Uri.parse(entry.url);
        ImageRequest request;
        // Without a config each request uses Fresco's defaults; with one,
        // ImageRequestConfig.buildRequest derives the builder for each URI from the shared config.
        if (requestConfig == null)
          request = ImageRequestBuilder.newBuilderWithSource(uri).build();
        else
          request = ImageRequestConfig.buildRequest(requestConfig, uri).build();
        requestList.add(request);
      }
    }
    if (requestList.isEmpty())
    {
      return new ImageRequest[0];
    }
    return (ImageRequest[])requestList.toArray(new ImageRequest[requestList.size()]);
  }

  /**
   * Only AbstractDraweeController instances are changed; for a null view or any other controller
   * nothing happens. Lookup or invocation failures are caught and ignored, which leaves the
   * controller's existing retry manager in place.
   */
  public static void installNoRetryManager(SimpleDraweeView view) {
    if (PatchProxy.isSupport(new Object[] { view }, null, patchRedirect, true, 2526, new Class[] { SimpleDraweeView.class }, Void.TYPE))
      PatchProxy.accessDispatch(new Object[] { view }, null, patchRedirect, true, 2526, new Class[] { SimpleDraweeView.class }, Void.TYPE);
    else if (view != null)
    {
      DraweeController controller = view.getController();
      if (controller instanceof AbstractDraweeController)
      {
        // The controller's retry manager setter is not public, so it is replaced via reflection
        try
        {
          Method method = AbstractDraweeController.class.getDeclaredMethod("setRetryManager", RetryManager.class);
          if (method != null)
          {
            method.setAccessible(true);
            method.invoke(controller, new NoRetryManager());
          }
        }
        catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e)
        {
        }
      }
    }
  }

  public static void bindDrawableResource(SimpleDraweeView imageView, int resId)
  {
    if (PatchProxy.isSupport(new Object[] { imageView, new Integer(resId) }, null, patchRedirect, true, 2527, new Class[] { SimpleDraweeView.class, Integer.TYPE }, Void.TYPE))
      PatchProxy.accessDispatch(new Object[] { imageView, new Integer(resId) }, null, patchRedirect, true, 2527, new Class[] { SimpleDraweeView.class, Integer.TYPE }, Void.TYPE);
    else if (imageView != null)
    {
      Uri uri = Uri.parse("res:///" + resId);
      // A fresh builder is used, so this controller has no monitoring listener and no tap-to-retry
      // change, and it does not reuse the view's old controller.
      imageView.setController(Fresco.newDraweeControllerBuilder().setUri(uri).build());
    }
  }
}
