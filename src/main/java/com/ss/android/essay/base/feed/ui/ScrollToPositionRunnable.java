/*
 * Runnable that selects a list position when run and reports it through onScrolledTo.
 */
package com.ss.android.essay.base.feed.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ScrollToPositionRunnable implements Runnable {
    public static ChangeQuickRedirect changeRedirect;
    
    final EssayBaseFragment2 fragment;
    final int position;
    
    ScrollToPositionRunnable(EssayBaseFragment2 fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }
    
    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 1941, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 1941, new Class[0], Void.TYPE);
            return;
        }
        // A set pendingFlag cancels exactly one scroll: this run clears the flag and skips the
        // selection, so the next scroll goes ahead.
        if (!this.fragment.pendingFlag) {
            this.fragment.listView.setSelection(this.position);
            this.fragment.onScrolledTo(this.position);
        } else {
            this.fragment.pendingFlag = false;
        }
    }

}
