/*
 * Opens the gender filter dialog from the activity's filter button, after logging a "neighbor" /
 * "select" event.
 */
package com.ss.android.essay.base.nearby;

import android.view.View;

import com.ss.android.essay.base.app.AppLogProxy;

public class SexFilterClickListener implements View.OnClickListener {
    final NearbyFragment fragment;

    SexFilterClickListener(NearbyFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        AppLogProxy.getInstance().onEvent(fragment.getActivity(), "neighbor", "select");
        // The dialog is built once and stored on the fragment, so later taps reopen the same
        // instance.
        if (fragment.dialog == null) {
            fragment.dialog = fragment.new SexChooseDialog(fragment.getActivity());
        }
        fragment.dialog.show();
        // Opening the filter also closes the one-time hint and nulls the field, so TipDismissTask
        // and onHiddenChanged skip it.
        if (fragment.sexTipPopup != null && fragment.sexTipPopup.isShowing()) {
            fragment.sexTipPopup.dismiss();
            fragment.sexTipPopup = null;
        }
    }
}
