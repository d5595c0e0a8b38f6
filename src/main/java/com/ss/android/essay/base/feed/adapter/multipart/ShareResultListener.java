package com.ss.android.essay.base.feed.adapter.multipart;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.share.action.ShareResultCallback;
import com.ss.android.essay.baseview.feed.toast.ToastManager;

/**
 * Share callback that reports only failures to the user; a successful share shows nothing.
 */
public class ShareResultListener implements ShareResultCallback {

    public static ChangeQuickRedirect quickRedirect;
    final VideoContentViewHolder.ShareHelper shareHelper;

    ShareResultListener(VideoContentViewHolder.ShareHelper shareHelper) {
        this.shareHelper = shareHelper;
    }

    @Override
    public void onShareResult(boolean shareSuccess) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, because the dispatch takes
        // an Object array.
        if (PatchProxy.isSupport(new Object[] { new Byte(shareSuccess ? (byte) 1 : (byte) 0) },
                this,
                quickRedirect, false, 1738, new Class[] { boolean.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { new Byte(shareSuccess ? (byte) 1 : (byte) 0)
            }, this, quickRedirect, false, 1738, new Class[] { boolean.class }, Void.TYPE);
            return;
        }
        if (!shareSuccess) {
            ToastManager
                    .showSimpleResourceDefault(shareHelper.holder.context, R.string.share_failed);
        }
    }
}
