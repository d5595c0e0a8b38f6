/*
 * Callbacks through which a search presenter drives a topic search screen: loaded results, errors,
 * a chosen topic and the no-network state.
 */
package com.ss.android.essay.base.topic.view;

import com.bytedance.ies.mvp.BaseView;
import com.ss.android.essay.basemodel.essay.channel.ChannelItem;

import java.util.List;

public interface TopicSearchView extends BaseView {

    void onTopicsLoaded(List<ChannelItem> topics);

    void onError(Exception e);

    void onTopicSelected(ChannelItem channelItem);

    void showNoNetwork();
}
