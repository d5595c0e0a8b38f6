/*
 * Click handler shared by hot comment views. It takes the comment from the clicked view's tag and
 * forwards it to the layout's profile-click listener. It then logs a click_godcomments event under
 * the layout's source and reports the same click through the layout.
 */
package com.ss.android.essay.base.feed.ui;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.sdk.data.CommentItem;

public class HotCommentClickListener implements View.OnClickListener {
    final HotCommentLayout layout;
    public static ChangeQuickRedirect patchRedirect;

    HotCommentClickListener(HotCommentLayout hotCommentLayout) {
        this.layout = hotCommentLayout;
    }

    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, 2184, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, 2184, new Class[]{View.class}, Void.TYPE);
            return;
        }
        Object tag = view.getTag();
        // Without a CommentItem tag or a listener, nothing is forwarded or logged.
        if (tag instanceof CommentItem && this.layout.hotCommentListener != null) {
            CommentItem commentItem = (CommentItem) tag;
            this.layout.hotCommentListener.onProfileClick(commentItem);
            AppLogProxy.getInstance().onEvent(this.layout.getContext(), this.layout.source, "click_godcomments");
            this.layout.reportCommentClick("click_godcomments", commentItem);
        }
    }
}
