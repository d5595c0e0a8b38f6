/*
 * Handles taps on the header's follow button. It logs a follow or remove_follow event with the
 * bound essay's item and user ids, then passes that essay to EssayDetailHeader.onFollowClicked,
 * which runs the network, login and confirmation checks.
 */
package com.ss.android.essay.base.detail.ui;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.app.AppLogProxy;

public class FollowClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeRedirect;
    final EssayDetailHeader header;

    FollowClickListener(EssayDetailHeader header) {
        this.header = header;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[] { v }, this, changeRedirect, false, 1069, new Class[] { View.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { v }, this, changeRedirect, false, 1069, new Class[] { View.class }, void.class);
            return;
        }
        if (header.mFeedItem != null && header.mFeedItem.essay != null) {
            // The event name reflects the state before any change, so an essay already followed
            // logs remove_follow.
            AppLogProxy.getInstance().onEvent(header.activity, header.mFeedItem.essay.mIsFollowing ? "remove_follow" : "follow",
                    "detail", header.mFeedItem.essay.mItemId, header.mFeedItem.essay.mUserId);
        }
        header.onFollowClicked(header.mFeedItem.essay);
    }
}
