/*
 * Handles a tap on a card's close icon by logging a dislike click and then asking the holder to
 * show its dislike dialog.
 */
package com.ss.android.essay.base.feed.adapter.multipart;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.app.AppLogProxy;

public class DislikeClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    final EssayVideoViewHolder owner;

    DislikeClickListener(EssayVideoViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (!PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, 1502, new Class[]{View.class}, Void.TYPE)) {
            // Reads the holder's feedItem at click time, so the dialog gets the item from the
            // latest bindFeed, unlike DetailClickListener, which captures its item.
            AppLogProxy.getInstance().onEvent(this.owner.context, "dislike", "click", this.owner.feedItem.essay.mItemId, 0L);
            this.owner.showDislikeDialog(this.owner.feedItem);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, 1502, new Class[]{View.class}, Void.TYPE);
    }
}
