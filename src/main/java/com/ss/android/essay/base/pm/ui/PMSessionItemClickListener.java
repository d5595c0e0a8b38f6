/*
 * Opens a conversation when a row of the session list is tapped: it reads the Conversation from
 * the row's SessionViewHolder tag and starts PMSessionActivity for a result with request code 1.
 * PMSessionListFragment checks that same code in onActivityResult and refreshes its list when the
 * chat returns RESULT_OK.
 */
package com.ss.android.essay.base.pm.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.pm.adapter.SessionViewHolder;
import com.ss.android.essay.base.pm.model.Conversation;

/**
 * 聊天条目点击监听器
 *
 */
public class PMSessionItemClickListener implements AdapterView.OnItemClickListener {
	public static ChangeQuickRedirect changeQuickRedirect;
	final PMSessionListFragment fragment;

	PMSessionItemClickListener(PMSessionListFragment fragment) {
		this.fragment=fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		if (PatchProxy.isSupport(new Object[]{adapterView, view, new Integer(i), new Long(l)}, this, changeQuickRedirect, false, 3429, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{adapterView, view, new Integer(i), new Long(l)}, this, changeQuickRedirect, false, 3429, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
			return;
		}

		final Object holder = view.getTag();
		// Rows whose tag is not a SessionViewHolder are ignored instead of failing on the cast
		// below.
		if (holder == null || !(holder instanceof SessionViewHolder)) {
			return;
		}
		final Conversation session = ((SessionViewHolder) holder).getSession();
		// A holder with no session gives nothing to open, so the tap is ignored.
		if (session == null) {
			return;
		}
		final Intent intent = new Intent(fragment.getActivity(), PMSessionActivity.class);
		// The conversation id is sent under user_id, the title under user_name and the subtitle
		// under user_avatar_url; these keys have to match what PMSessionActivity reads.
		intent.putExtra("user_id", session.getConversationId());
		intent.putExtra("user_name", session.getTitle());
		intent.putExtra("user_avatar_url", session.getSubtitle());
		// Request code 1 is the value onActivityResult in PMSessionListFragment checks before
		// refreshing.
		fragment.startActivityForResult(intent, 1);
	}
}
