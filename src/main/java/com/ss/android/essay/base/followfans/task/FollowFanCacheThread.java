/*
 * Deletes one user's locally stored items from EssayDatabase on a plain Thread, which keeps the
 * database work off the caller's thread. Nothing is reported back, so callers get no signal when
 * the delete finishes.
 */
package com.ss.android.essay.base.followfans.task;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.database.EssayDatabase;

public class FollowFanCacheThread extends Thread {
    public static ChangeQuickRedirect patchRedirect;
    private Context context;
    private long userId;

    public FollowFanCacheThread(Context context, long userId) {
        this.context = context;
        this.userId = userId;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2320, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2320, new Class[0], Void.TYPE);
        } else {
            EssayDatabase.getInstance(this.context).deleteUserItems(this.userId);
        }
    }
}
