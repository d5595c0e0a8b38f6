package com.ss.android.essay.base.feed.adapter.multipart;

import android.content.Context;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.share.action.ShareResultCallback;
import com.ss.android.essay.baseview.feed.toast.ToastManager;

/**
 * Share callback. Built for a feed row's holder, it updates the share count shown on the row after
 * a share; built for a context alone (the video's full-screen share), it
 * reports only failures to the user and a successful share shows nothing.
 */
public class ShareResultListener implements ShareResultCallback {

    public static ChangeQuickRedirect quickRedirect;
    final Context context;
    final EssayFeedItemHolder holder;

    ShareResultListener(Context context) {
        this.context = context;
        this.holder = null;
    }

    ShareResultListener(EssayFeedItemHolder holder) {
        this.holder = holder;
        this.context = null;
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
        if (holder == null) {
            if (!shareSuccess) {
                ToastManager
                        .showSimpleResourceDefault(context, R.string.share_failed);
            }
            return;
        }
        // A failed share leaves the count unchanged. A success adds one to both the model and the
        // label.
        if (shareSuccess) {
            holder.essay.setShareCount(holder.essay.getShareCount() + 1);
            holder.moreActionView.setText(UIUtils.getDisplayCount(holder.essay.getShareCount()));
            // The margins are rechecked because the longer count text may now overlap the comment
            // block.
            holder.adjustFooterMargins();
        }
    }
}
