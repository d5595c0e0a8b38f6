/*
 * Creates the video-log service for the service framework. getKey names IVideoLogService as the
 * type it provides, and get returns a new VideoLogImpl on each call.
 */
package com.ss.android.essay.module_videoplay;

import com.bytedance.ies.sm.service.creator.ICreator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.mi_videoplay.service.IVideoLogService;
import com.ss.android.essay.module_videoplay.videolog.VideoLogImpl;

public class VideoLogServiceCreator implements ICreator<IVideoLogService>
{
  public static ChangeQuickRedirect changeQuickRedirect;

  public IVideoLogService get(Object[] objects)
  {
    // If PatchProxy reports a replacement for this method, that result is returned instead of the
    // default one.
    if (PatchProxy.isSupport(new Object[] { objects }, this, changeQuickRedirect, false, 4955, new Class[] { Object[].class }, IVideoLogService.class))
      return (IVideoLogService)PatchProxy.accessDispatch(new Object[] { objects }, this, changeQuickRedirect, false, 4955, new Class[] { Object[].class }, IVideoLogService.class);
    return new VideoLogImpl();
  }

  public Class<IVideoLogService> getKey()
  {
    return IVideoLogService.class;
  }
}
