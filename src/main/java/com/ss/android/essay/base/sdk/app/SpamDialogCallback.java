/*
 * Answers the anti-spam dialog that DiggBuryController opens for message 1069. A confirm resends
 * the controller's last vote type for its current item and item id through sendItemAction. A
 * refusal passes the held payload, if it is an ActionData, to handleActionData with false, which
 * makes that method return at once.
 */
package com.ss.android.essay.base.sdk.app;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.basemodel.essay.callback.ConfirmCallback;

public class SpamDialogCallback
  implements ConfirmCallback
{
  public static ChangeQuickRedirect patchRedirect;
  final DiggBuryController mController;
  /**
   * Payload of the message that opened the dialog; any type may arrive here.
   */
  final Object mData;

  SpamDialogCallback(DiggBuryController paramDiggBuryController, Object paramObject)
  {
    this.mController = paramDiggBuryController;
    this.mData = paramObject;
  }

  @Override
  public void onConfirm(boolean paramBoolean)
  {
    if (PatchProxy.isSupport(new Object[]{new Byte(paramBoolean ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 3848, new Class[]{Boolean.TYPE}, Void.TYPE)){
      PatchProxy.accessDispatch(new Object[]{new Byte(paramBoolean ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 3848, new Class[]{Boolean.TYPE}, Void.TYPE);
      return;
    }
    if (paramBoolean)
    {
      this.mController.sendItemAction(this.mController.mLastActionType, this.mController.mItem, this.mController.mItemId, null, true, 3);
      return;
    }
    if ((this.mData instanceof ActionData))
      this.mController.handleActionData(false, (ActionData)this.mData);
  }
}
