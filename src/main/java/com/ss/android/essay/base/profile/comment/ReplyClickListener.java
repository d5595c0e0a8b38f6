/*
 * Reports a tap on a row's preview text to the action listener as a reply request carrying a group
 * id and a reply target id.
 */
package com.ss.android.essay.base.profile.comment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 二层评论回复
 *
 */
public class ReplyClickListener implements View.OnClickListener {

    public static ChangeQuickRedirect patchRedirect;

    final ProfileCommentAdapter.ViewHolder holder;

    ReplyClickListener(ProfileCommentAdapter.ViewHolder viewHolder) {
        this.holder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[] { v }, this, patchRedirect, false, 3458, new Class[] { View.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { v }, this, patchRedirect, false, 3458, new Class[] { View.class }, Void.TYPE);
            return;
        }
        // For example, a reply row whose comment has id 42 in group 7 calls onReplyClick(7, 42), a
        // first-level row calls (7, -1), and a row without a comment reports group -1.
        if (holder.listener != null && holder.item != null) {
            long replyId = -1l;// 二层评论
            if (holder.item.secondLevelComment != null) {
                replyId = holder.item.comment.mId;
            }
            long groupId = holder.item.comment != null ? holder.item.comment.mGroupId : -1l;
            holder.listener.onReplyClick(groupId, replyId);
        }
    }
}
