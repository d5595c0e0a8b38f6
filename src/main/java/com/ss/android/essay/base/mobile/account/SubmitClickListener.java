/*
 * Forwards a tap on the login fragment's next button to submitLogin, which validates the password
 * before submitting it. The listener holds only its fragment reference.
 */
package com.ss.android.essay.base.mobile.account;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SubmitClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    final MobileLoginFragment fragment;

    SubmitClickListener(MobileLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, 3103, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, 3103, new Class[]{View.class}, Void.TYPE);
        } else {
            // submitLogin runs its own patch check and validation, so this stays a plain call.
            this.fragment.submitLogin();
        }

    }
}
