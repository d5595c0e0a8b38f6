/*
 * Forwards a tap on the dislike dialog's cancel button to DislikeDialog.cancelDislike, which
 * leaves the submitted flag false before dismissing, so the dismiss listener logs a cancel.
 */
package com.ss.android.essay.base.feed.ui;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DislikeCancelListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final DislikeDialog dialog;

    DislikeCancelListener(DislikeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // When PatchProxy reports a patch for this method, the patched code runs and the normal
        // body is skipped.
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1887, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1887, new Class[]{View.class}, Void.TYPE);
            return;
        }
        this.dialog.cancelDislike();
    }
}
