/*
 * Completes a follow action in the digg user list once a confirmation returns. A true result
 * starts the activity's follow task for the item on its executor. A false result marks the item
 * idle and, if its row still shows it, restores that row. Targets that are not FollowFanItem are
 * ignored in both cases.
 */
package com.ss.android.essay.base.detail.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.detail.comment.FollowFanAdapter;
import com.ss.android.essay.basemodel.essay.callback.ConfirmCallback;
import com.ss.android.essay.basemodel.essay.followfans.FollowFanItem;

public class FollowResultCallback implements ConfirmCallback {
  public static ChangeQuickRedirect patchRedirect;
  final DiggUserListActivity activity;
  final Object target;

  FollowResultCallback(DiggUserListActivity paramDiggUserListActivity, Object paramObject)
  {
    this.activity = paramDiggUserListActivity;
    this.target = paramObject;
  }

  @Override
  public void onConfirm(boolean paramBoolean)
  {
    FollowFanItem tag = null;
    if (PatchProxy.isSupport(new Object[]{new Byte(paramBoolean ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 1093, new Class[]{Boolean.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{new Byte(paramBoolean ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 1093, new Class[]{Boolean.TYPE}, Void.TYPE);
      return;
    }
    FollowFanAdapter.ViewHolder localViewHolder;
    if (paramBoolean)
    {
      if ((this.target instanceof FollowFanItem))
      {
        // The follow task runs on the activity's executor; this callback returns without touching
        // the row.
        this.activity.executor.execute(this.activity.createFollowTask((FollowFanItem)this.target));
        return;
      }
    }
    else if ((this.target instanceof FollowFanItem))
    {
      FollowFanItem localFollowItem = (FollowFanItem)this.target;
      // The running flag is cleared before any row check, so the item is idle even when its row
      // has been reused.
      localFollowItem.running = false;
      // A holder of another type or a null holder ends up here, and it leaves tag null so the
      // check below returns.
      try
      {
        localViewHolder = (FollowFanAdapter.ViewHolder)localFollowItem.attachedHolder;
        tag = (FollowFanItem)localViewHolder.getTag();
      }
      catch (ClassCastException localClassCastException) {
        localViewHolder = null;
      }
      catch (NullPointerException localNullPointerException) {
        localViewHolder = null;
      }
      // only touch the holder if it still shows this item
      if ((tag != localFollowItem) || (localFollowItem == null) || (tag == null)) {
        return;
      }
      // The spinner is set to 8 (GONE) and the action button to 0 (VISIBLE).
      localViewHolder.progress.setVisibility(8);
      localViewHolder.actionButton.setVisibility(0);
      // Only bit 0 of status matters here. For example, status 3 (binary 11) plays the follow
      // animation, while status 2 (binary 10) does not.
      if ((localFollowItem.status & 0x1) != 0)
      {
        localViewHolder.followAnimView.setVisibility(0);
        localViewHolder.followAnimView.startAnimation(localViewHolder.followAnimation);
        localFollowItem.animationRunning = true;
      }
      // updateItemView redraws the row from the item after the visibility changes above.
      this.activity.updateItemView(localViewHolder, localFollowItem);
    }
  }

}
