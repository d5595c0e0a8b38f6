/*
 * Click handler that calls ShareHotCommentActivity's startGenerate(). It holds only the activity
 * reference.
 */
package com.ss.android.essay.base.feed.ui;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HotCommentActivityClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    final ShareHotCommentActivity activity;

    HotCommentActivityClickListener(ShareHotCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 2292, new Class[]{View.class}, Void.TYPE)) {
            // A Robust patch registered on patchRedirect takes over the click; otherwise
            // startGenerate runs.
            PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 2292, new Class[]{View.class}, Void.TYPE);
        } else {
            activity.startGenerate();
        }
    }
}
