/*
 * Forwards taps on CommentDialog's submit button to submitComment, where the login, length and
 * network checks decide whether anything is posted.
 */
package com.ss.android.essay.base.detail.ui;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SubmitClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    final CommentDialog dialog;

    SubmitClickListener(CommentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 1138, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 1138, new Class[]{View.class}, Void.TYPE);
        } else {
            // The button colour set in afterTextChanged does not block this call; submitComment
            // filters out empty text itself.
            this.dialog.submitComment();
        }
    }
}
