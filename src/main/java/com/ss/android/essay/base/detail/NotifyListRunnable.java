/*
 * Gives one listener a full list from the manager's createCommentList with the flag true, the call
 * ApplyLoadedCommentsRunnable makes for all listeners. The list is built when run executes, not
 * when the runnable is created.
 */
package com.ss.android.essay.base.detail;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NotifyListRunnable implements Runnable {

    public static ChangeQuickRedirect quickRedirect;

    final CommentManager manager;

    final CommentManager.ChangeListener callback;

    NotifyListRunnable(CommentManager commentManager, CommentManager.ChangeListener changeListener) {
        this.manager = commentManager;
        this.callback = changeListener;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 814, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 814, new Class[0], Void.TYPE);
            return;
        }
        this.callback.onListChanged(this.manager.createCommentList(), true);
    }
}
