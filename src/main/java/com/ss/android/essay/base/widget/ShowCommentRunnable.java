/*
 * A deferred task posted by CommentDialog2 on window focus change that opens the soft keyboard for
 * the dialog's input field.
 */
package com.ss.android.essay.base.widget;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.sdk.app.KeyboardHelper;

public class ShowCommentRunnable implements Runnable {
    
    final CommentDialog2 dialog;
    public static ChangeQuickRedirect quickRedirect;
    
    ShowCommentRunnable(CommentDialog2 commentDialog2) {
        dialog = commentDialog2;
    }
    
    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 4581, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 4581, new Class[0], Void.TYPE);
        } else if (dialog.input != null) {
            KeyboardHelper.showKeyboard(dialog.getContext(), dialog.input);
        }
    }
}
