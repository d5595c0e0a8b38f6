/*
 * Item-click listener of the folder dialog: it switches the grid's folder, updates the title and
 * closes the dialog.
 */
package com.ss.android.essay.media.chooser;

import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;

/**
 * A folder picked in the directory switcher: the grid shows it and the title names it.
 */
public class DirectoryItemClickListener implements AdapterView.OnItemClickListener {
    final MediaChooserActivity mActivity;

    DirectoryItemClickListener(MediaChooserActivity activity) {
        this.mActivity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is stored so that new folder data can be given to an open dialog with this
        // folder still marked.
        mActivity.mSelectedPos = position;
        mActivity.mFragment.setCurrentDirectory(position);
        // Position 0, missing data or a position past the list all fall back to the all-media
        // title; with three folders, for example, position 3 uses it.
        if (position == 0 || mActivity.mDirectoryData == null || position >= mActivity.mDirectoryData.size()) {
            mActivity.mTitleView.setText(mActivity.mAllPathText);
        } else {
            Pair<MediaDirectory, String> entry = mActivity.mDirectoryData.get(position);
            // Any other position shows the folder's own name, taken from the first half of the
            // pair.
            mActivity.mTitleView.setText(entry.first.getName());
        }
        mActivity.mSelectDirectoryDialog.dismiss();
    }
}
