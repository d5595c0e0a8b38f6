/*
 * Shows history and hot topics in one ListView. After the host activity is created, it starts two
 * presenters with the rule id from its arguments: one loads channels, and one runs in hot mode and
 * loads hot channels. onChannelsLoaded puts a history header and its entries at the front of the
 * shared topicItems list, and onTopicsLoaded appends a hot header and entries at the end, so the
 * order does not depend on which load finishes first. Both selection callbacks forward to the
 * host's TopicCallback, and a drag on the list asks the ChannelSelectListener to hide the
 * keyboard. The host must set both before results or drags arrive.
 */
package com.ss.android.essay.base.topic.view;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.ies.uikit.base.AbsFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.topic.data.HistoryHeaderRow;
import com.ss.android.essay.base.topic.data.TopicEntry;
import com.ss.android.essay.base.topic.data.TopicItem;
import com.ss.android.essay.base.topic.presenter.BaseChannelPresenter;
import com.ss.android.essay.base.topic.presenter.TopicChoosePresenter;
import com.ss.android.essay.base.topic.presenter.TopicChoosePresenter.TopicChooseView;
import com.ss.android.essay.basemodel.essay.channel.ChannelItem;

import java.util.ArrayList;
import java.util.List;

public class HotTopicFragment extends AbsFragment implements TopicChooseView, TopicSearchView {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private ListView listView;
    /**
     * True between onAttach and onDetach. Only onTopicsLoaded checks it before touching the list.
     */
    private boolean attached;
    private TopicChoosePresenter topicHistoryLoader;
    private BaseChannelPresenter hotTopicLoader;

    /**
     * Created lazily by whichever load callback arrives first, and passed to the adapter when the
     * adapter is built.
     */
    private List<TopicItem> topicItems;
    private TopicListAdapter topicAdapter;
    private int ruleId;
    /**
     * Set by the host through the setter. Both selection callbacks call it without a null check.
     */
    private TopicCallback topicSelectCallback;

    /**
     * Package-private so that HotTopicScrollListener can reach it when the list is dragged.
     */
    ChannelSelectListener channelSelectListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4166, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4166, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, or without the key, the rule id stays 0.
            ruleId = bundle.getInt("rule_id", 0);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 4167, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 4167, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        View view = inflater.inflate(R.layout.fragment_history_hot_topic, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4168, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4168, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // Loading waits until this point because context comes from the list view, which is found
        // in onCreateView.
        loadTopics();
    }

    @Override
    public void onAttach(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 4169, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 4169, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        super.onAttach(context);
        this.attached = true;
    }

