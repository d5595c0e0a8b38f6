/*
 * Saves the event host by calling SettingFragment.saveEventHost when the submit view is clicked.
 * SubmitEditorActionListener reaches the same method from the keyboard. When PatchProxy.isSupport
 * returns true, accessDispatch handles the click instead.
 */
package com.ss.android.essay.base.settings.ui;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SubmitClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SettingFragment owner;

    SubmitClickListener(SettingFragment settingFragment) {
        this.owner = settingFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 3904, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 3904, new Class[]{View.class}, Void.TYPE);
        } else {
            // All the work, including reading the entered host, happens inside the fragment.
            this.owner.saveEventHost();
        }
    }
}
