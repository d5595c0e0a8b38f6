/*
 * Click handler on a comments holder. It logs an "out_comment" click for the item, then asks the
 * holder's adapter to open comments for the holder's data.
 */
package com.ss.android.essay.base.feed.adapter.multipart.actionbar;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.app.AppLogProxy;

public class CommentClickListener
    implements View.OnClickListener {
  public static ChangeQuickRedirect patchRedirect;
  final CommentsPart.CommentsViewHolder holder;

  CommentClickListener(CommentsPart.CommentsViewHolder holder) {
    this.holder = holder;
  }

  @Override
  public void onClick(View view) {
    if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, 1532, new Class[]{View.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, 1532, new Class[]{View.class}, Void.TYPE);
      return;
    }
    // Without an adapter the click does nothing, not even the log.
    if (this.holder.adapter != null) {
      // The log needs both data and essay for mItemId, but openComments still receives holder.data
      // even when it is null.
      if (holder.data != null && holder.data.essay != null) {
        AppLogProxy.getInstance().onEvent(holder.context, "out_comment", "click", holder.data.essay.mItemId, 0L);
      }
      this.holder.adapter.openComments(holder.data);
    }
  }
}
