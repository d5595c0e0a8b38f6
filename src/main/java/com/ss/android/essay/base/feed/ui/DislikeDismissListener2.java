/*
 * Logs a dislike cancel event when the dislike dialog closes without a submit, reading the
 * dialog's submitted flag and context. As the dialog's dismiss listener, it runs for the cancel
 * button, back presses and outside taps alike.
 */
package com.ss.android.essay.base.feed.ui;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.app.AppLogProxy;

public class DislikeDismissListener2 implements DialogInterface.OnDismissListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final DislikeDialog dialog;

    DislikeDismissListener2(DislikeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, 1886, new Class[]{DialogInterface.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, 1886, new Class[]{DialogInterface.class}, Void.TYPE);
            return;
        }
        // submitDislike sets the flag before dismissing, so submits are not logged here.
        if (!this.dialog.submitted) {
            AppLogProxy.getInstance().onEvent(this.dialog.context, "dislike", "cancel");
        }
    }
}
