/*
 * Receives the item picked from the share helper's sheet and hands it, unchecked, to the detail
 * activity's showDeleteDialog. Any item that arrives through this listener therefore goes straight
 * to the delete prompt.
 */
package com.ss.android.essay.base.detail.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.share.action.EssayShareHelper;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;

public class DetailShareListener implements EssayShareHelper.ShareListener {
  public static ChangeQuickRedirect patchRedirect;
  final DetailActivity activity;

  DetailShareListener(DetailActivity paramDetailActivity)
  {
    this.activity = paramDetailActivity;
  }

  @Override
  public void onItemSelected(FeedItem paramFeedItem)
  {
    // When the Robust redirect claims this method, the call is forwarded and the prompt below is
    // not shown.
    if (PatchProxy.isSupport(new Object[]{paramFeedItem}, this, patchRedirect, false, 929, new Class[]{FeedItem.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{paramFeedItem}, this, patchRedirect, false, 929, new Class[]{FeedItem.class}, Void.TYPE);
      return;
    }
    // The delete action (-4) of the more sheet: the activity asks before deleting the item.
    this.activity.showDeleteDialog(paramFeedItem);
  }
}
