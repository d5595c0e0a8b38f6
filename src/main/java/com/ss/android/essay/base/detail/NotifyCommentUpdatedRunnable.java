/*
 * Carries one ProfileComment to one listener's onItemChanged when run; the manager field is stored
 * but run reads only the listener and the comment. The listener must be non-null, since it is
 * called without the null check that ApplyLoadedCommentsRunnable applies.
 */
package com.ss.android.essay.base.detail;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.profile.comment.ProfileComment;

public class NotifyCommentUpdatedRunnable implements Runnable {

    public static ChangeQuickRedirect quickRedirect;

    final CommentManager manager;
    final CommentManager.ChangeListener callback;
    final ProfileComment comment;

    NotifyCommentUpdatedRunnable(CommentManager commentManager, CommentManager.ChangeListener changeListener, ProfileComment profileComment) {
        this.manager = commentManager;
        this.callback = changeListener;
        this.comment = profileComment;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 819, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 819, new Class[0], Void.TYPE);
            return;
        }
        this.callback.onItemChanged(this.comment);
    }
}
