/*
 * A single callback through which every task outcome arrives as a PMEvent.
 */
package com.ss.android.essay.base.pm.task;

/**
 * Hears what PrivateMessageManager has done: messages fetched, sent or removed, sessions changed.
 */
public interface ChatListener {
    void onEvent(PMEvent event);
}
