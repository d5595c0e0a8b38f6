package com.ss.android.essay.module_videoplay.controller;

import android.media.AudioManager;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BaseVideoPlayController$4 implements AudioManager.OnAudioFocusChangeListener
{

  public static ChangeQuickRedirect changeQuickRedirect;
  final BaseVideoPlayController this$0;

  BaseVideoPlayController$4(BaseVideoPlayController videoplaycontroller)
  {
        this.this$0 = videoplaycontroller;
  }

  /**
   * Negative focus codes mean loss of focus. Only -1 and -2 pause playback, so a -3 ducking
   * request keeps playing.
   */
  public void onAudioFocusChange(int i)
  {
    if (PatchProxy.isSupport(new Object[] { Integer.valueOf(i) }, this, changeQuickRedirect, false, 4700, new Class[] { Integer.TYPE }, Void.TYPE))
    {
      PatchProxy.accessDispatch(new Object[] { Integer.valueOf(i) }, this, changeQuickRedirect, false, 4700, new Class[] { Integer.TYPE }, Void.TYPE);
      return;
    }
    Logger.e("MediaPlay_BaseVideoPlayController", (new StringBuilder()).append("requestAudioFocus focusChange is ").append(i).toString());
    // pause on permanent or transient focus loss, not on ducking (-3)
    if ((i < 0) && (i > -3))
      this.this$0.pause();
  }
}
