/*
 * Registers the video-play module's service creators as an IModule, so the service framework gets
 * one creator each for play control, the video log and preloading.
 */
package com.ss.android.essay.module_videoplay;

import com.bytedance.ies.sm.service.IModule;
import com.bytedance.ies.sm.service.creator.ICreator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayModule
  implements IModule
{
  public static ChangeQuickRedirect changeQuickRedirect;

  public List<ICreator<?>> getModuleServices()
  {
    // When PatchProxy reports a replacement, its list is returned instead of the one built below.
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4957, new Class[0], List.class))
      return (List)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4957, new Class[0], List.class);
    // A new list is built on each call, in a fixed order of play control, log and preload.
    ArrayList localArrayList = new ArrayList();
    localArrayList.add(new VideoPlayControlServiceCreator());
    localArrayList.add(new VideoLogServiceCreator());
    localArrayList.add(new VideoPreloadServiceCreator());
    return localArrayList;
  }
}
