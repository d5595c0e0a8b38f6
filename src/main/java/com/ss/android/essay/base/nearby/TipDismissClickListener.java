/*
 * Closes the sex-filter hint when it is tapped and nulls the fragment's field, so that the other
 * close paths see it as gone.
 */
package com.ss.android.essay.base.nearby;

import android.view.View;

public class TipDismissClickListener implements View.OnClickListener {
    final NearbyFragment fragment;

    TipDismissClickListener(NearbyFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        fragment.sexTipPopup.dismiss();
        fragment.sexTipPopup = null;
    }
}
