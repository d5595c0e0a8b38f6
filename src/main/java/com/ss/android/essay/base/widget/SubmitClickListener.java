/*
 * Click listener for the comment dialog's submit button. It forwards the click to
 * CommentDialog.submitComment, which does all the checks, queueing and dismissal.
 */
package com.ss.android.essay.base.widget;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SubmitClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CommentDialog dialog;

    SubmitClickListener(CommentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4595, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4595, new Class[]{View.class}, Void.TYPE);
            return;
        }

        dialog.submitComment();
    }
}
