/*
 * Click handler that asks FeedHost to refresh its current feed, passing refresh_button as the
 * source label.
 */
package com.ss.android.essay.base.main;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RefreshClickListener implements View.OnClickListener{

    final FeedHost host;

    RefreshClickListener(FeedHost host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        // A registered patch replaces the refresh request entirely.
        if (PatchProxy.isSupport(new Object[]{view}, this, redirectInfo, false, 2656, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, redirectInfo, false, 2656, new Class[]{View.class}, Void.TYPE);
        } else {
            host.refreshCurrentFeed("refresh_button");
        }
    }

    public static ChangeQuickRedirect redirectInfo;
}
