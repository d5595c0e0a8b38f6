/*
 * Click handler that logs a click_search event under find_page and then opens SearchActivity.
 */
package com.ss.android.essay.base.main;

import android.content.Intent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.search.SearchActivity;

public class SearchClickListener implements View.OnClickListener{

    final FeedHost host;

    SearchClickListener(FeedHost host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, redirectInfo, false, 2654, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, redirectInfo, false, 2654, new Class[]{View.class}, Void.TYPE);
        } else {
            // host.getActivity() supplies both the event context and the intent's context, so the
            // host must be attached to an activity when the click arrives.
            AppLogProxy.getInstance().onEvent(host.getActivity(), "find_page", "click_search");
            Intent intent = new Intent(host.getActivity(), SearchActivity.class);
            host.startActivity(intent);
        }
    }

    public static ChangeQuickRedirect redirectInfo;
}
