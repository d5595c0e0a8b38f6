package com.ss.android.essay.base.detail;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.basemodel.essay.callback.ConfirmCallback;

/**
 * Resubmits the whole comment after the user confirms the spam dialog. Declining does nothing.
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
        }
    }
}
