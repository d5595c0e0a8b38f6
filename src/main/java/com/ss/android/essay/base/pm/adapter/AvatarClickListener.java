/*
 * Opens the profile screen when a message avatar is tapped: for the user's own messages it passes
 * the message's fromId, and otherwise it passes the peer's userId.
 */
package com.ss.android.essay.base.pm.adapter;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.profile.ui.ProfileActivity;

public class AvatarClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PmBaseHolder holder;

    AvatarClickListener(PmBaseHolder pmBaseHolder) {
        this.holder = pmBaseHolder;
    }

    @Override
    public void onClick(View v) {
        // When PatchProxy reports a patch for this method, the call is handed to it and neither
        // profile branch runs.
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3264, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3264, new Class[]{View.class}, Void.TYPE);
        } else if (this.holder.message.isSelf()) {
            ProfileActivity.startProfile(this.holder.itemView.getContext(), this.holder.message.fromId);
        } else {
            ProfileActivity.startProfile(this.holder.itemView.getContext(), this.holder.message.getPeer().userId);
        }
    }
}
