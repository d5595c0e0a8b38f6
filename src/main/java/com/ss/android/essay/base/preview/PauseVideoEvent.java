package com.ss.android.essay.base.preview;

/**
 * Asks the playing video to pause.
 */
public class PauseVideoEvent implements BaseEvent {
}
