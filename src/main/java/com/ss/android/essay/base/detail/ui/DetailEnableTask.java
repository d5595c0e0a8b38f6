/*
 * Runnable that switches image comments on in the owning DetailActivity's commentDialog and does
 * nothing when that dialog is null; if PatchProxy reports a redirect for run, the call goes there
 * instead.
 */
package com.ss.android.essay.base.detail.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DetailEnableTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final DetailActivity activity;

    DetailEnableTask(DetailActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 926, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 926, new Class[0], Void.TYPE);
        } else if (this.activity.commentDialog != null) {
            this.activity.commentDialog.setImageCommentEnabled(true);
        }
    }
}
