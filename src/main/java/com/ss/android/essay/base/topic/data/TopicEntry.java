/*
 * Immutable row whose ChannelItem and history flag are fixed at construction. getData returns the
 * same object as getRecord, so code that only knows TopicItem still reaches the channel.
 */
package com.ss.android.essay.base.topic.data;

import com.ss.android.essay.basemodel.essay.channel.ChannelItem;

/**
 * A channel row of the topic picker, either from the local history or from the hot / search list.
 */
public class TopicEntry implements TopicItem {
    private final ChannelItem record;
    private final boolean history;

    public TopicEntry(ChannelItem record, boolean history) {
        this.record = record;
        this.history = history;
    }

    public boolean isHistory() {
        return history;
    }

    public ChannelItem getRecord() {
        return record;
    }

    @Override
    public Object getData() {
        return record;
    }
}
