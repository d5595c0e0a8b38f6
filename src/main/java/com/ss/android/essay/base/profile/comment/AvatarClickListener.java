/*
 * Forwards a tap on a comment row's avatar to the row's action listener as a user click, passing
 * the author id, name and avatar of the comment the holder is bound to.
 */
package com.ss.android.essay.base.profile.comment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AvatarClickListener implements View.OnClickListener {

    public static ChangeQuickRedirect patchRedirect;

    final ProfileCommentAdapter.ViewHolder holder;

    AvatarClickListener(ProfileCommentAdapter.ViewHolder viewHolder) {
        this.holder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[] { v }, this, patchRedirect, false, 3460, new Class[] { View.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { v }, this, patchRedirect, false, 3460, new Class[] { View.class }, Void.TYPE);
            return;
        }
        // The item is read at click time, so a recycled row reports the comment it was most
        // recently bound to in getView.
        holder.listener.onUserClick(holder.item.userId, holder.item.userName, holder.item.avatar);
    }

}
