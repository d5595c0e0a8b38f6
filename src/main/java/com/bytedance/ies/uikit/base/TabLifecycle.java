/*
 * Tab selection callbacks for a fragment hosted in a tabbed activity.
 */
package com.bytedance.ies.uikit.base;

/**
 * A fragment of BaseTabActivity that is told when its tab is selected or left.
 */
public interface TabLifecycle {
    void onTabSelected();

    void onTabUnselected();
}
