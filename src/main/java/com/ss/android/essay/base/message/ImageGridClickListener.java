/*
 * Forwards a tap on any picture in a comment row's grid to the holder's grid click listener,
 * passing the grid view.
 */
package com.ss.android.essay.base.message;

import com.ss.android.essay.base.feed.adapter.multipart.MultiImageGrid;

/**
 * A tap on any picture of a comment row's grid acts as a tap on the grid.
 */
public class ImageGridClickListener implements MultiImageGrid.OnImageItemClickListener {
    final MessageListAdapter.ProfileCommentHolder holder;

    ImageGridClickListener(MessageListAdapter.ProfileCommentHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onItemClick(int position) {
        // The picture's position is dropped, and holder.gridClickListener must be set before a tap
        // arrives.
        holder.gridClickListener.onClick(holder.imageGrid);
    }
}
