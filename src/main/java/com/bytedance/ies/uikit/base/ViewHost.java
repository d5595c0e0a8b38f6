/*
 * A single check that callers run before using the screen's views.
 */
package com.bytedance.ies.uikit.base;

/**
 * A screen (activity or fragment) that tells whether its views may still be used.
 */
public interface ViewHost {
    boolean isViewValid();
}
