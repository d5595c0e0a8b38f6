/*
 * Receives the answer of the anti-spam dialog opened by FollowRequestCallback. When the answer is
 * true, it sends the same follow request again with the stored button, tip view and user id.
 */
package com.ss.android.essay.base.feed.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.basemodel.essay.callback.ConfirmCallback;

public class SpamCheckCallback implements ConfirmCallback {
    final FollowRequestCallback callback;
    public static ChangeQuickRedirect patchRedirect;

    SpamCheckCallback(FollowRequestCallback followRequestCallback) {
        this.callback = followRequestCallback;
    }

    public void onConfirm(boolean z) {
        if (PatchProxy.isSupport(new Object[]{new Byte((byte) (z ? 1 : 0))}, this, patchRedirect, false, 2159, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte((byte) (z ? 1 : 0))}, this, patchRedirect, false, 2159, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (z) {
            FollowTipManager.requestFollow(this.callback.owner, this.callback.button, this.callback.tipView, this.callback.userId);
        }
    }
}
