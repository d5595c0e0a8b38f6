/*
 * Click handler for the header's delete toggle. It captures one holder and one feed item at bind
 * time, answers a click on a checked item with a sticky toast, and otherwise hands the item to the
 * holder's toggleDelete.
 */
package com.ss.android.essay.base.feed.adapter.multipart.actionbar;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.essay.baseview.feed.toast.ToastManager;

public class DeleteClickListener
  implements View.OnClickListener
{
  public static ChangeQuickRedirect changeQuickRedirect;
  final FeedItem essay;
  final EssayHeaderItem.EssayHeaderHolder holder;
  
  DeleteClickListener(EssayHeaderItem.EssayHeaderHolder paramEssayHeaderHolder, FeedItem paramFeedItem) {
    holder = paramEssayHeaderHolder;
    essay = paramFeedItem;
  }
  
  @Override
  public void onClick(View paramView) {
    if (PatchProxy.isSupport(new Object[] { paramView }, this, changeQuickRedirect, false, 1558, new Class[] { View.class }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { paramView }, this, changeQuickRedirect, false, 1558, new Class[] { View.class }, Void.TYPE);
      return;
    }
    // A checked item is one that updatePublishState shows as still publishing, so a click on it
    // changes no delete selection.
    if (essay.checked) {
      ToastManager.showStickyResource(holder.context, 2, R.string.fake_post_click);
      return;
    }
    holder.toggleDelete(essay);
  }
}
