/*
 * Handles a click by calling openFeedback on the owning fragment's settingsPresenter. If
 * PatchProxy.isSupport returns true, accessDispatch handles the click instead.
 */
package com.ss.android.essay.base.settings.ui;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FeedbackClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SettingFragment owner;

    FeedbackClickListener(SettingFragment settingFragment) {
        this.owner = settingFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 3911, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 3911, new Class[]{View.class}, Void.TYPE);
        } else {
            // The presenter is read through the fragment when the click happens, not captured when
            // the listener is created.
            this.owner.settingsPresenter.openFeedback();
        }
    }
}
