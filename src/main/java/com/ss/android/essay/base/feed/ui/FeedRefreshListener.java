/*
 * Swipe-to-refresh listener that stops the fragment's refreshing state first, then notifies the
 * parent fragment. It then calls refreshList(true), so the indicator is cleared before the list
 * reload starts.
 */
package com.ss.android.essay.base.feed.ui;

import android.support.v4.widget.SwipeRefreshLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FeedRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	public static ChangeQuickRedirect changeRedirect;

	final EssayBaseFragment2 fragment;
	FeedRefreshListener(EssayBaseFragment2 fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 1937, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 1937, new Class[0], Void.TYPE);
            return;
        }
        this.fragment.stopRefreshing();
        this.fragment.notifyParentFragment();
		this.fragment.refreshList(true);
	}

}
