/*
 * Sends clicks on a row of a DiggUserListActivity to the follow action or to the user's profile.
 * The row's FollowFanItem comes from the view's tag or, for the avatar, from the TaggedImageView
 * custom tag.
 */
package com.ss.android.essay.base.detail.ui;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.followfans.widget.TaggedImageView;
import com.ss.android.essay.basemodel.essay.followfans.FollowFanItem;

public class DiggUserClickListener implements View.OnClickListener {

    public static ChangeQuickRedirect redirect;

    final DiggUserListActivity activity;

    DiggUserClickListener(DiggUserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, redirect, false, 1091, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, redirect, false, 1091, new Class[]{View.class}, void.class);
        } else {
            int id = view.getId();
            FollowFanItem item = null;
            Object tag = view.getTag();
            // A tag of any other type is absorbed by the caught ClassCastException and leaves item
            // null.
            try {
                item = (FollowFanItem) tag;
            } catch (ClassCastException e) {
            }

            // Avatar fallback; a view that is not a TaggedImageView also ends in a caught cast
            // failure.
            if (item == null && id == R.id.avatar) {
                try {
                    item = (FollowFanItem) ((TaggedImageView) view).getCustomTag();
                } catch (ClassCastException e) {
                }
            }

            if (item == null) {
                return;
            }

            if (id == R.id.action_btn) {
                activity.handleFollowClick(view, item);
            } else if (id == R.id.user_name || id == R.id.user_description || id == R.id.avatar) {
                // A profile opens only for a positive id; an id of 0 or less does nothing.
                if (item.id > 0) {
                    activity.openProfile(item.id, item);
                }
            }
        }
    }
}
