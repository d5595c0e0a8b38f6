/*
 * Receives the resume, pause, stop and destroy calls of the screen it is registered with.
 */
package com.bytedance.ies.uikit.base;

/**
 * A part of a screen (adapter, helper) that follows the lifecycle of the activity or fragment
 * it is registered with through registerLifeCycleMonitor.
 */
public interface LifeCycleMonitor {
    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
