/*
 * Captures the holder and the feed item at bind time and forwards each tap to the holder's
 * onItemClicked with that item.
 */
package com.ss.android.essay.base.feed.adapter.multipart;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;

public class SingleImageClickListener implements View.OnClickListener
{
    public static ChangeQuickRedirect patchRedirect;
    final SingleImageViewHolder owner;
    final FeedItem feedItem;

    SingleImageClickListener(SingleImageViewHolder owner, FeedItem feedItem)
    {
        this.owner = owner;
        this.feedItem = feedItem;
    }

    @Override
    public void onClick(View v)
    {
        if (PatchProxy.isSupport(new Object[] { v }, this, patchRedirect, false, 1686, new Class[] { View.class }, Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[] { v }, this, patchRedirect, false, 1686, new Class[] { View.class }, Void.TYPE);
            return;
        }

        // The captured item is passed rather than the holder's current essay, so a listener left
        // on a view from an earlier bind still reports its own item.
        owner.onItemClicked(feedItem);
    }
}
