/*
 * Carries a single visibility value, 0 unless set, which is View.VISIBLE.
 */
package com.ss.android.essay.base.preview;

/**
 * Asks the detail screen to show or hide its comment button (a View visibility value).
 */
public class CommentBtnVisibilityEvent implements BaseEvent {
    public int visibility;
}
