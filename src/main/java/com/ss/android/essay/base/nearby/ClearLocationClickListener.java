/*
 * Handles the OK button of the dialog shown after the location is cleared: it closes that dialog
 * and puts the fragment back on its location guide, which also empties the list.
 */
package com.ss.android.essay.base.nearby;

import android.view.View;

import com.ss.android.essay.base.widget.SuccessDialog;

public class ClearLocationClickListener implements View.OnClickListener {
    final SuccessDialog dialog;
    final NearbyFragment fragment;

    ClearLocationClickListener(NearbyFragment fragment, SuccessDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
        fragment.showLocationGuide();
    }
}