    private void bindViews(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 4170, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 4170, new Class[]{View.class}, Void.TYPE);
            return;
        }
        this.listView = ((ListView) view.findViewById(R.id.hot_list));
        this.listView.setOnScrollListener(new HotTopicScrollListener(this));
        // This context is used for both presenters, the adapter and the error toasts.
        this.context = this.listView.getContext();
    }

    private void loadTopics() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4171, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4171, new Class[0], Void.TYPE);
            return;
        }
        // Each run of loadTopics builds new presenters and starts both loads again.
        this.topicHistoryLoader = new TopicChoosePresenter(this.context, this.ruleId);
        this.topicHistoryLoader.attachView(this);
        this.topicHistoryLoader.loadChannels();

        this.hotTopicLoader = new BaseChannelPresenter(this.context, this.ruleId);
        // Hot mode is set before the view is attached and the load starts.
        this.hotTopicLoader.setHotMode(true);
        this.hotTopicLoader.attachView(this);
        this.hotTopicLoader.loadHotChannels();
    }

    public void setTopicSelectCallback(TopicCallback topicSelectCallback) {
        this.topicSelectCallback = topicSelectCallback;
    }

    public void setChannelSelectListener(ChannelSelectListener channelSelectListener) {
       this.channelSelectListener = channelSelectListener;
    }

    // History topics go to the top of the list, under their own header.
    @Override
    public void onChannelsLoaded(List<ChannelItem> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, 4172, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, 4172, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // A null or empty result adds nothing, not even the history header.
        if ((items == null) || (items.size() == 0)) {
            return;
        }
        List<TopicEntry> historyEntries = new ArrayList();
        for (ChannelItem item : items) {
            historyEntries.add(new TopicEntry(item, true));
        }

        if (this.topicItems == null)
            this.topicItems = new ArrayList();
        // Example: if the list already holds a hot header and three hot entries, two history items
        // give [history header, x1, x2, hot header, h1, h2, h3]. The header goes in at index 0 and
        // the entries at index 1.
        this.topicItems.add(0, new HistoryHeaderRow(true));
        this.topicItems.addAll(1, historyEntries);

        if (this.topicAdapter == null) {
            this.topicAdapter = new TopicListAdapter(this.context, this.topicItems, this.topicHistoryLoader, this.hotTopicLoader);
            // The history count is the number of entries only, without the header, so 2 in the
            // example above.
            this.topicAdapter.setHistoryCount(historyEntries.size());
            this.listView.setAdapter(this.topicAdapter);
        } else {
            this.topicAdapter.setHistoryCount(historyEntries.size());
            this.topicAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError2(Exception ex) {
        if (PatchProxy.isSupport(new Object[]{ex}, this, changeQuickRedirect, false, 4173, new Class[]{Exception.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ex}, this, changeQuickRedirect, false, 4173, new Class[]{Exception.class}, Void.TYPE);
            return;
        }
        // Shows the history-topic error toast in the centre of the screen.
        UIUtils.displayToast(this.context, R.string.ugc_get_history_topic_error, Gravity.CENTER);
    }

    @Override
    public void onChannelChosen(ChannelItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 4174, new Class[]{ChannelItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 4174, new Class[]{ChannelItem.class}, Void.TYPE);
            return;
        }
        // A chosen history channel is passed on as the selection, which closes the activity with that item
        // as the result.
        this.topicSelectCallback.onChannelItemSelected(item);
    }

    // Hot topics are appended after the history section.
    @Override
    public void onTopicsLoaded(List<ChannelItem> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, 4175, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, 4175, new Class[]{List.class}, Void.TYPE);
            return;
        }
        if (!this.attached)
            return;
        if ((items == null) || (items.size() == 0)) {
            return;
        }
        if (this.topicItems == null)
            this.topicItems = new ArrayList();
        // Example: if the list already holds [history header, x1, x2], the hot header lands at
        // index 3, followed by each hot entry.
        this.topicItems.add(new HistoryHeaderRow(false));
        for (ChannelItem item : items) {
            this.topicItems.add(new TopicEntry(item, false));
        }
        // When hot results come first, the adapter is built without a history count.
        // onChannelsLoaded sets it later on the same adapter.
        if (this.topicAdapter == null) {
            this.topicAdapter = new TopicListAdapter(this.context, this.topicItems, this.topicHistoryLoader, this.hotTopicLoader);
            this.listView.setAdapter(this.topicAdapter);
        } else {
            this.topicAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(Exception ex) {
        if (PatchProxy.isSupport(new Object[]{ex}, this, changeQuickRedirect, false, 4176, new Class[]{Exception.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ex}, this, changeQuickRedirect, false, 4176, new Class[]{Exception.class}, Void.TYPE);
            return;
        }
        // Shows the hot-topic error toast. This is a different string from the one onError2 uses.
        UIUtils.displayToast(this.context, R.string.ugc_get_hot_topic_error, Gravity.CENTER);
    }

    @Override
    public void onTopicSelected(ChannelItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 4177, new Class[]{ChannelItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 4177, new Class[]{ChannelItem.class}, Void.TYPE);
            return;
        }
        // Takes the same route as onChannelChosen: the host receives the item as its result.
        this.topicSelectCallback.onChannelItemSelected(item);
    }

    @Override
    public void showNoNetwork() {

    }

    @Override
    public void onDetach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4178, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4178, new Class[0], Void.TYPE);
            return;
        }
        super.onDetach();
        // After this, onTopicsLoaded ignores any late results.
        this.attached = false;
    }
}
