/*
 * Dialog button handler that forwards choice 1 to DownloadItem.handleChoice with the stored
 * context, behaving the same as ChoiceIndexOneListener.
 */
package com.ss.android.newmedia.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

// 执行与 index 1 相同的逻辑
public class ChoiceIndexOneDupListener implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect redirectPatch;
    final DownloadItem dialog;
    final Context context;

    ChoiceIndexOneDupListener(DownloadItem dialog, Context ctx) {
        this.dialog = dialog;
        this.context = ctx;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, redirectPatch, false, 5865, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, redirectPatch, false, 5865, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
        } else {
            // The index is fixed, and the which argument from the dialog is ignored.
            this.dialog.handleChoice(this.context, 1);
        }
    }
}
