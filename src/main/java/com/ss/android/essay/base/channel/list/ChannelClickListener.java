/*
 * Handles a tap on a channel row: logs three analytics events for the bound channel, marks the
 * channel as entered the first time, then opens the channel screen with the source "bar_feed".
 * Every value comes from the holder it was built with, so that holder must already have a
 * channelItem bound.
 */
package com.ss.android.essay.base.channel.list;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.channel.ui.ChannelActivity;
import com.ss.android.essay.base.database.EssayDatabase;

public class ChannelClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    final ChannelHolder holder;


    ChannelClickListener(ChannelHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // When a patch is installed for this method, the call and its argument go to the patch and
        // the body below is skipped; every method guarded this way in these files follows the same
        // rule.
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 436, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 436, new Class[]{View.class}, void.class);
            return;
        }
        AppLogProxy.getInstance().onEvent(holder.context, "find_page", "enter_bar");
        AppLogProxy.getInstance().onEvent(holder.context, "find_page_enter_bar", holder.channelItem.event_tag);
        AppLogProxy.getInstance().onEvent(holder.context, "enter_bar", "find_bar", holder.channelItem.id, 0L);
        // The in-memory flag is set before the database write, so later taps on the same item skip
        // the write.
        if (!holder.channelItem.hasEnter) {
            holder.channelItem.hasEnter = true;
            EssayDatabase.getInstance(v.getContext()).updateHasEnter(holder.channelItem.id, true);
        }
        ChannelActivity.start(holder.context, holder.channelItem.id, "bar_feed");
    }
}
