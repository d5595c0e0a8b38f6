/*
 * Starts a new channel-list request when the retry tip is tapped. The outcome reaches the fragment
 * through its onResult callback, which redraws the tip.
 */
package com.ss.android.essay.base.discovery;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RetryClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final DiscoveryFragment3 fragment;

    RetryClickListener(DiscoveryFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 1232,
                new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 1232,
                    new Class[]{View.class}, Void.TYPE);
        } else {
            // Reads the fragment's channelManager directly. The retry handler is attached only
            // after onActivityCreated has set that field, so it is not null here.
            fragment.channelManager.refresh();
        }
    }
}
