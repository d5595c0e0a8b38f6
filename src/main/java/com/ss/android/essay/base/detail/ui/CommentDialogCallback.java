/*
 * Resumes a reply after the anti-spam prompt that SecondCommentDialog opens on message 1070. A
 * true result calls submitComment again, which redoes every check before posting. A false result
 * dismisses the posting dialog so its progress indicator does not stay on screen.
 */
package com.ss.android.essay.base.detail.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.basemodel.essay.callback.ConfirmCallback;

public class CommentDialogCallback implements ConfirmCallback {
  public static ChangeQuickRedirect patchRedirect;
  final SecondCommentDialog owner;

  CommentDialogCallback(SecondCommentDialog paramSecondCommentDialog)
  {
    this.owner = paramSecondCommentDialog;
  }

  @Override
  public void onConfirm(boolean paramBoolean)
  {
    // The boolean is boxed as a Byte of 1 or 0 for the Robust dispatch arguments.
    if (PatchProxy.isSupport(new Object[]{new Byte(paramBoolean ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 1153, new Class[]{Boolean.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{new Byte(paramBoolean ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 1153, new Class[]{Boolean.TYPE}, Void.TYPE);
      return;
    }
    if (paramBoolean)
      this.owner.submitComment();
    else
      this.owner.postingDialog.dismiss();
  }

}
