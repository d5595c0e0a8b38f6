/*
 * Counts taps on a settings view and, once enough quick taps have accumulated, writes the text
 * from SettingFragment.getBuildInfo into the fragment's releaseInfo view. The count, the last tap
 * time and the easterEggEnabled flag are all stored on the fragment, so they persist between
 * clicks.
 */
package com.ss.android.essay.base.settings.ui;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DebugTapCounterClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SettingFragment owner;

    DebugTapCounterClickListener(SettingFragment settingFragment) {
        this.owner = settingFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 3908, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 3908, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Once the info has been shown, this flag stays set, so every later tap returns here and
        // changes nothing.
        if (this.owner.easterEggEnabled) {
            return;
        }
        // Five taps, each within a second of the previous one, reveal the build info
        long currentTimeMillis = System.currentTimeMillis();
        // A gap of one second or more restarts the count at 1. The lastClickTime != 0 check keeps
        // the first tap from being treated as a gap. Example with the count starting at 0: taps at
        // 0.0, 0.4, 0.8 and then 2.5 seconds give counts of 1, 2, 3 and then 1.
        if (currentTimeMillis - this.owner.lastClickTime >= 1000 && this.owner.lastClickTime != 0) {
            this.owner.clickCount = 1;
        } else {
            SettingFragment settingFragment = this.owner;
            settingFragment.clickCount = settingFragment.clickCount + 1;
        }
        // The check uses >= rather than == so it still fires if the count has passed the
        // threshold.
        if (this.owner.clickCount >= 5) {
            String buildInfo = this.owner.getBuildInfo();
            this.owner.releaseInfo.setText(buildInfo);
            this.owner.easterEggEnabled = true;
        }
        // The time is saved after the check, so each tap, including the one that reveals the info,
        // becomes the reference point for the next gap.
        this.owner.lastClickTime = currentTimeMillis;
    }
}
