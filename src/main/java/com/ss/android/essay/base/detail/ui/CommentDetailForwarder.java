/*
 * Count listener for the comment detail adapter that forwards an item action to the dialog's
 * OnCommentActionListener, together with the groupId captured when bindEssay created it. Row 0 and
 * a missing listener are ignored, so only rows 1 and above are reported.
 */
package com.ss.android.essay.base.detail.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CommentDetailForwarder implements CommentDetailActivity.ItemActionListener {

    public static ChangeQuickRedirect quickRedirect;
    final CommentDetailDialog outer;
    /**
     * Fixed at creation; a later bindEssay call builds a new forwarder rather than updating this
     * one.
     */
    final long groupId;

    CommentDetailForwarder(CommentDetailDialog outer, long groupId) {
        this.outer = outer;
        this.groupId = groupId;
    }

    @Override
    public void onItemAction(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, quickRedirect, false, 1121, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, quickRedirect, false, 1121, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            if (outer.listener != null && position > 0) {
                outer.listener.onCommentAction(position, groupId);
            }
        }
    }
}
