/*
 * Click handler shared by the comment views of a FakeCommentLayout. It holds no comment of its
 * own: it reads the comment from the clicked view's tag and reports it to the layout's listener.
 */
package com.ss.android.essay.base.feed.ui;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.sdk.data.CommentItem;

public class FakeCommentClickListener implements View.OnClickListener {
    final FakeCommentLayout layout;
    public static ChangeQuickRedirect patchRedirect;

    FakeCommentClickListener(FakeCommentLayout fakeCommentLayout) {
        this.layout = fakeCommentLayout;
    }

    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, 2169, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, 2169, new Class[]{View.class}, Void.TYPE);
            return;
        }
        Object tag = view.getTag();
        // A view whose tag is not a CommentItem, or a layout with no listener set, makes the click
        // a no-op.
        if (tag instanceof CommentItem && this.layout.listener != null) {
            this.layout.listener.onCommentClick((CommentItem) tag);
        }
    }
}
