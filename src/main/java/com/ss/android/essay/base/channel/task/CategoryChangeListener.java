/*
 * Carries no data, so a listener must read the new channel list back itself.
 */
package com.ss.android.essay.base.channel.task;

/**
 * Told when a category manager's channel list changed.
 */
public interface CategoryChangeListener {
    void onCategoryChanged();
}
