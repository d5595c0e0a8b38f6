/*
 * Handles the answer to a follow confirmation for the user shown in a ProfileView. A yes starts a
 * background follow request whose result goes to the view's message handler. A no puts the follow
 * button back. It reads and changes the view's fields directly, so it needs that view from
 * construction.
 */
package com.ss.android.essay.base.profile.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.followfans.task.PostFollowThread;
import com.ss.android.essay.basemodel.essay.callback.ConfirmCallback;

public class FollowStateListener implements ConfirmCallback {
    public static ChangeQuickRedirect patchRedirect;
    final ProfileView profileView;

    FollowStateListener(ProfileView profileView) {
        this.profileView = profileView;
    }

    @Override
    public void onConfirm(boolean confirmed) {
        if(PatchProxy.isSupport(new Object[]{new Byte(confirmed ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 3716, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(confirmed ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 3716, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if(confirmed) {
            (new PostFollowThread(this.profileView.activity, this.profileView.profileInfo.userId, this.profileView.messageHandler, true)).start();
        } else {
            // Declining hides the progress indicator (GONE) and shows the follow button again
            // (VISIBLE), which undoes the loading state.
            this.profileView.profileFollowProgress.setVisibility(8);
            this.profileView.profileFollow.setVisibility(0);
        }
    }
}
