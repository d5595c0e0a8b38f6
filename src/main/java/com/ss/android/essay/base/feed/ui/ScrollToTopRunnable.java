/*
 * Runnable that selects row 0 of the fragment's list and reports the scroll through
 * onScrolledTo(0).
 */
package com.ss.android.essay.base.feed.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ScrollToTopRunnable implements Runnable {
	public static ChangeQuickRedirect changeRedirect;

	final EssayBaseFragment2 fragment;
	ScrollToTopRunnable(EssayBaseFragment2 fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 1942, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 1942, new Class[0], Void.TYPE);
        } else {
		    this.fragment.listView.setSelection(0);
		    this.fragment.onScrolledTo(0);
        }
	}

}
