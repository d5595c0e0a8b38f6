/*
 * Passes a pull-to-refresh gesture to the owning fragment: each onRefresh from the
 * SwipeRefreshLayout calls the fragment's onPullRefresh, unless a patch registered in redirect
 * takes the call.
 */
package com.ss.android.essay.base.profile.comment;

import android.support.v4.widget.SwipeRefreshLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public static ChangeQuickRedirect redirect;

    final ProfileCommentFragment2 owner;

    RefreshListener(ProfileCommentFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 3476, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 3476, new Class[0], void.class);
        } else {
            owner.onPullRefresh();
        }
    }
}
