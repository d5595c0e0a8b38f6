package com.ss.android.essay.module_videoplay.controller;

import android.view.View;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Handles the dialog's continue choice on a network change.
 */
public class BaseVideoPlayController$6 implements View.OnClickListener
{

  public static ChangeQuickRedirect changeQuickRedirect;
  final BaseVideoPlayController this$0;

  BaseVideoPlayController$6(BaseVideoPlayController videoplaycontroller)
  {
        this.this$0 = videoplaycontroller;
  }

  public void onClick(View view)
  {
    if (PatchProxy.isSupport(new Object[] { view }, this, changeQuickRedirect, false, 4702, new Class[] { View.class }, Void.TYPE))
    {
      PatchProxy.accessDispatch(new Object[] { view }, this, changeQuickRedirect, false, 4702, new Class[] { View.class }, Void.TYPE);
      return;
    }
    // The config is saved first so the network-change prompt is recorded as shown before playback
    // resumes.
    if (this.this$0.videoPlayConfig != null)
      this.this$0.videoPlayConfig.saveHasShowNetWorkChangeWilePlayVideo(true);
    Logger.d("MediaPlay_BaseVideoPlayController", "mNetworkChangeDialog resume 2");
    this.this$0.doResume();
  }
}
