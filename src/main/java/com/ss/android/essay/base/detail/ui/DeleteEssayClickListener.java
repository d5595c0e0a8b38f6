/*
 * Runs the confirm button of the delete prompt for an item on the detail page. With no network it
 * only shows a toast. Otherwise it asks the activity's data manager to remove the item, and only
 * if that succeeds does it record the deletion in app data, refresh the pager, toast success and
 * close the page.
 */
package com.ss.android.essay.base.detail.ui;

import android.content.DialogInterface;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.R;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;

import java.util.ArrayList;

public class DeleteEssayClickListener implements DialogInterface.OnClickListener {
  public static ChangeQuickRedirect patchRedirect;
  final DetailActivity activity;
  final FeedItem essay;

  DeleteEssayClickListener(DetailActivity paramDetailActivity, FeedItem paramFeedItem)
  {
    this.activity = paramDetailActivity;
    this.essay = paramFeedItem;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    if (PatchProxy.isSupport(new Object[]{dialog, which}, this, patchRedirect, false, 930, new Class[]{DialogInterface.class,int.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{dialog, which}, this, patchRedirect, false, 930, new Class[]{DialogInterface.class,int.class}, void.class);
    } else if (!NetworkUtils.isNetworkAvailable(this.activity)) {
      UIUtils.displayToast(this.activity, R.string.ss_error_no_connections);
    } else if (this.activity.dataManager.removeItem(this.essay)) {
      // deleteMyEssay takes a list, so the single item is wrapped in one.
      ArrayList deletes = new ArrayList();
      deletes.add(this.essay);
      this.activity.appData.deleteMyEssay(deletes);
      this.activity.pagerAdapter.notifyDataSetChanged();
      UIUtils.displayToast(this.activity, R.string.ugc_toast_delete_success);
      // Finishing leaves the detail page, since the item it was showing has just been removed.
      this.activity.finish();
    }
  }
}
