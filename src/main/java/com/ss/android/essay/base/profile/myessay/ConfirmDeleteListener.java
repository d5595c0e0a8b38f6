/*
 * Handles the confirm button of the delete dialog that MyEssayListFragment shows for an
 * EssayDeleteEvent, passing the captured item to deleteEssay, which removes it from the list,
 * starts the background delete when needed and notifies the parent fragment.
 */
package com.ss.android.essay.base.profile.myessay;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;

public class ConfirmDeleteListener
  implements DialogInterface.OnClickListener
{
  public static ChangeQuickRedirect redirectTarget;
  final MyEssayListFragment owner;
  final FeedItem essay;
  
   ConfirmDeleteListener(MyEssayListFragment paramMyEssayFragment, FeedItem paramFeedItem)
  {
    this.owner = paramMyEssayFragment;
    this.essay = paramFeedItem;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // If PatchProxy reports a patch for this method, the patched code runs and deleteEssay is not
    // called.
    if (PatchProxy.isSupport(new Object[] { paramDialogInterface, Integer.valueOf(paramInt) }, this, redirectTarget, false, 3596, new Class[] { DialogInterface.class, Integer.TYPE }, Void.TYPE)) {
       PatchProxy.accessDispatch(new Object[] { paramDialogInterface, Integer.valueOf(paramInt) }, this, redirectTarget, false, 3596, new Class[] { DialogInterface.class, Integer.TYPE }, Void.TYPE);
    }
    else
    	this.owner.deleteEssay(this.essay);
  }
}
