/*
 * Immutable event whose flag is fixed at construction: true when floating mode began, false when
 * it ended.
 */
package com.ss.android.essay.base.preview;

/**
 * Posted when the video switches to or from its floating mode.
 */
public class FloatModelEvent implements BaseEvent {
    private final boolean mFloatMode;

    public FloatModelEvent(boolean floatMode) {
        mFloatMode = floatMode;
    }

    public boolean isFloatMode() {
        return mFloatMode;
    }
}
