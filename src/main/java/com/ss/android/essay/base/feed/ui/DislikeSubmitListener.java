/*
 * Forwards an OK-button tap on the dislike dialog to submitDislike, which reports the selected
 * reasons and dismisses the dialog.
 */
package com.ss.android.essay.base.feed.ui;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DislikeSubmitListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final DislikeDialog dialog;

    DislikeSubmitListener(DislikeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // A registered PatchProxy patch replaces this method's body when present.
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1888, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1888, new Class[]{View.class}, Void.TYPE);
            return;
        }
        dialog.submitDislike();
    }
}
