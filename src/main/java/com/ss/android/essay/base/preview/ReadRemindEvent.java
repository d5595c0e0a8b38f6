package com.ss.android.essay.base.preview;

/**
 * Asks the feed to show where the user stopped reading.
 */
public class ReadRemindEvent implements BaseEvent {
}
