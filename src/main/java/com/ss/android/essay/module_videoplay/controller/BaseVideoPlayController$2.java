package com.ss.android.essay.module_videoplay.controller;

import android.view.SurfaceHolder;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Tracks whether the surface is valid and starts playback once a surface exists.
 */
public class BaseVideoPlayController$2 implements SurfaceHolder.Callback
{

  public static ChangeQuickRedirect changeQuickRedirect;
  final BaseVideoPlayController this$0;

  BaseVideoPlayController$2(BaseVideoPlayController videoplaycontroller)
  {
        this.this$0 = videoplaycontroller;
  }

  public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k)
  {
    if (PatchProxy.isSupport(new Object[] { surfaceholder, Integer.valueOf(i), Integer.valueOf(j), Integer.valueOf(k) }, this, changeQuickRedirect, false, 4697, new Class[] { SurfaceHolder.class, Integer.TYPE, Integer.TYPE, Integer.TYPE }, Void.TYPE))
      PatchProxy.accessDispatch(new Object[] { surfaceholder, Integer.valueOf(i), Integer.valueOf(j), Integer.valueOf(k) }, this, changeQuickRedirect, false, 4697, new Class[] { SurfaceHolder.class, Integer.TYPE, Integer.TYPE, Integer.TYPE }, Void.TYPE);
    else
      Logger.d("MediaPlay_BaseVideoPlayController", "surfaceChanged called");
  }

  public void surfaceCreated(SurfaceHolder surfaceholder)
  {
    if (PatchProxy.isSupport(new Object[] { surfaceholder }, this, changeQuickRedirect, false, 4696, new Class[] { SurfaceHolder.class }, Void.TYPE))
    {
      PatchProxy.accessDispatch(new Object[] { surfaceholder }, this, changeQuickRedirect, false, 4696, new Class[] { SurfaceHolder.class }, Void.TYPE);
      return;
    }
    // State 6 is excluded below, so playback does not restart from that controller state.
    Logger.d("MediaPlay_BaseVideoPlayController", (new StringBuilder()).append("surfaceCreated called controllerState:").append(this.this$0.controllerState).toString());
    this.this$0.surfaceValid = true;
    // Playback needs a binding and a live surface. The holder must be set on the config before
    // play so the player renders onto it.
    if ((this.this$0.isBinded()) && (this.this$0.controllerState != 6))
    {
      this.this$0.playingConfig.setSurfaceHolder(surfaceholder);
      this.this$0.mediaPlayerManager.play(this.this$0.playingInfo, this.this$0.playingConfig);
    }
  }

  public void surfaceDestroyed(SurfaceHolder surfaceholder)
  {
    if (PatchProxy.isSupport(new Object[] { surfaceholder }, this, changeQuickRedirect, false, 4698, new Class[] { SurfaceHolder.class }, Void.TYPE))
    {
      PatchProxy.accessDispatch(new Object[] { surfaceholder }, this, changeQuickRedirect, false, 4698, new Class[] { SurfaceHolder.class }, Void.TYPE);
      return;
    } else
    {
      Logger.d("MediaPlay_BaseVideoPlayController", "surfaceDestroyed called");
      // Clearing this flag lets other code avoid using a surface that has been destroyed.
      this.this$0.surfaceValid = false;
      return;
    }
  }
}
