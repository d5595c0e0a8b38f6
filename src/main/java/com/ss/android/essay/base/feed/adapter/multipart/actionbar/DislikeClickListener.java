/*
 * Click handler for the header's dislike button. Bound to one holder and one feed item, it shows a
 * sticky toast while the item is checked and otherwise calls the holder's onDislike, which posts
 * the dislike event.
 */
package com.ss.android.essay.base.feed.adapter.multipart.actionbar;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.essay.baseview.feed.toast.ToastManager;

public class DislikeClickListener
  implements View.OnClickListener
{
  public static ChangeQuickRedirect changeQuickRedirect;
  final FeedItem essay;
  final EssayHeaderItem.EssayHeaderHolder holder;
  
  DislikeClickListener(EssayHeaderItem.EssayHeaderHolder paramEssayHeaderHolder, FeedItem paramFeedItem) {
    holder = paramEssayHeaderHolder;
    essay = paramFeedItem;
  }
  
  @Override
  public void onClick(View paramView) {
    if (PatchProxy.isSupport(new Object[] { paramView }, this, changeQuickRedirect, false, 1556, new Class[] { View.class }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { paramView }, this, changeQuickRedirect, false, 1556, new Class[] { View.class }, Void.TYPE);
      return;
    }
    // bind already hides this button when the item is checked, so this check covers an item whose
    // checked flag is set after binding.
    if (essay.checked) {
      ToastManager.showStickyResource(holder.context, 2, R.string.fake_post_click);
      return;
    }
    holder.onDislike(essay);
  }
}
