/*
 * Save button handler for ShareHotCommentActivity. It calls saveImage() and then logs an
 * "ac_share_godcomment" event with the action "save".
 */
package com.ss.android.essay.base.feed.ui;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SaveGodCommentClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    final ShareHotCommentActivity activity;

    SaveGodCommentClickListener(ShareHotCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 2293, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 2293, new Class[]{View.class}, Void.TYPE);
        } else {
            activity.saveImage();
            // Sent after saveImage returns, under the same category the share button uses with
            // "share".
            activity.reportEvent("ac_share_godcomment","save");
        }
    }
}
