/*
 * Receives the outcome of a share that BottomShareClickListener started through ShareLauncher. A
 * failed share shows the share_failed toast; success does nothing. When a patch is registered,
 * PatchProxy handles the call instead.
 */
package com.ss.android.essay.base.feed.adapter.multipart.actionbar;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.share.action.ShareResultCallback;
import com.ss.android.essay.baseview.feed.toast.ToastManager;

public class ShareResultListener implements ShareResultCallback {

    public static ChangeQuickRedirect changeQuickRedirect;

    final BottomShareClickListener clickListener;

    ShareResultListener(BottomShareClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onShareResult(boolean success) {
        if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1514, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1514, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (!success) {
            // The context is reached through the click listener's share bar, so the toast uses the
            // same context the share was launched from.
            ToastManager.showSimpleResourceDefault(this.clickListener.holder.context, R.string.share_failed);
        }
    }
}
