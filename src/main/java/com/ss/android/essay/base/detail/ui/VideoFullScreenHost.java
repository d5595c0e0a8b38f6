/*
 * Two calls that a page's video makes on its host, entering and then leaving full screen.
 */
package com.ss.android.essay.base.detail.ui;

/**
 * The screen that a page's video enters and leaves full screen on.
 */
public interface VideoFullScreenHost {
    void enterFullScreenMode();

    void exitFullScreenMode();
}
