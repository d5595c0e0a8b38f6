/*
 * Handles a click on the whole feed row. A checked item shows the generic sticky toast, and any
 * other item opens its detail through the holder's onCommentClick.
 */
package com.ss.android.essay.base.feed.adapter.multipart;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.essay.baseview.feed.toast.ToastManager;

public class ItemClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final EssayFeedItemHolder holder;
    final FeedItem essayData;

    ItemClickListener(EssayFeedItemHolder holder, FeedItem essayData) {
        this.holder = holder;
        this.essayData = essayData;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1473, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1473, new Class[]{View.class}, void.class);
            return;
        }
        // Same freeze check as the footer listener, but the row has no area name, so the message
        // is always the generic one.
        if (essayData.checked) {
            // UI冻结
            ToastManager.showStickyResource(holder.context, 2, R.string.fake_post_click);
            return;
        }
        // Passes false here, unlike the comment footer, which passes true.
        holder.onCommentClick(essayData, false);
    }
}
