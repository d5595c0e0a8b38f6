/*
 * Reuses all of Conversation's fields and bookkeeping for the system-notice row, under the fixed
 * id -1 given to the base constructor.
 */
package com.ss.android.essay.base.pm.model;

/**
 * The system-notification row at the top of the session list: its last message is the newest
 * system notice and its unread count the new followers.
 */
public class SystemMessage extends Conversation {
    public static final long SYSTEM_ID = -1L;

    public SystemMessage() {
        super(SYSTEM_ID);
    }
}
