/*
 * Runnable that compares an ImeFrameLayout's height before and after a layout change and reports
 * the soft keyboard appearing or going away to the layout's listener. Both heights are fixed when
 * the task is built, while the window height is read only when it runs.
 */
package com.ss.android.essay.base.widget;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class KeyboardVisibilityTask implements Runnable {
    public static ChangeQuickRedirect patchRedirect;
    final int heightBefore;
    final int heightAfter;
    final ImeFrameLayout imeLayout;

    KeyboardVisibilityTask(ImeFrameLayout layout, int heightBefore, int heightAfter) {
        this.imeLayout = layout;
        this.heightBefore = heightBefore;
        this.heightAfter = heightAfter;
    }

    @Override
	public void run() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4621, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4621, new Class[0], Void.TYPE);
        } else {
            // layout shrank noticeably: the soft keyboard came up
            if (heightBefore - heightAfter > 100) {
                imeLayout.listener.onImeShown();
            }
            // layout is back to nearly the full window height: the keyboard went away
            if (heightBefore != 0 && imeLayout.getWindowHeight() - heightAfter < 150) {
                imeLayout.listener.onImeHidden();
            }
        }
    }
}
