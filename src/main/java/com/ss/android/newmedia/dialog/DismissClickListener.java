/*
 * View click handler that cancels a DownloadItem.TipDialog. Unlike ShowDialogClickListener, which
 * dismisses and then submits the selected index, it submits no choice itself.
 */
package com.ss.android.newmedia.dialog;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DismissClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect redirectPatch;
    final DownloadItem dialog;
    final DownloadItem.TipDialog listener;

    DismissClickListener(DownloadItem dialog, DownloadItem.TipDialog tipDialog) {
        this.dialog = dialog;
        this.listener = tipDialog;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, redirectPatch, false, 5860, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, redirectPatch, false, 5860, new Class[]{View.class}, Void.TYPE);
        } else {
            // Only the tip dialog is touched here; the stored DownloadItem receives no call from
            // this listener.
            listener.cancel();
        }
    }
}
