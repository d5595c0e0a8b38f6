package com.ss.android.essay.module_videoplay.controller;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * A posted task that keeps the playback position in sync with the controller.
 */
public class BaseVideoPlayController$3 implements Runnable
{

  public static ChangeQuickRedirect changeQuickRedirect;
  final BaseVideoPlayController this$0;

  BaseVideoPlayController$3(BaseVideoPlayController videoplaycontroller)
  {
        this.this$0 = videoplaycontroller;
  }

  public void run()
  {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4699, new Class[0], Void.TYPE))
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4699, new Class[0], Void.TYPE);
    else
      this.this$0.syncPosition();
  }
}
