package com.ss.android.essay.module_videoplay.controller;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * The click is forwarded to the download action listener.
 */
public class BaseVideoPlayController$1 implements View.OnClickListener
{

  public static ChangeQuickRedirect changeQuickRedirect;
  final BaseVideoPlayController this$0;

  BaseVideoPlayController$1(BaseVideoPlayController videoplaycontroller)
  {
        this.this$0 = videoplaycontroller;
  }

  public void onClick(View view)
  {
    if (PatchProxy.isSupport(new Object[] { view }, this, changeQuickRedirect, false, 4695, new Class[] { View.class }, Void.TYPE))
    {
      PatchProxy.accessDispatch(new Object[] { view }, this, changeQuickRedirect, false, 4695, new Class[] { View.class }, Void.TYPE);
      return;
    }
    // Both the playing config and its listener may be null, and then the click does nothing.
    if ((this.this$0.playingConfig != null) && (this.this$0.playingConfig.getDownloadActionListener() != null))
      this.this$0.playingConfig.getDownloadActionListener().onDownloadAction();
  }
}
