/*
 * Receives show, dismiss and cancel notifications for a DownloadItem dialog and reacts only to
 * cancel, reporting it to DownloadItem.handleChoice as choice -1.
 */
package com.ss.android.newmedia.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.sdk.app.DialogStateListener;

// 取消时以 -1 回调
public class CancelListener implements DialogStateListener {
    public static ChangeQuickRedirect redirectPatch;
    final DownloadItem dialog;
    final Context context;

    CancelListener(DownloadItem dialog, Context ctx) {
        this.dialog = dialog;
        this.context = ctx;
    }

    @Override
    public void onShow(DialogInterface dialog) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, redirectPatch, false, 5861, new Class[]{DialogInterface.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, redirectPatch, false, 5861, new Class[]{DialogInterface.class}, Void.TYPE);
        } else {
            // -1 differs from the 0, 1 and 2 sent by the ChoiceIndex listeners, which keeps a
            // cancel distinct from any selection.
            this.dialog.handleChoice(context, -1);
        }
    }
}
