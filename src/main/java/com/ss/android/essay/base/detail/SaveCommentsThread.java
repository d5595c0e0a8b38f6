/*
 * Background thread that writes the given list with saveCommentJsonList, opening the database
 * through the manager's context; it is the write side of the store that LoadCommentsThread reads
 * with getCommentJsonList. The list is held by reference, so what it contains when run executes is
 * what gets saved.
 */
package com.ss.android.essay.base.detail;

import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.database.EssayDatabase;

import java.util.List;

public class SaveCommentsThread extends ThreadPlus {

    public static ChangeQuickRedirect quickRedirect;
    final CommentManager manager;
    final List comments;

    SaveCommentsThread(CommentManager commentManager, List list) {
        this.manager = commentManager;
        this.comments = list;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 817, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 817, new Class[0], Void.TYPE);
            return;
        }
        EssayDatabase.getInstance(this.manager.mContext).saveCommentJsonList(this.comments);
    }
}
