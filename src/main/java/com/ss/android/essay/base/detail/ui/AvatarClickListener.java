/*
 * Opens the essay author's profile when the avatar or name in the detail header is tapped, unless
 * the header's bound essay reports that it is live. The essay is captured when
 * EssayDetailHeader.bindFeedItem builds this listener, but the live check reads the header's
 * current feed item at click time.
 */
package com.ss.android.essay.base.detail.ui;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;

public class AvatarClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeRedirect;
    final EssayDetailHeader header;
    final Essay essay;

    AvatarClickListener(EssayDetailHeader header, Essay essay) {
        this.header = header;
        this.essay = essay;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[] { v }, this, changeRedirect, false, 1072, new Class[] { View.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { v }, this, changeRedirect, false, 1072, new Class[] { View.class }, void.class);
            return;
        }
        if (header.mFeedItem != null && header.mFeedItem.essay != null && (header.mFeedItem.essay.isLiving())) {
            // a live essay does not open the profile
        } else {
            header.openProfile(essay);
        }

    }
}
