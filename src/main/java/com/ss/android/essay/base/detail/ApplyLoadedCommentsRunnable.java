/*
 * Runs with the records LoadCommentsThread parsed from the database, turns each into a
 * ProfileComment stored in the manager's bean map, calls failAll, then gives every non-null
 * listener a full list from createCommentList with the flag true.
 */
package com.ss.android.essay.base.detail;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.profile.comment.ProfileComment;

import java.util.List;

public class ApplyLoadedCommentsRunnable implements Runnable {

    public static ChangeQuickRedirect quickRedirect;
    final LoadCommentsThread loadThread;
    final List comments;

    ApplyLoadedCommentsRunnable(LoadCommentsThread loadCommentsThread, List list) {
        this.loadThread = loadCommentsThread;
        this.comments = list;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 815, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 815, new Class[0], Void.TYPE);
            return;
        }
        // The raw list is cast unchecked; LoadCommentsThread fills it only with CommentDetailInfo
        // results, so the cast holds for lists from that path.
        for (CommentDetailInfo info : (List<CommentDetailInfo>) this.comments) {
            ProfileComment comment = this.loadThread.manager.createComment(info);
            this.loadThread.manager.mCommentBeans.put(info, comment);
        }
        this.loadThread.manager.failAll();
        for (CommentManager.ChangeListener changeListener : this.loadThread.manager.mListeners) {
            if (changeListener != null) {
                changeListener.onListChanged(this.loadThread.manager.createCommentList(), true);
            }
        }
        // The init flag is set only after all listeners were handed the restored list.
        this.loadThread.manager.mIsInited = true;
    }
}
