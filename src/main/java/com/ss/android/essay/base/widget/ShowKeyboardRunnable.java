/*
 * Runnable that asks its CommentDialog to show the soft keyboard.
 * CommentDialog.onWindowFocusChanged posts it to the editor so that the request runs after the
 * focus callback has finished.
 */
package com.ss.android.essay.base.widget;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ShowKeyboardRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CommentDialog dialog;

    ShowKeyboardRunnable(CommentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4594, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4594, new Class[0], Void.TYPE);
            return;
        }
        dialog.toggleKeyboard(true);
    }
}
