/*
 * Toggles the activity's directory dialog, reloading its rows from the activity's current fields
 * each time it opens.
 */
package com.ss.android.essay.media.chooser;

import android.view.View;

/**
 * A tap on the title or its arrow opens the directory switcher, or closes it when open.
 */
public class TitleClickListener implements View.OnClickListener {
    final MediaChooserActivity mActivity;

    TitleClickListener(MediaChooserActivity activity) {
        this.mActivity = activity;
    }

    @Override
    public void onClick(View v) {
        SelectDirectoryDialog dialog = mActivity.mSelectDirectoryDialog;
        if (dialog == null) {
            // There is nothing to toggle until the activity has created the dialog.
            return;
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        } else if (mActivity.mDirectoryData != null && !mActivity.mDirectoryData.isEmpty()) {
            // mAllPathText is a string resource id, resolved here for the all-media row;
            // mSelectedPos picks the row that gets the mark.
            dialog.setData(mActivity.mDirectoryData, mActivity.getString(mActivity.mAllPathText), mActivity.mSelectedPos);
            dialog.show();
        }
    }
}
