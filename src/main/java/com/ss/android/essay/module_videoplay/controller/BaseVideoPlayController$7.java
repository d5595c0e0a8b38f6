package com.ss.android.essay.module_videoplay.controller;

import android.view.View;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Handles the dialog's pause choice on a network change.
 */
public class BaseVideoPlayController$7 implements View.OnClickListener
{

  public static ChangeQuickRedirect changeQuickRedirect;
  final BaseVideoPlayController this$0;

  BaseVideoPlayController$7(BaseVideoPlayController videoplaycontroller)
  {
        this.this$0 = videoplaycontroller;
  }

  public void onClick(View view)
  {
    if (PatchProxy.isSupport(new Object[] { view }, this, changeQuickRedirect, false, 4703, new Class[] { View.class }, Void.TYPE))
    {
      PatchProxy.accessDispatch(new Object[] { view }, this, changeQuickRedirect, false, 4703, new Class[] { View.class }, Void.TYPE);
      return;
    } else
    {
      // Nothing is saved here, so the prompt is not recorded as shown.
      Logger.d("MediaPlay_BaseVideoPlayController", "mNetworkChangeDialog pause 2");
      this.this$0.pause();
      return;
    }
  }
}
