/*
 * Click handler that opens the profile of a comment's author through ProfileActivity.startProfile,
 * and only when that call returns false falls back to the wrapped listener.
 */
package com.ss.android.essay.base.detail;

import android.content.Context;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.profile.ui.ProfileActivity;
import com.ss.android.sdk.data.CommentItem;

public final class CommentClickListener implements View.OnClickListener {

    public static ChangeQuickRedirect quickRedirect;

    final CommentItem commentItem;
    final Context context;
    final View.OnClickListener listener;

    CommentClickListener(CommentItem commentItem, Context context, View.OnClickListener listener) {
        this.commentItem = commentItem;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, quickRedirect, false, 851, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, quickRedirect, false, 851, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // A user id of 0 or less makes the click a no-op: no profile opens and the fallback is not
        // called either.
        if (this.commentItem.mUserId <= 0) {
            return;
        }
        if (!ProfileActivity.startProfile(this.context, this.commentItem.mUserId)) {
            if (this.listener != null) {
                // The fallback gets null instead of the clicked view, so it must not depend on its
                // view argument.
                this.listener.onClick(null);
            }
        }
    }
}
