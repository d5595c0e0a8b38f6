/*
 * Handles clicks on the discovery screen's search button: it logs a find_page click_search event,
 * then starts SearchActivity with the host fragment as context and launcher. When PatchProxy
 * reports a replacement, that runs instead.
 */
package com.ss.android.essay.base.discovery;

import android.content.Intent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.search.SearchActivity;

public class SearchClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect quickRedirect;
    final DiscoveryFragment2 discoveryFragment;

    SearchClickListener(DiscoveryFragment2 discoveryFragment) {
        this.discoveryFragment = discoveryFragment;
    }

    @Override
    public void onClick(View v) {
        if(!PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, 1214, new Class[]{View.class}, Void.TYPE)){
            // The event is logged before the activity starts, so it is recorded even if the launch
            // then throws.
            AppLogProxy.getInstance().onEvent(discoveryFragment.getActivity(), "find_page", "click_search");
            Intent intent = new Intent(discoveryFragment.getActivity(), SearchActivity.class);
            discoveryFragment.startActivity(intent);
        } else {
            PatchProxy.accessDispatch(new Object[]{v}, this, quickRedirect, false, 1214, new Class[]{View.class}, Void.TYPE);
        }
    }
}
