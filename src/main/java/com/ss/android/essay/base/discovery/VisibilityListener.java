/*
 * Lets a page report to its host when it becomes visible or hidden.
 */
package com.ss.android.essay.base.discovery;

public interface VisibilityListener {
    public void onVisibilityChanged(boolean visible);
}
