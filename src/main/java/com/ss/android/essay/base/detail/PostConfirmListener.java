package com.ss.android.essay.base.detail;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.basemodel.essay.callback.ConfirmCallback;

/**
 * Resubmits the whole comment after the user confirms the spam dialog; declining marks it failed.
 */
public class PostConfirmListener implements ConfirmCallback {

    public static ChangeQuickRedirect quickRedirect;

    final CommentPoster poster;

    PostConfirmListener(CommentPoster commentPoster) {
        this.poster = commentPoster;
    }

    @Override
    public void onConfirm(boolean z) {
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 844, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 844, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (z) {
            this.poster.submit();
        } else {
            // Declined: the comment is marked failed (message 11), which also frees the comment
            // queue; left posting, it would hold every later comment back.
            this.poster.sendStatusMessage(11, 1070);
        }
    }
}
