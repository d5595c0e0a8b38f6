/*
 * Reports a like tap on a comment row to the action listener as the comment's group id and the
 * item's category id.
 */
package com.ss.android.essay.base.profile.comment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LikeClickListener implements View.OnClickListener {

    public static ChangeQuickRedirect patchRedirect;

    final ProfileCommentAdapter.ViewHolder holder;

    LikeClickListener(ProfileCommentAdapter.ViewHolder viewHolder) {
        this.holder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[] { v }, this, patchRedirect, false, 3459, new Class[] { View.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { v }, this, patchRedirect, false, 3459, new Class[] { View.class }, Void.TYPE);
            return;
        }
        if (holder.listener != null && holder.item != null) {
            // A row whose item has no comment object reports group id -1 instead of failing.
            long groupId = holder.item.comment != null ? holder.item.comment.mGroupId : -1l;
            // The long category id is narrowed to int, so only its low 32 bits reach the listener.
            int categoryId = (int) holder.item.categoryId;
            holder.listener.onLikeClick(groupId, categoryId);
        }
    }
}
