/*
 * A click listener bound to one grid cell that hands that cell's check view, mask and medium to
 * the adapter.
 */
package com.ss.android.essay.media.chooser;

import android.view.View;

/**
 * A tap on a cell's check mark: selects or unselects its medium.
 */
public class AdapterCheckClickListener implements View.OnClickListener {
    final MediaGridAdapter mAdapter;
    final View mCheckView;
    final View mSelectedMask;
    final MediaModel mMedia;

    AdapterCheckClickListener(MediaGridAdapter adapter, View checkView, View selectedMask, MediaModel media) {
        this.mAdapter = adapter;
        this.mCheckView = checkView;
        this.mSelectedMask = selectedMask;
        this.mMedia = media;
    }

    @Override
    public void onClick(View v) {
        // The views and the medium were fixed when the listener was made, so the adapter always
        // acts on this cell's own medium.
        mAdapter.onItemClicked(mCheckView, mSelectedMask, mMedia);
    }
}
