/*
 * Passes a tap on a row's delete control to the row's action listener, handing over the whole
 * comment the holder is bound to.
 */
package com.ss.android.essay.base.profile.comment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DeleteClickListener implements View.OnClickListener {

    public static ChangeQuickRedirect patchRedirect;

    final ProfileCommentAdapter.ViewHolder holder;

    DeleteClickListener(ProfileCommentAdapter.ViewHolder viewHolder) {
        this.holder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[] { v }, this, patchRedirect, false, 3464, new Class[] { View.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { v }, this, patchRedirect, false, 3464, new Class[] { View.class }, Void.TYPE);
            return;
        }
        // Does nothing when the adapter was built without an action listener or the holder has no
        // item yet.
        if (holder.listener != null && holder.item != null) {
            holder.listener.onDeleteClick(holder.item);
        }
    }
}
