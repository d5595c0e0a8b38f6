/*
 * Forwards a dialog button press to DownloadItem.handleChoice as choice 1, using the context
 * captured at construction.
 */
package com.ss.android.newmedia.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ChoiceIndexOneListener implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect redirectPatch;
    final DownloadItem dialog;
    final Context context;

    ChoiceIndexOneListener(DownloadItem dialog, Context ctx) {
        this.dialog = dialog;
        this.context = ctx;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, redirectPatch, false, 5863, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, redirectPatch, false, 5863, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
        } else {
            // which is not consulted, so this listener reports 1 whichever button it is attached
            // to.
            this.dialog.handleChoice(this.context, 1);
        }
    }
}
