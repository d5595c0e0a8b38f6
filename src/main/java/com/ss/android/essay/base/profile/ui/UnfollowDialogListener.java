/*
 * Handles the confirm button of the unfollow dialog on another user's profile. It logs a
 * remove_follow event, switches the ProfileView into its loading state, then asks the view to send
 * an unfollow request.
 */
package com.ss.android.essay.base.profile.ui;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.app.AppLogProxy;

public class UnfollowDialogListener implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    final ProfileView profileView;

    UnfollowDialogListener(ProfileView profileView) {
        this.profileView = profileView;
    }

    /**
     * The which argument is not checked, so this listener must only be attached to the button that
     * confirms the unfollow.
     */
    public void onClick(DialogInterface dialog, int which) {
        if(PatchProxy.isSupport(new Object[]{dialog, Integer.valueOf(which)}, this, patchRedirect, false, 3715, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog, Integer.valueOf(which)}, this, patchRedirect, false, 3715, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
        } else {
            AppLogProxy.getInstance().onEvent(this.profileView.activity, "remove_follow", "other_profile");
            this.profileView.setFollowLoading(true);
            this.profileView.requestFollow(false);
        }
    }
}
