/*
 * Retries the load from the tip shown after a timeout or with no network.
 */
package com.ss.android.essay.base.nearby;

import android.view.View;

public class RetryClickListener implements View.OnClickListener {
    final NearbyFragment fragment;

    RetryClickListener(NearbyFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        fragment.loadNearbyUsers();
    }
}
