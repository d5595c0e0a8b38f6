/*
 * Handles clicks on the discovery screen's nearby button by starting NearbyActivity, using the
 * host fragment's activity as the context and the fragment to launch it. When PatchProxy reports a
 * replacement, that runs instead.
 */
package com.ss.android.essay.base.discovery;

import android.content.Intent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.nearby.NearbyActivity;

public class NearbyClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * getActivity() on this fragment supplies the Intent's context, so a click only works while
     * the fragment is attached.
     */
    final DiscoveryFragment2 discoveryFragment;

    NearbyClickListener(DiscoveryFragment2 discoveryFragment) {
        this.discoveryFragment = discoveryFragment;
    }

    @Override
    public void onClick(View v) {
        if(!PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, 1215, new Class[]{View.class}, Void.TYPE)){
            Intent intent = new Intent(discoveryFragment.getActivity(), NearbyActivity.class);
            discoveryFragment.startActivity(intent);
        } else {
            PatchProxy.accessDispatch(new Object[]{v}, this, quickRedirect, false, 1215, new Class[]{View.class}, Void.TYPE);
        }
    }
}
