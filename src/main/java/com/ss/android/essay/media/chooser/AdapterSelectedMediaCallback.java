/*
 * A selection callback that copies the manager's selected media into the grid adapter.
 */
package com.ss.android.essay.media.chooser;

/**
 * Mirrors MediaManager's selection into the grid adapter and redraws it.
 */
public class AdapterSelectedMediaCallback implements MediaManager.OnSelectedMediaChangedCallback {
    final MediaGridAdapter mAdapter;

    AdapterSelectedMediaCallback(MediaGridAdapter adapter) {
        this.mAdapter = adapter;
    }

    @Override
    public void onSelectedMediaChanged() {
        // Clears the adapter's set and refills it from the manager, so both hold the same media,
        // and then redraws every cell.
        mAdapter.mSelectedMedias.clear();
        mAdapter.mSelectedMedias.addAll(mAdapter.mMediaManager.getSelectedMedia());
        mAdapter.notifyDataSetChanged();
    }
}
