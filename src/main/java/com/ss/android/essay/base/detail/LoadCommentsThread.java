/*
 * Background thread that reads the saved comment JSON strings from the database and parses each
 * with CommentDetailInfo.fromJson. It then posts ApplyLoadedCommentsRunnable to the manager's
 * handler, so the parsed list is applied there rather than on this thread.
 */
package com.ss.android.essay.base.detail;

import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.database.EssayDatabase;

import java.util.ArrayList;
import java.util.List;

public class LoadCommentsThread extends ThreadPlus {

    public static ChangeQuickRedirect quickRedirect;

    final CommentManager manager;

    LoadCommentsThread(CommentManager commentManager) {
        this.manager = commentManager;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 816, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 816, new Class[0], Void.TYPE);
            return;
        }
        List<String> comments = EssayDatabase.getInstance(this.manager.mContext).getCommentJsonList();
        List comments2 = new ArrayList();
        // One try wraps the whole loop, so the first string that fails to parse ends parsing: e.g.
        // a failure at the third of five keeps the first two and drops the rest.
        try {
            for (String json : comments) {
                comments2.add(CommentDetailInfo.fromJson(json));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.manager.mHandler.post(new ApplyLoadedCommentsRunnable(this, comments2));
    }
}
