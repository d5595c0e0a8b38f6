/*
 * A single-method callback that carries the channel the user chose back out of the topic picker.
 */
package com.ss.android.essay.base.topic.view;

import com.ss.android.essay.basemodel.essay.channel.ChannelItem;

/**
 * Told the channel the user picked from the history, hot or search list.
 */
public interface TopicCallback {
    void onChannelItemSelected(ChannelItem item);
}
