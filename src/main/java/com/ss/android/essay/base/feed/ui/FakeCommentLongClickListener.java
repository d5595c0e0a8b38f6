/*
 * Long-press handler shared by the comment views of a FakeCommentLayout. It takes the comment from
 * the view's tag and calls notifyItemAction with true, where the click listener passes false.
 */
package com.ss.android.essay.base.feed.ui;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.sdk.data.CommentItem;

public class FakeCommentLongClickListener implements View.OnLongClickListener {
    final FakeCommentLayout layout;
    public static ChangeQuickRedirect patchRedirect;

    FakeCommentLongClickListener(FakeCommentLayout fakeCommentLayout) {
        this.layout = fakeCommentLayout;
    }

    public boolean onLongClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, 2170, new Class[]{View.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, 2170, new Class[]{View.class}, Boolean.TYPE)).booleanValue();
        }
        boolean z;
        Object tag = view.getTag();
        // The layout's answer is returned and tells Android whether the long press was consumed. A
        // view without a CommentItem tag returns false, so normal handling goes on.
        if (tag instanceof CommentItem) {
            z = this.layout.notifyItemAction((CommentItem) tag, true);
        } else {
            z = false;
        }
        return z;
    }
}
