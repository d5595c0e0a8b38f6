/*
 * Passes a toggle of the location-visibility switch to SettingFragment.syncLocationVisibility on
 * the owning fragment. When PatchProxy.isSupport returns true, accessDispatch takes the call and
 * the fragment is not updated.
 */
package com.ss.android.essay.base.settings.ui;

import android.widget.CompoundButton;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LocationVisibilityCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SettingFragment owner;

    LocationVisibilityCheckedListener(SettingFragment settingFragment) {
        this.owner = settingFragment;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // The checked state is boxed as Byte 1 or Byte 0. The same arrays are passed to isSupport
        // and accessDispatch.
        if (PatchProxy.isSupport(new Object[]{compoundButton, new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3914, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{compoundButton, new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3914, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE);
        } else {
            // The fragment receives the raw checked value. Any syncing or saving happens inside
            // syncLocationVisibility, not here.
            this.owner.syncLocationVisibility(z);
        }
    }
}
