/*
 * Keeps the activity only as the context for the toast; the share action reports its outcome
 * through onShareResult.
 */
package com.ss.android.essay.base.detail.ui;

import com.ss.android.essay.base.R;
import com.ss.android.essay.base.share.action.ShareResultCallback;
import com.ss.android.essay.baseview.feed.toast.ToastManager;

/**
 * Tells the user when sharing the detail page's item failed; a share that went through is silent.
 */
public class ShareCallbackListener implements ShareResultCallback {
    final DetailActivity activity;

    ShareCallbackListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShareResult(boolean success) {
        if (!success) {
            // The short default toast shows the share_failed string, with the activity as its
            // context; a success returns without any feedback.
            ToastManager.showSimpleResourceDefault(activity, R.string.share_failed);
        }
    }
}
