/*
 * Callback for the anti-spam check that CommentDialog opens on result 1070. Confirmation resubmits
 * the current editor text through submitComment; otherwise the dialog's loading dialog closes.
 */
package com.ss.android.essay.base.detail.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.basemodel.essay.callback.ConfirmCallback;

public class SpamCheckListener implements ConfirmCallback {
    public static ChangeQuickRedirect patchRedirect;
    final CommentDialog dialog;

    SpamCheckListener(CommentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onConfirm(boolean allow) {
        if (PatchProxy.isSupport(new Object[]{new Byte(allow ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 1139, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(allow ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 1139, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (allow) {
            // submitComment reads the editor again and repeats all of its checks before posting.
            this.dialog.submitComment();
        } else {
            this.dialog.postingDialog.dismiss();
        }
    }
}
