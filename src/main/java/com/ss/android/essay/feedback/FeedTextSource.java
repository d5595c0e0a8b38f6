/*
 * Declares a source of a title string and a subtitle string.
 */
package com.ss.android.essay.feedback;

public interface FeedTextSource {

    String getTitle();

    String getSubtitle();
}
