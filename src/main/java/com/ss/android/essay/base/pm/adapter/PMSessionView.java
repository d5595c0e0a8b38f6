package com.ss.android.essay.base.pm.adapter;

/**
 * The chat page as its message rows see it: a row asks it to drop a deleted message or to show a
 * message's picture large.
 */
public interface PMSessionView {
    void onItemChanged(int position);

    void onMediaStateChanged(int position);
}
