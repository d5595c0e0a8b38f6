/*
 * Handles clicks on the follow button of the message list. While the fragment is attached, each
 * click records the tap under the "follow_button" label. It then opens the add-friend profile
 * screen that the fragment's app data builds for the activity.
 */
package com.ss.android.essay.base.message;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FollowClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    final MessageListFragment owner;

    FollowClickListener(MessageListFragment messageFragment) {
        this.owner = messageFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, 2795, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, 2795, new Class[]{View.class}, Void.TYPE);
            return;
        }
        FragmentActivity activity = this.owner.getActivity();
        // getActivity returns null once the fragment is detached; the click then does nothing, so
        // no tap is recorded and no screen opens.
        if (activity != null) {
            this.owner.handleUpdate("follow_button");
            this.owner.startActivity(this.owner.appData.getProfileAddFriendIntent(activity));
        }
    }
}
