package com.ss.android.essay.module_videoplay.controller;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Toggles the controller, with play/pause behaviour only in state 106.
 */
public class BaseVideoPlayController$5 implements View.OnClickListener
{

  public static ChangeQuickRedirect changeQuickRedirect;
  final BaseVideoPlayController this$0;

  BaseVideoPlayController$5(BaseVideoPlayController videoplaycontroller)
  {
        this.this$0 = videoplaycontroller;
  }

  public void onClick(View view)
  {
    if (PatchProxy.isSupport(new Object[] { view }, this, changeQuickRedirect, false, 4701, new Class[] { View.class }, Void.TYPE))
    {
      PatchProxy.accessDispatch(new Object[] { view }, this, changeQuickRedirect, false, 4701, new Class[] { View.class }, Void.TYPE);
      return;
    }
    // In state 106 a click toggles pause and resume and forces the controls visible; in any other
    // state it only toggles visibility.
    if (this.this$0.currentState == 106)
    {
      if (this.this$0.isPlaying())
        this.this$0.pause();
      else
        this.this$0.resume();
      this.this$0.videoControllerView.show();
      return;
    }
    this.this$0.videoControllerView.showHide();
  }
}
