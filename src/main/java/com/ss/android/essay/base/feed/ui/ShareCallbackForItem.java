/*
 * Forwards the feed item chosen in the share flow back to the hosting BaseFeedFragment through
 * onItemUpdated. Apart from the hot-patch check, the listener adds no logic of its own.
 */
package com.ss.android.essay.base.feed.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.share.action.EssayShareHelper;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;

/**
 * item选择事件回调.
 *
 */
public class ShareCallbackForItem implements EssayShareHelper.ShareListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    final BaseFeedFragment host;

    ShareCallbackForItem(BaseFeedFragment host) {
        this.host = host;
    }

    @Override
    public void onItemSelected(FeedItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 1832,
                new Class[]{FeedItem.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 1832,
                    new Class[]{FeedItem.class}, void.class);
            return;
        }
        // The item goes on exactly as received, so any checks on it are up to onItemUpdated.
        host.onItemUpdated(item);
    }
}
