/*
 * Dismiss listener on the shortcut dialog. Whenever that dialog closes, by confirm, cancel or any
 * other dismissal, it calls SplashActivity.onShortcutDismissed so the splash flow goes on to the
 * ad or the main screen.
 */
package com.ss.android.essay.base.adclick;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ShortcutDismissListener implements DialogInterface.OnDismissListener {
    public static ChangeQuickRedirect patchRedirect;
    final SplashActivity activity;

    ShortcutDismissListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, patchRedirect, false, 4084, new Class[]{DialogInterface.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, patchRedirect, false, 4084, new Class[]{DialogInterface.class}, Void.TYPE);
        } else {
            activity.onShortcutDismissed();
        }
    }
}
