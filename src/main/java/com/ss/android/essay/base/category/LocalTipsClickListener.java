/*
 * Click handler that only records analytics: a tips-click event, then a publish event tagged with
 * the current network access type.
 */
package com.ss.android.essay.base.category;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.app.AppLogProxy;

public class LocalTipsClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeRedirect;

    final TabEssayShowFragment owner;

    LocalTipsClickListener(TabEssayShowFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeRedirect, false, 1270, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeRedirect, false, 1270, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Both events take the owner's activity as context, and the second also reads the network
        // type from it.
        AppLogProxy.getInstance().onEvent(this.owner.getActivity(), "personal_show_local_tips", "click");
        // Nothing follows the logging: no navigation and no change to the fragment's state.
        AppLogProxy.getInstance().onEvent(this.owner.getActivity(), "publish_personal_show", NetworkUtils.getNetworkAccessType(this.owner.getActivity()), 0, 0);
    }
}
