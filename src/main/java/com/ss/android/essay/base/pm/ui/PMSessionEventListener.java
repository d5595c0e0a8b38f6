/*
 * Receives chat events from the private message manager for the session list fragment and
 * refreshes that list only for events of type 0; all other types are ignored.
 */
package com.ss.android.essay.base.pm.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.pm.task.ChatListener;
import com.ss.android.essay.base.pm.task.PMEvent;

/**
 * 聊天事件监听器
 *
 */
public class PMSessionEventListener implements ChatListener {
	public static ChangeQuickRedirect changeQuickRedirect;
	final PMSessionListFragment fragment;
	
	PMSessionEventListener(PMSessionListFragment fragment){
		this.fragment=fragment;
	}
	
	@Override
	public void onEvent(PMEvent event) {
		if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 3430, new Class[]{PMEvent.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 3430, new Class[]{PMEvent.class}, Void.TYPE);
			return;
		}
		// Events can arrive when the fragment's view is no longer valid, so the refresh is skipped
		// then rather than touching the list.
		if (!fragment.isViewValid()) {
			return;
		}
		if (event.type == 0) {
			fragment.refreshList();
		}
	}
}
