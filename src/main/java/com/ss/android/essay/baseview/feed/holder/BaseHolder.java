/*
 * A recycler holder base with empty hooks for binding and for attach and detach, which subclasses
 * override as they need.
 */
package com.ss.android.essay.baseview.feed.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseHolder extends RecyclerView.ViewHolder {
    public BaseHolder(View itemView) {
        super(itemView);
    }

    public void bindData() {
    }

    public void onViewAttached() {
    }

    public void onViewDetached() {
    }
}
