/*
 * Click handler that posts a DeleteEssayEvent for the essay captured at construction onto the
 * default EventBus. Subscribers elsewhere handle it; the holder reference is kept but unused here.
 */
package com.ss.android.essay.base.feed.adapter.multipart.actionbar;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.preview.DeleteEssayEvent;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;

import de.greenrobot.event.EventBus;

public class DeleteEssayClickListener
    implements View.OnClickListener {
  public static ChangeQuickRedirect patchRedirect;
  final EssayHeaderItem.EssayHeaderHolder listener;
  final FeedItem essay;

  DeleteEssayClickListener(EssayHeaderItem.EssayHeaderHolder holder, FeedItem essay) {
    this.listener = holder;
    this.essay = essay;
  }

  @Override
  public void onClick(View view) {
    // The essay is fixed when the listener is built, so a rebound view needs a new listener to
    // delete the right item.
    if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, 1559, new Class[]{View.class}, Void.TYPE))
      PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, 1559, new Class[]{View.class}, Void.TYPE);
    else
      EventBus.getDefault().post(new DeleteEssayEvent(this.essay));
  }
}
