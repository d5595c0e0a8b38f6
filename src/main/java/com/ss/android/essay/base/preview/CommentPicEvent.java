package com.ss.android.essay.base.preview;

/**
 * Posted when a picture is picked for a comment.
 */
public class CommentPicEvent implements BaseEvent {
}
