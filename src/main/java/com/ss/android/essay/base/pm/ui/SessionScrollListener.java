/*
 * Forwards every scroll callback of the chat list to the fragment's checkLoadMore, which decides
 * whether to request older messages; changes in scroll state are ignored.
 */
package com.ss.android.essay.base.pm.ui;

import android.widget.AbsListView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SessionScrollListener implements AbsListView.OnScrollListener{
	public static ChangeQuickRedirect changeQuickRedirect;
	final PMChatFragment fragment;

	SessionScrollListener(PMChatFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		if (PatchProxy.isSupport(new Object[] { view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount) }, this, changeQuickRedirect, false, 3393, new Class[] { AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE }, Void.TYPE))
		{
			PatchProxy.accessDispatch(new Object[] { view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount) }, this, changeQuickRedirect, false, 3393, new Class[] { AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE }, Void.TYPE);
			return;
		}
		// onScroll fires many times during a single fling, so only the fragment's pageLoading and
		// hasMore flags stop repeat page requests.
		this.fragment.checkLoadMore(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
	}
}
