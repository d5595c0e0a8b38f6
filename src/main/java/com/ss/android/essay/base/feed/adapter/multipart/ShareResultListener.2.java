package com.ss.android.essay.base.feed.adapter.multipart;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.share.action.ShareResultCallback;

/**
 * Updates the share count shown on the row after a share.
 */
public class ShareResultListener implements ShareResultCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final EssayFeedItemHolder holder;

    ShareResultListener(EssayFeedItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onShareResult(boolean success) {
        if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                false, 1477, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                    false, 1477, new Class[]{boolean.class}, void.class);
            return;
        }
        // A failed share leaves the count unchanged. A success adds one to both the model and the
        // label.
        if (success) {
            holder.essay.setShareCount(holder.essay.getShareCount() + 1);
            holder.moreActionView.setText(UIUtils.getDisplayCount(holder.essay.getShareCount()));
            // The margins are rechecked because the longer count text may now overlap the comment
            // block.
            holder.adjustFooterMargins();
        }
    }

}
