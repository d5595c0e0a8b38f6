/*
 * A two-event callback for the app moving between the front and the back.
 */
package com.ss.android.essay.basemodel.essay.lifecycle;

/**
 * Told when the app comes to the front (its first screen shows) and when it goes to the back
 * (its last screen stops); see ForegroundTracker.
 */
public interface AppForegroundListener {
    void onForeground();

    void onBackground();
}
