/*
 * A one-method listener that is handed a single long value each time.
 */
package com.ss.android.newmedia;

/**
 * Listener that BaseAppData tells about a deleted comment (addCommentDeleteListener), by the
 * comment's id.
 */
public interface TimeCallback {
    void onProgress(long value);
}
