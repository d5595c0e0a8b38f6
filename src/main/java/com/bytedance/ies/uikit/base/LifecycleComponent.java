package com.bytedance.ies.uikit.base;

/**
 * Another name of {@link LifeCycleMonitor}: an implementation is registered and called as one.
 */
public interface LifecycleComponent extends LifeCycleMonitor {
}
