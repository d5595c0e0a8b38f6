/*
 * Confirm handler for a DownloadItem.TipDialog that closes the dialog and passes the currently
 * selected index to DownloadItem.handleChoice.
 */
package com.ss.android.newmedia.dialog;

import android.content.Context;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

// 关闭弹窗并提交当前选择
public class ShowDialogClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect redirectPatch;
    final DownloadItem dialog;
    final DownloadItem.TipDialog listener;
    final Context context;

    ShowDialogClickListener(DownloadItem dialog, DownloadItem.TipDialog tipDialog, Context ctx) {
        this.dialog = dialog;
        this.listener = tipDialog;
        this.context = ctx;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, redirectPatch, false, 5859, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, redirectPatch, false, 5859, new Class[]{View.class}, Void.TYPE);
        } else {
            listener.dismiss();
            // selectedIndex is read at click time, so it reflects the last selection made before
            // the press, not its value when this listener was built.
            dialog.handleChoice(context, dialog.selectedIndex);
        }
    }
}
