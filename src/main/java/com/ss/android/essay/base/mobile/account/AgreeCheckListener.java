/*
 * Ticks the owning fragment's agreement checkbox and hides its tip popup when the attached view is
 * tapped, so tapping the prompt counts as accepting. Both widgets are read straight from the
 * BaseInputFragment passed in.
 */
package com.ss.android.essay.base.mobile.account;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AgreeCheckListener implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    final BaseInputFragment fragment;

    AgreeCheckListener(BaseInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // When a patch is registered for this method, PatchProxy runs it instead of the body
        // below.
        if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, 3095, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, 3095, new Class[]{View.class}, Void.TYPE);
        } else {
            this.fragment.agreeCheckBox.setChecked(true);
            this.fragment.tipPopup.hide();
        }

    }
}
