package com.ss.android.essay.base.preview;

/**
 * Posted (sticky) when the comment setting of the app changed.
 */
public class CommentStatusEvent implements BaseEvent {
}
