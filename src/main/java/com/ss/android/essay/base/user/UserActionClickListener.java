/*
 * Opens the protocol dialog of the owning LoginFragment whenever the bound view is clicked,
 * reaching the fragment through the reference passed in at construction.
 */
package com.ss.android.essay.base.user;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UserActionClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final LoginFragment owner;
    UserActionClickListener(LoginFragment fragment) {
        this.owner = fragment;
    }
    @Override
    public void onClick(View paramView) {
        // A registered hot patch takes over the click here, and then this body does not open the
        // dialog.
        if (PatchProxy.isSupport(new Object[]{paramView}, this, changeQuickRedirect, false, 4287, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{paramView}, this, changeQuickRedirect, false, 4287, new Class[]{View.class}, Void.TYPE);
            return;
        }

        owner.showProtocolDialog();
    }
}
