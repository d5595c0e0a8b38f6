/*
 * Runs five seconds after the sex-filter hint appears and closes it only if the fragment's view is
 * still valid and the popup is still showing.
 */
package com.ss.android.essay.base.nearby;

public class TipDismissTask implements Runnable {
    final NearbyFragment fragment;

    TipDismissTask(NearbyFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        // A tap, the filter button or onDestroyView may already have nulled the field before this
        // runs.
        if (fragment.isViewValid() && fragment.sexTipPopup != null && fragment
                .sexTipPopup.isShowing()) {
            fragment.sexTipPopup.dismiss();
            fragment.sexTipPopup = null;
        }
    }
}
