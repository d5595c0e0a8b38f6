/*
 * Click handler that DiggBuryController attaches to its digg view. Each click calls
 * onVoteClick(true) on the controller and then posts the controller's current item on the default
 * EventBus. The post follows even when onVoteClick sent no vote because the user had already
 * voted.
 */
package com.ss.android.essay.base.sdk.app;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import de.greenrobot.event.EventBus;

public class DiggClickListener
  implements View.OnClickListener
{
  public static ChangeQuickRedirect patchRedirect;
  final DiggBuryController mController;

  DiggClickListener(DiggBuryController paramDiggBuryController)
  {
    this.mController = paramDiggBuryController;
  }

  @Override
  public void onClick(View paramView)
  {
    if (PatchProxy.isSupport(new Object[]{paramView}, this, patchRedirect, false, 3846, new Class[]{View.class}, Void.TYPE)){
      PatchProxy.accessDispatch(new Object[]{paramView}, this, patchRedirect, false, 3846, new Class[]{View.class}, Void.TYPE);
      return;
    }
    this.mController.onVoteClick(true);
    EventBus.getDefault().post(this.mController.mItem);
  }
}
