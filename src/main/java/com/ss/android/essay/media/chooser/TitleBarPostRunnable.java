/*
 * Reads the title bar's place on screen and passes it to the directory dialog. Both views are read
 * from the activity when the runnable runs, and nothing happens while either is still null.
 */
package com.ss.android.essay.media.chooser;

/**
 * Once the title bar is laid out, the directory switcher is placed right below it.
 */
public class TitleBarPostRunnable implements Runnable {
    final MediaChooserActivity mActivity;

    TitleBarPostRunnable(MediaChooserActivity activity) {
        this.mActivity = activity;
    }

    @Override
    public void run() {
        if (mActivity.mSelectDirectoryDialog != null && mActivity.mTitleBar != null) {
            int[] location = new int[2];
            mActivity.mTitleBar.getLocationOnScreen(location);
            // location[1] is the bar's top on screen, and adding its height gives the bar's bottom
            // edge: a top of 72 and a height of 144 put the dialog at 216.
            mActivity.mSelectDirectoryDialog.setTopOffset(location[1] + mActivity.mTitleBar.getHeight());
        }
    }
}
