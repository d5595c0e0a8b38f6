/*
 * Applies a night-mode toggle. It stores the value through appData, marks the fragment's settings
 * as changed, switches the theme on the fragment's activity and passes the state to
 * DialogShowTracker. It then logs a more_tab event and shows a toast matching the new state. If
 * PatchProxy.isSupport returns true, the method returns after accessDispatch and none of these
 * steps run.
 */
package com.ss.android.essay.base.settings.ui;

import android.widget.CompoundButton;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.baseapp.DialogShowTracker;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppLogProxy;

public class NightModeCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SettingFragment owner;

    NightModeCheckedListener(SettingFragment settingFragment) {
        this.owner = settingFragment;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        if (PatchProxy.isSupport(new Object[]{compoundButton, new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3900, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{compoundButton, new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3900, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.owner.appData.setNightMode(z);
        // settingsChanged is a flag on the fragment. NotifyCheckedListener sets the same flag
        // after its own appData write.
        this.owner.settingsChanged = true;
        this.owner.appData.changeTheme(this.owner.activity, z);
        // This call takes the activity from getActivity, while the surrounding lines use the
        // fragment's activity field. All of them receive the same checked value.
        DialogShowTracker.setNightMode(this.owner.getActivity(), z);
        // Each branch pairs an event with a toast. Checking logs night_mode_on and shows
        // nightmode_opened; unchecking logs night_mode_off and shows nightmode_closed.
        if (z) {
            AppLogProxy.getInstance().onEvent(this.owner.activity, "more_tab", "night_mode_on");
            UIUtils.displayToast(this.owner.activity, R.string.nightmode_opened);
        } else {
            AppLogProxy.getInstance().onEvent(this.owner.activity, "more_tab", "night_mode_off");
            UIUtils.displayToast(this.owner.activity, R.string.nightmode_closed);
        }
    }
}
