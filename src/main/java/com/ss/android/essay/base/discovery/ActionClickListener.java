/*
 * Click handler that asks the channel manager of the DiscoveryFragment given at construction to
 * try a refresh. It reads the fragment's channelManager at click time, so it uses whichever
 * manager the fragment holds at that moment.
 */
package com.ss.android.essay.base.discovery;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ActionClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    final DiscoveryFragment discoveryFragment;

    ActionClickListener(DiscoveryFragment discoveryFragment) {
        this.discoveryFragment = discoveryFragment;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 1168, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 1168, new Class[]{View.class}, Void.TYPE);
        } else {
            this.discoveryFragment.channelManager.tryRefresh();
        }
    }
}
