/*
 * Retries loading the search page after a failure. With the network up it hides the error layout
 * and reloads the page in the activity's fragment; otherwise it shows a toast asking the user to
 * turn the network on.
 */
package com.ss.android.essay.base.search;

import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.R;

public class RetryClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect quickRedirect;
    final SearchActivity activity;

    RetryClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, 3877, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, quickRedirect, false, 3877, new Class[]{View.class}, Void.TYPE);
        } else if (NetworkUtils.isNetworkAvailable(this.activity)) {
            // 0 is VISIBLE and 4 INVISIBLE; hiding the layout before the reload lets a later load
            // error show it again through onPageLoadError.
            if (this.activity.errorLayout.getVisibility() == 0) {
                this.activity.errorLayout.setVisibility(4);
            }
            this.activity.searchFragment.loadUrl("https://app.example/search/page/lite/index.html");
        } else {
            UIUtils.displayToast(this.activity, R.string.please_open_network);
        }
    }
}
