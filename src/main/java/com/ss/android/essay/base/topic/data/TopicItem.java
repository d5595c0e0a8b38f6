package com.ss.android.essay.base.topic.data;

/**
 * A row of the topic picker's list: a section header or a topic entry.
 */
public interface TopicItem {
    /** The channel the row shows, or null for a header. */
    Object getData();
}
