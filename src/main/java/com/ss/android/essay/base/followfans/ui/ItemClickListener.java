/*
 * Routes clicks on a follow/fans row to its owner fragment: profile-related views open the clicked
 * user's profile, and the action button goes to the owner's follow handler. The row's
 * FollowFanItem comes from the view's tag, or for the avatar from its custom tag.
 */
package com.ss.android.essay.base.followfans.ui;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.followfans.widget.TaggedImageView;
import com.ss.android.essay.basemodel.essay.followfans.FollowFanItem;

public class ItemClickListener implements View.OnClickListener {
    // 对应holder的点击事件
    public static ChangeQuickRedirect changeQuickRedirect;
    final BaseFollowFanFragment owner;

    ItemClickListener(BaseFollowFanFragment own) {
        // 获取owner
        owner = own;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2400,
                new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2400,
                    new Class[]{View.class}, void.class);
            return;
        }
        // 点击事件
        int viewId = v.getId();
        FollowFanItem item = null;
        Object obj = v.getTag();
        // A tag of another type throws ClassCastException, which is caught to leave item null; a
        // null tag simply casts to null.
        try {
            item = (FollowFanItem) obj;
        } catch (ClassCastException e) {
        }
        // The avatar can carry its item as a TaggedImageView custom tag, so a miss on the plain
        // tag is retried there.
        if (item == null && viewId == R.id.avatar) {
            try {
                item = (FollowFanItem) ((TaggedImageView) v).getCustomTag();
            } catch (ClassCastException e) {
            }
        }
        if (item == null) {
            return;
        }
        switch (viewId) {
            case R.id.user_name:
            case R.id.user_description:
            case R.id.avatar:
            case R.id.user_info_layout:
            case R.id.user_votes:
            case R.id.user_followers: {
                // A true result from onItemLongClick means the owner has handled the click, and
                // the profile is not opened.
                if (owner.onItemLongClick(v, item)) {
                    return;
                }
                long toUserId = (item == null ? 0 : item.id);
                // An id of 0 or below opens nothing.
                if (toUserId > 0) {
                    owner.openProfile(toUserId, item);
                }
            }
            break;
            case R.id.action_btn: {
                // The owner's result only decides whether to return early; either way nothing more
                // happens here.
                if (owner.onFollowClick(v, item)) {
                    return;
                }
            }
            break;
        }
    }
}
