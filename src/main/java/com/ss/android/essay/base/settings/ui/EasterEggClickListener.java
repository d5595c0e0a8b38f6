/*
 * Opens the plugin list after a run of quick taps on the release-info text. All tap state lives in
 * the owning fragment's clickCount and lastClickTime fields, so it lasts as long as the fragment
 * does. Nothing happens unless the fragment's easterEggEnabled flag is set.
 */
package com.ss.android.essay.base.settings.ui;

import android.content.Intent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.plugin.ui.PluginListActivity;

public class EasterEggClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SettingFragment fragment;

    EasterEggClickListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) { if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3909, new Class[]{View.class}, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3909, new Class[]{View.class}, Void.TYPE);
        return;
    }

        if (!fragment.easterEggEnabled) {
            return;
        }

        long now = System.currentTimeMillis();
        // A tap less than 1000 ms after the previous one extends the run, and a zero timestamp
        // marks the very first tap. A gap of 1000 ms or more restarts the count at 1. For example,
        // ten taps 900 ms apart reach a count of 10 and open the activity.
        if (now - fragment.lastClickTime < 1000 || fragment.lastClickTime == 0) {
            // First tap, or within one second of the previous tap
            fragment.clickCount++;
        } else {
            fragment.clickCount = 1;
        }
        // The count is not reset after launching, so every further quick tap past the tenth starts
        // the activity again.
        if (fragment.clickCount >= 10) {
            Intent intent = new Intent(fragment.getContext(), PluginListActivity.class);
            fragment.startActivity(intent);
        }
        // The timestamp is stored after the decision, so each gap is measured from the previous
        // tap rather than from the current one.
        fragment.lastClickTime = now;
    }
}
