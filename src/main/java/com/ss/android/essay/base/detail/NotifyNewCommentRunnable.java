/*
 * Hands one listener a single-element list holding only the given comment, with the flag false,
 * whereas full-list notifications pass createCommentList with true; the flag is what marks this
 * list as one item rather than the whole set.
 */
package com.ss.android.essay.base.detail;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.profile.comment.ProfileComment;

import java.util.ArrayList;
import java.util.List;

public class NotifyNewCommentRunnable implements Runnable {

    public static ChangeQuickRedirect quickRedirect;

    final CommentManager manager;

    final ProfileComment comment;

    final CommentManager.ChangeListener callback;

    NotifyNewCommentRunnable(CommentManager commentManager, ProfileComment profileComment, CommentManager.ChangeListener changeListener) {
        this.manager = commentManager;
        this.comment = profileComment;
        this.callback = changeListener;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 821, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 821, new Class[0], Void.TYPE);
            return;
        }
        // A fresh list each run, so a listener that keeps or changes it affects no other caller.
        List comments = new ArrayList();
        comments.add(this.comment);
        this.callback.onListChanged(comments, false);
    }
}
