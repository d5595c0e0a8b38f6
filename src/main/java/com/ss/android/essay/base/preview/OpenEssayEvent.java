package com.ss.android.essay.base.preview;

/**
 * Posted when an essay is opened.
 */
public class OpenEssayEvent implements BaseEvent {
}
