/*
 * Handles a tap on a video feed card by opening that item's detail screen through the holder's
 * adapter, then logging a "detail" event with the essay's item id under the holder's page name.
 */
package com.ss.android.essay.base.feed.adapter.multipart;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;

public class DetailClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    final EssayVideoViewHolder owner;
    final FeedItem feedItem;
    /**
     * The item and essay are captured when bindFeed builds the listener, so a tap reports the item
     * bound at that time, not whatever the holder shows later.
     */
    final Essay essay;

    DetailClickListener(EssayVideoViewHolder owner, FeedItem feedItem, Essay essay) {
        this.owner = owner;
        this.feedItem = feedItem;
        this.essay = essay;
    }

    @Override
    public void onClick(View view) {
        // When the patch redirect claims this method, accessDispatch runs instead and none of the
        // body below executes.
        if (!PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, 1503, new Class[]{View.class}, Void.TYPE)) {
            if (this.owner.adapter != null) {
                this.owner.adapter.openDetail(this.feedItem, false);
            }
            // The event is logged even when the holder has no adapter and nothing opens.
            AppLogProxy.getInstance().onEvent(this.owner.context, this.owner.fromPage, "detail", this.essay.mItemId, 0L);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, 1503, new Class[]{View.class}, Void.TYPE);
    }
}
