/*
 * Click handler for the header's medals row. It logs a click for the holder's current item when
 * one is bound, then opens the medal ranking.
 */
package com.ss.android.essay.base.feed.adapter.multipart.actionbar;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.feed.ui.MedalsViewLayout;

public class MedalsClickListener
  implements View.OnClickListener
{
  public static ChangeQuickRedirect changeQuickRedirect;
  final EssayHeaderItem.EssayHeaderHolder holder;
  
  MedalsClickListener(EssayHeaderItem.EssayHeaderHolder paramEssayHeaderHolder) {
    holder = paramEssayHeaderHolder;
  }
  
  @Override
  public void onClick(View paramView) {
    if (PatchProxy.isSupport(new Object[] { paramView }, this, changeQuickRedirect, false, 1555, new Class[] { View.class }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { paramView }, this, changeQuickRedirect, false, 1555, new Class[] { View.class }, Void.TYPE);
      return;
    }
    // The item is read from the holder at click time, so a recycled holder logs the item it shows
    // now. With no item or essay, logging is skipped but the ranking still opens.
    if ((holder.essayItem != null) && (holder.essayItem.essay != null)) {
      AppLogProxy.getInstance().onEvent(holder.context, "enter_get", "click_feed", holder.essayItem.essay.mItemId, 0L);
    }
    MedalsViewLayout.openMedalRanking(holder.context);
  }
}
