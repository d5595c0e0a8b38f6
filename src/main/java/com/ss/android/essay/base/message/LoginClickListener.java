/*
 * Handles clicks on the login button of the message list. While the fragment is attached, a click
 * records the tap as "login_button" and starts the login activity. The intent carries a
 * check_first_auth flag when the fragment reports its cache as enabled.
 */
package com.ss.android.essay.base.message;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.user.EssayLoginActivity;

public class LoginClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    final MessageListFragment owner;

    LoginClickListener(MessageListFragment messageFragment) {
        this.owner = messageFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, 2796, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, 2796, new Class[]{View.class}, Void.TYPE);
            return;
        }
        FragmentActivity activity = this.owner.getActivity();
        // A detached fragment has no activity to build the intent from, so the click is dropped
        // without recording anything.
        if (activity != null) {
            this.owner.handleUpdate("login_button");
            Intent intent = new Intent(activity, EssayLoginActivity.class);
            // The extra is only ever added as true, so when the cache is off the login screen sees
            // it absent rather than false.
            if (this.owner.isCacheEnabled()) {
                intent.putExtra("check_first_auth", true);
            }
            this.owner.startActivity(intent);
        }
    }
}
