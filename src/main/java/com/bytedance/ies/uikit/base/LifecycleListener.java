/*
 * Adds onStart and gives onStart and onStop empty defaults, leaving resume, pause and destroy to
 * implement.
 */
package com.bytedance.ies.uikit.base;

/**
 * A {@link LifeCycleMonitor} that is also told when the screen starts; it may leave out onStart
 * and onStop.
 */
public interface LifecycleListener extends LifeCycleMonitor {
    default void onStart() {
    }

    @Override
    default void onStop() {
    }
}
