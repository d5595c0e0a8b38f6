/*
 * Mutable event whose fields start at 0 and false until the setters fill them before posting;
 * getState and getScrollState read the same field.
 */
package com.ss.android.essay.base.preview;

/**
 * A channel list's scroll state (0 idle, 1 scrolling) and whether it is at its top.
 */
public class ScrollStateEvent implements BaseEvent {
    private int mState;
    private boolean mAtTop;

    public void setState(int state) {
        mState = state;
    }

    public int getState() {
        return mState;
    }

    public int getScrollState() {
        return mState;
    }

    public void setAtTop(boolean atTop) {
        mAtTop = atTop;
    }

    public boolean isScrolledToTop() {
        return mAtTop;
    }
}
