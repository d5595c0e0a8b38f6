/*
 * Turns the load-state footer's retry into a load-more request.
 */
package com.ss.android.essay.base.widget;

import android.view.View;

/**
 * The footer of a list that loads more on demand: a LoadStateController whose retry and "more"
 * buttons call loadMore.
 */
public abstract class LoadMoreFooter extends LoadStateController {

    public LoadMoreFooter(View root) {
        super(root);
    }

    public abstract void loadMore();

    @Override
    public void onRetry() {
        // A retry repeats the same load, so it simply calls loadMore again.
        loadMore();
    }
}
