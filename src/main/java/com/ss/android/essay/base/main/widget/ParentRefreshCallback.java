/*
 * One-method contract through which a nested feed asks its host to refresh as well.
 */
package com.ss.android.essay.base.main.widget;

/**
 * A host (a tab fragment or the activity above it) told when a feed inside it refreshes, so that
 * it can refresh its own part too.
 */
public interface ParentRefreshCallback {

    void refreshParent();
}
