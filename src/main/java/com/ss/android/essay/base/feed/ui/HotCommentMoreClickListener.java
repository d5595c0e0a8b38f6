/*
 * Click handler that keeps one comment and opens that comment's detail through
 * HotCommentLayout.openCommentDetail, ignoring the view's tag.
 */
package com.ss.android.essay.base.feed.ui;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.sdk.data.CommentItem;

public class HotCommentMoreClickListener implements View.OnClickListener {
    final CommentItem item;
    final HotCommentLayout layout;
    public static ChangeQuickRedirect patchRedirect;

    HotCommentMoreClickListener(HotCommentLayout hotCommentLayout, CommentItem commentItem) {
        this.layout = hotCommentLayout;
        this.item = commentItem;
    }

    public void onClick(View view) {
        // Forwarding to an installed Robust patch skips the detail call.
        if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, 2188, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, 2188, new Class[]{View.class}, Void.TYPE);
        } else {
            this.layout.openCommentDetail(this.item);
        }
    }
}
