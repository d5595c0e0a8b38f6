/*
 * Click handler bound to one comment that asks its FakeCommentLayout to run the item action for
 * that comment with false, where the long-press listener passes true to the same method.
 */
package com.ss.android.essay.base.feed.ui;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.sdk.data.CommentItem;

public class FakeCommentActionClickListener implements View.OnClickListener {
    final CommentItem item;
    final FakeCommentLayout layout;
    public static ChangeQuickRedirect patchRedirect;

    FakeCommentActionClickListener(FakeCommentLayout fakeCommentLayout, CommentItem commentItem) {
        this.layout = fakeCommentLayout;
        this.item = commentItem;
    }

    public void onClick(View view) {
        // An installed Robust patch takes the click instead of the layout call.
        if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, 2172, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, 2172, new Class[]{View.class}, Void.TYPE);
        } else {
            this.layout.notifyItemAction(this.item, false);
        }
    }
}
