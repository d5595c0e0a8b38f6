/*
 * A single flag, false unless set, carried to subscribers.
 */
package com.ss.android.essay.base.preview;

/**
 * Tells whether an essay list is loading.
 */
public class EssayListEvent implements BaseEvent {
    public boolean loading;
}
