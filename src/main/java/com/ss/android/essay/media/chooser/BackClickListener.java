/*
 * Click listener for the chooser's back arrow.
 */
package com.ss.android.essay.media.chooser;

import android.view.View;

/**
 * The chooser's back arrow: the same as the back key.
 */
public class BackClickListener implements View.OnClickListener {
    final MediaChooserActivity mActivity;

    BackClickListener(MediaChooserActivity activity) {
        this.mActivity = activity;
    }

    @Override
    public void onClick(View v) {
        // Routes the click to the activity's back handling, so the arrow and the back key behave
        // the same.
        mActivity.onBackPressed();
    }
}
