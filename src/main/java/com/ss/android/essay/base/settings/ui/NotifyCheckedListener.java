/*
 * Stores the state of the notification switch through the owning fragment's appData and sets the
 * fragment's settingsChanged flag. When PatchProxy.isSupport returns true, accessDispatch takes
 * the call and neither step happens.
 */
package com.ss.android.essay.base.settings.ui;

import android.widget.CompoundButton;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NotifyCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SettingFragment owner;

    NotifyCheckedListener(SettingFragment settingFragment) {
        this.owner = settingFragment;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        if (PatchProxy.isSupport(new Object[]{compoundButton, new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3901, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{compoundButton, new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3901, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE);
        } else {
            // The checked value is written directly, with no comparison to the stored value, so
            // re-checking the same state still writes.
            this.owner.appData.setNotifyEnabled(z);
            // The flag is raised on every toggle, even when the switch returns to its earlier
            // state.
            this.owner.settingsChanged = true;
        }
    }
}
