/*
 * Click listener that launches a stored Intent from the owning ToastManager's current activity,
 * which is read when the click happens rather than when the listener is built.
 */
package com.ss.android.essay.base.push;

import android.content.Intent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class IntentClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    final ToastManager owner;
    final Intent intent;

    IntentClickListener(ToastManager toastManager, Intent intent) {
        this.owner = toastManager;
        this.intent = intent;
    }

    @Override
    public void onClick(View v) {
        // When a patch redirect is installed and supports this method, the click is dispatched to
        // it and the original launch is skipped.
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 3755, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 3755, new Class[]{View.class}, Void.TYPE);
            return;
        }
        owner.currentActivity.startActivity(intent);
    }
}
