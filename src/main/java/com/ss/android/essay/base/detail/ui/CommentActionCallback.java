/*
 * Forwards an action made in the comment detail dialog to the comment list on the pager's current
 * page, so that the list can update the digg state of that comment.
 */
package com.ss.android.essay.base.detail.ui;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.detail.comment.DetailCommentController;

public class CommentActionCallback implements CommentDetailDialog.OnCommentActionListener {
  public static ChangeQuickRedirect patchRedirect;
  final DetailActivity activity;

  CommentActionCallback(DetailActivity paramDetailActivity)
  {
    this.activity = paramDetailActivity;
  }

  @Override
  public void onCommentAction(int action, long comment_id) {
    if (PatchProxy.isSupport(new Object[]{action,comment_id}, this, patchRedirect, false, 937, new Class[]{int.class,long.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{action,comment_id}, this, patchRedirect, false, 937, new Class[]{int.class,long.class}, void.class);
    } else {
      View view = this.activity.pagerAdapter.getPrimaryView();
      // The page's view carries its DetailCommentController as its tag. With no primary view, or
      // any other tag, the action is dropped without notice.
      if ((view != null) && ((view.getTag() instanceof DetailCommentController))) {
        DetailCommentController controller = (DetailCommentController)view.getTag();
        controller.updateDigg(comment_id, action);
      }
    }
  }
}
