/*
 * Forwards a tap on the full-text span set in ActivityContentHolder.bind to handleClick with the
 * bound item; ListenerClickableSpan is what calls this listener.
 */
package com.ss.android.essay.base.feed.adapter.multipart;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;

public class SpanClickListener implements View.OnClickListener {

    public static ChangeQuickRedirect quickRedirect;

    final ActivityContentHolder holder;
    final FeedItem item;

    SpanClickListener(final ActivityContentHolder holder, final FeedItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(final View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, 1711, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, quickRedirect, false, 1711, new Class[]{View.class}, void.class);
            return;
        }
        // Same target as ContentLayoutClickListener, so a tap on the text and a tap on its layout
        // behave alike.
        holder.handleClick(item);
    }

}
