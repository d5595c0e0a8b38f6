/*
 * Answers the confirmation prompt for a comment digg. On a yes, and only while a network is
 * available, it starts a DiggTask with action digg for the adapter's lastDiggedComment and
 * dataItem, reporting to the adapter's messageHandler; a no, or no network, does nothing.
 * lastDiggedComment is read when the answer arrives, so it must already hold the comment being
 * dug.
 */
package com.ss.android.essay.base.detail.comment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.basemodel.essay.callback.ConfirmCallback;
import com.ss.android.sdk.app.DiggTask;

public class DiggCallback implements ConfirmCallback {
    public static ChangeQuickRedirect PATCH_PatchRedirect;
    final CommentAdapter owner;

    DiggCallback(CommentAdapter commentAdapter) {
        this.owner = commentAdapter;
    }

    @Override
    public void onConfirm(boolean confirmed) {
        if (!PatchProxy.isSupport(new Object[]{new Byte(confirmed ? (byte) 1 : (byte) 0)}, this, PATCH_PatchRedirect, false, 638, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            if (confirmed && NetworkUtils.isNetworkAvailable(this.owner.context)) {
                new DiggTask(this.owner.context, this.owner.messageHandler, "digg", this.owner.lastDiggedComment, this.owner.dataItem).start();
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{new Byte(confirmed ? (byte) 1 : (byte) 0)}, this, PATCH_PatchRedirect, false, 638, new Class[]{Boolean.TYPE}, Void.TYPE);
        }
    }
}
