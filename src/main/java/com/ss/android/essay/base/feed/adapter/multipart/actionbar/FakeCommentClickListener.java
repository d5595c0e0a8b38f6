/*
 * Adapter bridge for the fake-comment layout. A comment click opens the holder's data with the
 * first entry of its fake comment list; user clicks are ignored.
 */
package com.ss.android.essay.base.feed.adapter.multipart.actionbar;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.feed.ui.FakeCommentLayout;
import com.ss.android.sdk.data.CommentItem;

public class FakeCommentClickListener
    implements FakeCommentLayout.FakeCommentListener {
  public static ChangeQuickRedirect patchRedirect;
  final CommentsPart.CommentsViewHolder holder;

  FakeCommentClickListener(CommentsPart.CommentsViewHolder holder) {
    this.holder = holder;
  }

  @Override
  public void onCommentClick(CommentItem commentItem) {
    if (PatchProxy.isSupport(new Object[]{commentItem}, this, patchRedirect, false, 1533, new Class[]{CommentItem.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{commentItem}, this, patchRedirect, false, 1533, new Class[]{CommentItem.class}, Void.TYPE);
      return;
    }
    // The commentItem argument is not used. The first element of mFakeCommentList is passed
    // instead, so this assumes data, essay and a non-empty list.
    if (this.holder.adapter != null)
      this.holder.adapter.onFakeCommentClick(holder.data, this.holder.data.essay.mFakeCommentList.get(0));
  }

  /**
   * Left empty on purpose, so user taps in the fake comment layout have no effect.
   */
  @Override
  public void onUserClick(CommentItem commentItem) {
  }
}
