/*
 * Swipe-to-refresh callback for the message list. Each pull records the event as "pull_refresh"
 * and then asks the fragment to reload.
 */
package com.ss.android.essay.base.message;

import android.support.v4.widget.SwipeRefreshLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PullRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public static ChangeQuickRedirect patchRedirect;
    final MessageListFragment owner;

    PullRefreshListener(MessageListFragment messageFragment) {
        this.owner = messageFragment;
    }

    @Override // android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener
    public void onRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2794, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2794, new Class[0], Void.TYPE);
        } else {
            // The label is recorded before refresh is called, so it is logged for every pull
            // whatever the reload does.
            this.owner.handleUpdate("pull_refresh");
            this.owner.refresh();
        }
    }
}
