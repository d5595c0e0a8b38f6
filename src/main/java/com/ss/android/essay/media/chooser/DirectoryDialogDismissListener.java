/*
 * The dismiss listener of the folder dialog, which plays the title arrow animation.
 */
package com.ss.android.essay.media.chooser;

import android.content.DialogInterface;

/**
 * Turns the title's arrow back when the directory switcher closes.
 */
public class DirectoryDialogDismissListener implements DialogInterface.OnDismissListener {
    final MediaChooserActivity mActivity;

    DirectoryDialogDismissListener(MediaChooserActivity activity) {
        this.mActivity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Plays the animation that getExpandViewAnimation returns, which is the same call the show
        // listener makes.
        mActivity.mExpandMoreView.startAnimation(mActivity.getExpandViewAnimation());
    }
}
