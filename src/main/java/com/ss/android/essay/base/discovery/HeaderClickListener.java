/*
 * Click handler that forwards every click on its view to onGameEntryClicked of the
 * DiscoveryFragment given at construction, ignoring which view was clicked.
 */
package com.ss.android.essay.base.discovery;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HeaderClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    final DiscoveryFragment discoveryFragment;

    HeaderClickListener(DiscoveryFragment discoveryFragment) {
        this.discoveryFragment = discoveryFragment;
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, 1169, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, 1169, new Class[]{View.class}, Void.TYPE);
        } else {
            this.discoveryFragment.onGameEntryClicked();
        }
    }
}
