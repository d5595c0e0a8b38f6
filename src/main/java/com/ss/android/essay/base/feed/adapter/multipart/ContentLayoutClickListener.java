/*
 * Forwards a tap on the content layout to ActivityContentHolder.handleClick, passing the item that
 * was bound when bind created this listener.
 */
package com.ss.android.essay.base.feed.adapter.multipart;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;

public class ContentLayoutClickListener implements View.OnClickListener {

    public static ChangeQuickRedirect quickRedirect;

    final ActivityContentHolder holder;
    final FeedItem item;

    ContentLayoutClickListener(final ActivityContentHolder holder, final FeedItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(final View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, 1712, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, quickRedirect, false, 1712, new Class[]{View.class}, void.class);
            return;
        }
        // The item is fixed at construction, so this listener always refers to the item from that
        // bind until bind sets a new one.
        holder.handleClick(item);
    }

}
