/*
 * The show listener of the folder dialog, which plays the title arrow animation.
 */
package com.ss.android.essay.media.chooser;

import android.content.DialogInterface;

/**
 * Turns the title's arrow when the directory switcher opens.
 */
public class DirectoryDialogShowListener implements DialogInterface.OnShowListener {
    final MediaChooserActivity mActivity;

    DirectoryDialogShowListener(MediaChooserActivity activity) {
        this.mActivity = activity;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // The dismiss listener starts the same animation from getExpandViewAnimation.
        mActivity.mExpandMoreView.startAnimation(mActivity.getExpandViewAnimation());
    }
}
