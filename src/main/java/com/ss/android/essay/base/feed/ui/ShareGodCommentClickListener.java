/*
 * Share button handler for ShareHotCommentActivity. It opens the share dialog through
 * showShareDialog() and then logs an "ac_share_godcomment" event with the action "share".
 */
package com.ss.android.essay.base.feed.ui;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ShareGodCommentClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    final ShareHotCommentActivity activity;

    ShareGodCommentClickListener(ShareHotCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 2294, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 2294, new Class[]{View.class}, Void.TYPE);
        } else {
            activity.showShareDialog();
            // Logged on every click, whether or not the user goes on to share from the dialog.
            activity.reportEvent("ac_share_godcomment","share");
        }
    }
}
