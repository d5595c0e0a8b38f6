/*
 * Handles taps on the activity banner that ActivityContentHolder shows. It logs a banner click
 * event with the essay's category and item ids, then opens the channel screen for that category.
 * The holder supplies the Context, and the essay is the one bound when bind created this listener.
 */
package com.ss.android.essay.base.feed.adapter.multipart;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.channel.ui.ChannelActivity;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;

public class ActivityBannerClickListener implements View.OnClickListener {

    public static ChangeQuickRedirect quickRedirect;

    final ActivityContentHolder holder;
    final Essay essay;

    ActivityBannerClickListener(final ActivityContentHolder holder, final Essay essay) {
        this.holder = holder;
        this.essay = essay;
    }

    @Override
    public void onClick(final View v) {
        // When a hot patch is installed for this method, the patched body runs instead and the
        // rest is skipped.
        if (PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, 1713, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, quickRedirect, false, 1713, new Class[]{View.class}, void.class);
            return;
        }
        AppLogProxy.getInstance().onEvent(holder.context, "active_banner", "click", essay.mCategoryId, essay.mItemId);
        // The long category id is cast to int for the channel screen; any mIsShowRankingList above
        // zero turns on the ranking-list flag.
        ChannelActivity.start(holder.context, (int) essay.mCategoryId,
                "bar_feed", true, essay.mIsShowRankingList > 0);
    }

}
