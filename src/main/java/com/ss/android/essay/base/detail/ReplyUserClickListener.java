/*
 * Handles a click on a reply author's name span built by CommentTextSpans. It tries to open that
 * user's profile, and when startProfile returns false it falls back to the caller's click
 * listener.
 */
package com.ss.android.essay.base.detail;

import android.content.Context;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.profile.ui.ProfileActivity;
import com.ss.android.essay.base.widget.ClickableLinkSpan;
import com.ss.android.sdk.data.CommentItem;

public final class ReplyUserClickListener implements ClickableLinkSpan.OnSpanClickListener {
    public static ChangeQuickRedirect patchRedirect;
    final CommentItem comment;
    final Context context;
    final View.OnClickListener listener;

    ReplyUserClickListener(CommentItem comment, Context context, View.OnClickListener listener) {
        this.comment = comment;
        this.context = context;
        this.listener = listener;
    }

    @Override
	public void onSpanClick() {
        if(PatchProxy.isSupport(new Object[0],this,patchRedirect,false,850,new Class[0],void.class)){
            PatchProxy.accessDispatch(new Object[0],this,patchRedirect,false,850,new Class[0],void.class);
        }else {
            // A user id of zero or less makes the click do nothing, and the fallback listener is
            // not called either.
            if (comment.mUserId > 0) {
                if (!ProfileActivity.startProfile(context, comment.mUserId)) {
                    if (listener != null) {
                        // The fallback receives a null view, so that listener must not depend on
                        // its View argument.
                        listener.onClick(null);
                    }
                }
            }
        }
    }
}
