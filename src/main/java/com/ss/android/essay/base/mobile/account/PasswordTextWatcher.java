/*
 * Enables MobileLoginFragment's next button only while the password field holds text, re-checking
 * after each edit. The other two callbacks do nothing.
 */
package com.ss.android.essay.base.mobile.account;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PasswordTextWatcher implements TextWatcher {
    public static ChangeQuickRedirect patchRedirect;
    final MobileLoginFragment fragment;

    PasswordTextWatcher(MobileLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // A registered patch replaces the body below.
        if (PatchProxy.isSupport(new Object[]{editable}, this, patchRedirect, false, 3102, new Class[]{Editable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{editable}, this, patchRedirect, false, 3102, new Class[]{Editable.class}, Void.TYPE);
        } else {
            if(this.fragment.nextButton != null) {
                // A missing password field counts as empty. The mobile number is not considered
                // here, so typing one character enables a button that onActivityCreated disabled
                // for a missing number.
                this.fragment.nextButton.setEnabled(this.fragment.passwordEdit != null && !TextUtils.isEmpty(this.fragment.passwordEdit.getText()));
            }

        }
    }
}
