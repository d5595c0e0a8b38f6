/*
 * Keeps a BaseInputFragment's submit button enabled only while its input field holds text. It
 * re-checks after every edit and leaves the before/on-change callbacks empty.
 */
package com.ss.android.essay.base.mobile.account;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class InputEnableWatcher implements TextWatcher {
    public static ChangeQuickRedirect patchRedirect;
    final BaseInputFragment fragment;

    InputEnableWatcher(BaseInputFragment fragment) {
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
        // A registered patch replaces the check below.
        if (PatchProxy.isSupport(new Object[]{editable}, this, patchRedirect, false, 3096, new Class[]{Editable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{editable}, this, patchRedirect, false, 3096, new Class[]{Editable.class}, Void.TYPE);
        } else if(this.fragment.submitButton != null) {
            if(this.fragment.inputEdit != null && !TextUtils.isEmpty(this.fragment.inputEdit.getText())) {
                this.fragment.submitButton.setEnabled(true);
            } else {
                this.fragment.submitButton.setEnabled(false);
            }
        }

    }
}
