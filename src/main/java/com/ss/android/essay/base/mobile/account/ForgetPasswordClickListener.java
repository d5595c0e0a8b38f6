/*
 * Handles a tap on MobileLoginFragment's forget-password link. It logs a "login"/"forget_password"
 * event, then asks the fragment's one-time-code handler to request a code for the fragment's
 * mobile number. That handler was built in onActivityCreated with the fragment as its callback.
 */
package com.ss.android.essay.base.mobile.account;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.app.AppLogProxy;

public class ForgetPasswordClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    final MobileLoginFragment fragment;

    ForgetPasswordClickListener(MobileLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, 3104, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, 3104, new Class[]{View.class}, Void.TYPE);
        } else {
            AppLogProxy.getInstance().onEvent(this.fragment.getActivity(), "login", "forget_password");
            // smsPresenter is set in the same onActivityCreated call that installs this listener,
            // so it exists by the time a click arrives; the second argument is passed as null.
            this.fragment.smsPresenter.requestCode(this.fragment.mobile, (String)null);
        }

    }
}
