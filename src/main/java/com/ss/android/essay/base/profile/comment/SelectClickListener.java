/*
 * Toggles a row's selection button in edit mode and records the choice on the bound item.
 */
package com.ss.android.essay.base.profile.comment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SelectClickListener implements View.OnClickListener {

    public static ChangeQuickRedirect patchRedirect;

    final ProfileCommentAdapter.ViewHolder holder;

    SelectClickListener(ProfileCommentAdapter.ViewHolder viewHolder) {
        this.holder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[] { v }, this, patchRedirect, false, 3463, new Class[] { View.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { v }, this, patchRedirect, false, 3463, new Class[] { View.class }, Void.TYPE);
            return;
        }
        if (holder.listener != null && holder.item != null) {
            // The view's selected state is flipped, then mirrored into item.index (1 selected, 0
            // not), which getView reads to restore the button after recycling.
            v.setSelected(!v.isSelected());
            holder.item.index = v.isSelected() ? 1 : 0;
        }
    }
}
