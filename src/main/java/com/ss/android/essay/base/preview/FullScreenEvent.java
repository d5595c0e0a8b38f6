/*
 * Immutable event whose flag is fixed at construction: true on entering full screen, false on
 * leaving it.
 */
package com.ss.android.essay.base.preview;

/**
 * Posted when a video enters or leaves full screen.
 */
public class FullScreenEvent implements BaseEvent {
    private final boolean mFullScreen;

    public FullScreenEvent(boolean fullScreen) {
        mFullScreen = fullScreen;
    }

    public boolean isFullScreen() {
        return mFullScreen;
    }
}
