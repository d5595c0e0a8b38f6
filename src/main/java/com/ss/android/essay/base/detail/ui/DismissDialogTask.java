/*
 * A posted task that closes SlideHintActivity's hint dialog if it is still open. The dialog is
 * reached through a holder whose get() may yield null, so the task checks in turn for a destroyed
 * activity, a missing holder, an empty holder and a dialog that is no longer showing.
 */
package com.ss.android.essay.base.detail.ui;

import android.app.Dialog;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DismissDialogTask implements Runnable {
  public static ChangeQuickRedirect patchRedirect;
  final SlideHintActivity host;

  DismissDialogTask(SlideHintActivity paramSlideHintActivity)
  {
    this.host = paramSlideHintActivity;
  }

  @Override
  public void run()
  {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 860, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 860, new Class[0], Void.TYPE);
      return;
    }
    // Any exception thrown here, for example by dismiss, is dropped rather than propagated to the
    // thread that runs the task.
    try {
      if ((!this.host.isDestroyed2()) && (this.host.slideHintDialog != null)) {
        Dialog localDialog = (Dialog)this.host.slideHintDialog.get();
        if ((localDialog != null) && (localDialog.isShowing()))
          localDialog.dismiss();
      }
    }
    catch (Exception localException)
    {
    }
  }

}
