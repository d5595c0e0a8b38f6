/*
 * Runnable posted by scrollToPendingPosition that moves the list to a stored adapter position,
 * then reports it through onPositionSelected.
 */
package com.ss.android.essay.base.feed.ui;

public class ScrollToPositionTask2 implements Runnable {
    final BaseFeedFragment2 feedFragment;
    final int position;

    ScrollToPositionTask2(BaseFeedFragment2 f, int p) {
        feedFragment = f;
        position = p;
    }

    @Override
    public void run() {
        feedFragment.recyclerView.setSelection(position);
        feedFragment.onPositionSelected(position);
    }
}
