/*
 * Runnable that forwards an onImeBack callback to the listener held by an ImeFrameLayout when it
 * runs.
 */
package com.ss.android.essay.base.widget;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ImeDismissTask implements Runnable {
    public static ChangeQuickRedirect patchRedirect;
    final ImeFrameLayout imeLayout;

    ImeDismissTask(ImeFrameLayout layout) {
        this.imeLayout = layout;
    }

    @Override
	public void run() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4622, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4622, new Class[0], Void.TYPE);
        } else if (imeLayout.listener != null) {
            // The listener is read when the task runs, not when it is built, and may be unset;
            // with a null listener the task does nothing.
            imeLayout.listener.onImeBack();
        }
    }
}
