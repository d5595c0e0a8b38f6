/*
 * Calls ChannelEssayListFragment.onRefresh with a null category source when the top bar view,
 * which the fragment uses as its refresh button, is clicked.
 */
package com.ss.android.essay.base.feed.ui;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RefreshClickListener implements View.OnClickListener {

	public static ChangeQuickRedirect quickRedirect;
	final ChannelEssayListFragment fragment;

	RefreshClickListener(ChannelEssayListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (PatchProxy.isSupport(new Object[] { v }, this, quickRedirect,
				false, 1854, new Class[] { View.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { v }, this, quickRedirect,
					false, 1854, new Class[] { View.class }, void.class);
			return;
		}
		// The cast only picks the String overload of onRefresh; the refresh runs with a null
		// category source.
		fragment.onRefresh((String) null);
	}
}
