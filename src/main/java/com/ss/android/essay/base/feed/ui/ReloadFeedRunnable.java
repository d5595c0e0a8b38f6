/*
 * Runnable form of hideRefreshTip, so the refresh tip can be hidden later through a queue or a
 * delayed post.
 */
package com.ss.android.essay.base.feed.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ReloadFeedRunnable implements Runnable {
	public static ChangeQuickRedirect changeRedirect;

	final EssayBaseFragment2 fragment;
	ReloadFeedRunnable(EssayBaseFragment2 fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 1935, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 1935, new Class[0], Void.TYPE);
        } else {
		    this.fragment.hideRefreshTip();
        }
	}
	
}
