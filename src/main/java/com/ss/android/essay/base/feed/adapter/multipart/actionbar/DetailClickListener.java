/*
 * Click handler for the header's top bar. It captures one holder and one feed item at bind time
 * and, unless the item is checked, asks the holder to open that item's detail page, which logs the
 * event and calls the adapter.
 */
package com.ss.android.essay.base.feed.adapter.multipart.actionbar;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.essay.baseview.feed.toast.ToastManager;

public class DetailClickListener
  implements View.OnClickListener
{
  public static ChangeQuickRedirect changeQuickRedirect;
  final FeedItem essay;
  final EssayHeaderItem.EssayHeaderHolder holder;
  
  DetailClickListener(EssayHeaderItem.EssayHeaderHolder paramEssayHeaderHolder, FeedItem paramFeedItem) {
    holder = paramEssayHeaderHolder;
    essay = paramFeedItem;
  }
  
  @Override
  public void onClick(View paramView) {
    if (PatchProxy.isSupport(new Object[] { paramView }, this, changeQuickRedirect, false, 1557, new Class[] { View.class }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { paramView }, this, changeQuickRedirect, false, 1557, new Class[] { View.class }, Void.TYPE);
      return;
    }
    // Checked items are the ones updatePublishState shows with publish progress, so tapping them
    // shows a sticky toast instead of opening detail.
    if (essay.checked) {
      ToastManager.showStickyResource(holder.context, 2, R.string.fake_post_click);
      return;
    }
    holder.openDetail(essay);
  }
}
