/*
 * Flips the selected state of the owning LoginFragment's agreeCheckBox on every click, so an
 * unselected box becomes selected and a second click clears it again.
 */
package com.ss.android.essay.base.user;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ToggleSelectClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final LoginFragment owner;
    ToggleSelectClickListener(LoginFragment fragment) {
        this.owner = fragment;
    }
    @Override
    public void onClick(View paramView) {
        // When a hot patch is registered for this method, the click is handed to it and the toggle
        // below is skipped.
        if (PatchProxy.isSupport(new Object[]{paramView}, this, changeQuickRedirect, false, 4288, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{paramView}, this, changeQuickRedirect, false, 4288, new Class[]{View.class}, Void.TYPE);
            return;
        }

        this.owner.agreeCheckBox.setSelected(!this.owner.agreeCheckBox.isSelected());
    }
}
