package com.ss.android.essay.base.preview;

/**
 * Posted after a comment was posted.
 */
public class CommentPostedEvent implements BaseEvent {
}
