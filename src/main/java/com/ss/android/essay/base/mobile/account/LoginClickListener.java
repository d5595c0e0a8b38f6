/*
 * Handles the submit tap for BaseInputFragment, checking in order that the input passes the
 * fragment's validator and that the agreement checkbox is ticked. onNextClick runs only when both
 * hold.
 */
package com.ss.android.essay.base.mobile.account;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.baseview.feed.toast.ToastManager;

public class LoginClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    final BaseInputFragment fragment;

    LoginClickListener(BaseInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, 3097, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, 3097, new Class[]{View.class}, Void.TYPE);
        } else if(!this.fragment.inputValidator.isValid()) {
            this.fragment.showInvalidInput();
        } else {
            // The keyboard is hidden for any valid input, even when the unticked agreement then
            // blocks the step and only a toast appears.
            this.fragment.hideKeyboard(this.fragment.inputEdit);
            if(this.fragment.agreeCheckBox.isChecked()) {
                this.fragment.onNextClick();
            } else {
                ToastManager.showSimpleResourceDefault(this.fragment.getActivity(), R.string.need_agree_protocal);
            }
        }

    }
}
