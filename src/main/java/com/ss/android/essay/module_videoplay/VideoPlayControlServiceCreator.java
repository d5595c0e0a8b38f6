/*
 * Provides the video play-control service, keyed by IVideoPlayControlService, by asking
 * VideoControllerManager for a controller built from an optional Context.
 */
package com.ss.android.essay.module_videoplay;

import android.content.Context;

import com.bytedance.ies.sm.service.creator.ICreator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.mi_videoplay.service.IVideoPlayControlService;
import com.ss.android.essay.module_videoplay.controller.VideoControllerManager;

public class VideoPlayControlServiceCreator
  implements ICreator<IVideoPlayControlService>
{
  public static ChangeQuickRedirect changeQuickRedirect;

  public IVideoPlayControlService get(Object[] objects)
  {
    // As in the other creators, a replacement reported by PatchProxy supplies the result instead.
    if (PatchProxy.isSupport(new Object[] { objects }, this, changeQuickRedirect, false, 4956, new Class[] { Object[].class }, IVideoPlayControlService.class))
      return (IVideoPlayControlService)PatchProxy.accessDispatch(new Object[] { objects }, this, changeQuickRedirect, false, 4956, new Class[] { Object[].class }, IVideoPlayControlService.class);
    Context context = null;
    // Only the first element is read. An empty array, or a first element that is not a Context,
    // passes null to VideoControllerManager.
    if (objects.length > 0)
    {
      Object obj = objects[0];
      boolean isContext = obj instanceof Context;
      context = null;
      if (isContext)
        context = (Context)objects[0];
    }
    return VideoControllerManager.getVideoPlayController(context);
  }

  public Class<IVideoPlayControlService> getKey()
  {
    return IVideoPlayControlService.class;
  }
}
