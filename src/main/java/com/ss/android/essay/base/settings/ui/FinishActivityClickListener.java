/*
 * Closes the activity that hosts the owning SettingFragment when the view is clicked. If
 * PatchProxy.isSupport returns true, the click goes to accessDispatch and nothing is closed.
 */
package com.ss.android.essay.base.settings.ui;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FinishActivityClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SettingFragment owner;

    FinishActivityClickListener(SettingFragment settingFragment) {
        this.owner = settingFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 3910, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 3910, new Class[]{View.class}, Void.TYPE);
        } else {
            // finish acts on the whole host activity, so the fragment closes together with
            // everything else on that screen.
            this.owner.getActivity().finish();
        }
    }
}
