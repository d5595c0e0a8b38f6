/*
 * A header carries no channel, so getData is null; the history flag, fixed at construction, tells
 * which section the header opens.
 */
package com.ss.android.essay.base.topic.data;

/**
 * The header above the history section (with its clear-all button) or above the hot topics.
 */
public class HistoryHeaderRow implements TopicItem {
    private final boolean history;

    public HistoryHeaderRow(boolean history) {
        this.history = history;
    }

    public boolean isHistory() {
        return history;
    }

    @Override
    public Object getData() {
        return null;
    }
}
