/*
 * Positive-button handler for the clear-cache confirmation dialog: it closes that dialog and hands
 * off to the presenter's clearCache, which shows a progress dialog and starts the clearing thread.
 */
package com.ss.android.essay.base.settings.ui;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ClearCacheListener implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect redirect;
    final SettingsPresenter settings;

    ClearCacheListener(SettingsPresenter settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, redirect, false, 3939, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, redirect, false, 3939, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
        } else {
            // Dismissed first so the confirmation is gone before clearCache shows its own
            // non-cancelable progress dialog.
            dialog.dismiss();
            this.settings.clearCache();
        }

    }
}
