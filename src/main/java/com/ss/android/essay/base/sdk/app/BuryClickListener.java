/*
 * Click handler that DiggBuryController attaches to its bury view. Each click calls
 * onVoteClick(false) on the owning controller. When patchRedirect is set, PatchProxy may take the
 * call first, and the body is then skipped.
 */
package com.ss.android.essay.base.sdk.app;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BuryClickListener
  implements View.OnClickListener
{
  public static ChangeQuickRedirect patchRedirect;
  final DiggBuryController mController;

  BuryClickListener(DiggBuryController paramDiggBuryController)
  {
    this.mController = paramDiggBuryController;
  }

  @Override
  public void onClick(View paramView)
  {
    if (PatchProxy.isSupport(new Object[]{paramView}, this, patchRedirect, false, 3847, new Class[]{View.class}, Void.TYPE)){
      PatchProxy.accessDispatch(new Object[]{paramView}, this, patchRedirect, false, 3847, new Class[]{View.class}, Void.TYPE);
      return;
    }
    this.mController.onVoteClick(false);
  }
}
