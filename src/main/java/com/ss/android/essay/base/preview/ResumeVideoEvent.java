package com.ss.android.essay.base.preview;

/**
 * Asks the paused video to resume.
 */
public class ResumeVideoEvent implements BaseEvent {
}
