/*
 * Retries loading the essay detail when the error button is tapped. It hides the button; on a live
 * network it shows the progress bar and asks the data manager to fetch the detail again, otherwise
 * it shows a network-unavailable toast and puts the button back.
 */
package com.ss.android.essay.base.detail.ui;

import android.view.View;
import android.widget.ProgressBar;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.R;

public class DetailRetryClickListener implements View.OnClickListener {

    public static ChangeQuickRedirect patchRedirect;
    final DetailActivity activity;

    DetailRetryClickListener(DetailActivity act) {
        super();
        activity = act;

    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 941, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 941, new Class[]{View.class}, Void.TYPE);
            return;
        }

        activity.errorButton.setVisibility(View.GONE);
        // The progress bar is looked up again on each retry and stored back into the activity's
        // field before it is used.
        activity.progressBar = (ProgressBar) activity.findViewById(R.id.progress);
        if (NetworkUtils.isNetworkAvailable(activity)) {
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.dataManager.fetchEssayDetail();
        } else {
            UIUtils.displayToast(activity, R.string.network_unavailable);
            activity.errorButton.setVisibility(View.VISIBLE);
        }
    }

}
