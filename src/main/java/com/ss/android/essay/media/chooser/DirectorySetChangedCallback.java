/*
 * A callback that keeps the activity's list of folders in step with the grid.
 */
package com.ss.android.essay.media.chooser;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the activity's copy of the folders the grid groups its media in.
 */
public class DirectorySetChangedCallback implements MediaChooserActivity.DirectorySetChangedListener {
    final MediaChooserActivity mActivity;

    DirectorySetChangedCallback(MediaChooserActivity activity) {
        this.mActivity = activity;
    }

    @Override
    public void onDirectorySetChanged(List<Pair<MediaDirectory, String>> directory) {
        // Copies the list, so later changes to the caller's list do not reach the activity's copy.
        mActivity.mDirectoryData = new ArrayList<>(directory);
        // Only a dialog that is open gets the new data, along with the all-media label and the
        // last picked position.
        if (mActivity.mSelectDirectoryDialog != null && mActivity.mSelectDirectoryDialog.isShowing()) {
            mActivity.mSelectDirectoryDialog.setData(mActivity.mDirectoryData,
                    mActivity.getString(mActivity.mAllPathText), mActivity.mSelectedPos);
        }
    }
}
