/*
 * Forwards a tap on a row's name area to the action listener as a user click with the bound
 * comment's author id, name and avatar, exactly as the avatar handler does.
 */
package com.ss.android.essay.base.profile.comment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NameClickListener implements View.OnClickListener {

    public static ChangeQuickRedirect patchRedirect;

    final ProfileCommentAdapter.ViewHolder holder;

    NameClickListener(ProfileCommentAdapter.ViewHolder viewHolder) {
        this.holder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[] { v }, this, patchRedirect, false, 3461, new Class[] { View.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { v }, this, patchRedirect, false, 3461, new Class[] { View.class }, Void.TYPE);
            return;
        }
        // getView attaches this handler only when the adapter has a non-null action listener, so
        // the listener is not checked here.
        holder.listener.onUserClick(holder.item.userId, holder.item.userName, holder.item.avatar);
    }

}
