/*
 * Handles taps on the avatar and name in UserInfoViewHolder. An item flagged as checked shows a
 * sticky toast with the fake-post message and opens nothing; any other item asks the holder to
 * open the author's profile.
 */
package com.ss.android.essay.base.feed.adapter.multipart;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.essay.baseview.feed.toast.ToastManager;

public class ProfileClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    final UserInfoViewHolder holder;
    /**
     * The item is captured at bind time, but its checked flag is read on each tap, so a later
     * change to the flag still takes effect.
     */
    final FeedItem feedItem;
    final Essay essay;

    ProfileClickListener(UserInfoViewHolder holder, FeedItem feedItem, Essay essay) {
        this.holder = holder;
        this.feedItem = feedItem;
        this.essay = essay;
    }

    @Override
    public void onClick(View view) {
        if (!PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, 1681, new Class[]{View.class}, Void.TYPE)) {
            if (this.feedItem.checked) {
                ToastManager.showStickyResource((this.holder).context, 2, R.string.fake_post_click);
            } else {
                this.holder.openProfile(this.essay);
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, 1681, new Class[]{View.class}, Void.TYPE);
        }
    }
}
