/*
 * Runnable that applies the activity's stored comment bar width to the comment layout when run.
 */
package com.ss.android.essay.base.detail.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DetailLayoutUpdater implements Runnable {

    public static ChangeQuickRedirect redirect;
    final DetailActivity activity;

    DetailLayoutUpdater(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 924, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 924, new Class[0], Void.TYPE);
            return;
        }
        // Changing the width field alone does not resize the view; passing the params back through
        // setLayoutParams makes Android lay the view out again with the new width.
        activity.commentLayoutParams.width = activity.commentBarWidth;
        activity.commentLayout.setLayoutParams(activity.commentLayoutParams);
    }
}
