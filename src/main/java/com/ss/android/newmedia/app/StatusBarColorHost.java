/*
 * A single abstract method, so a lambda or method reference can serve as the host.
 */
package com.ss.android.newmedia.app;

/**
 * A screen that colours its own status bar area: AbsActivity gives it the night mode (1 or 0)
 * and the status bar colour once the window lies under the status bar.
 */
public interface StatusBarColorHost {
    void updateStatusBar(int nightMode, int statusBarColor);
}
