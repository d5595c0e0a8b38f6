/*
 * Handles the confirm button of the remove-follow prompt in the digg user list. It logs
 * "remove_follow" through trackFollow and then calls followUser with the item the prompt was built
 * for. The dialog and the button index are never read, so any button given this listener triggers
 * the same calls.
 */
package com.ss.android.essay.base.detail.ui;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.basemodel.essay.followfans.FollowFanItem;

public class RemoveFollowClickListener implements DialogInterface.OnClickListener {
  public static ChangeQuickRedirect patchRedirect;
  final DiggUserListActivity activity;
  final FollowFanItem followItem;

  RemoveFollowClickListener(DiggUserListActivity paramDiggUserListActivity, FollowFanItem paramFollowFanItem)
  {
    this.activity = paramDiggUserListActivity;
    this.followItem = paramFollowFanItem;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    if (PatchProxy.isSupport(new Object[]{dialog,new Integer(which)}, this, patchRedirect, false, 1092, new Class[]{DialogInterface.class,int.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{dialog,new Integer(which)}, this, patchRedirect, false, 1092, new Class[]{DialogInterface.class,int.class}, void.class);
    } else {
      activity.trackFollow("remove_follow");
      activity.followUser(this.followItem);
    }
  }
}
