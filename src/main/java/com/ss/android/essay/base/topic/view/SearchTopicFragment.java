/*
 * Shows topic search results for a keyword in a ListView, with a no-network panel shown in the
 * list's place when the presenter asks for it. The rule id from the arguments goes to a
 * SearchPresenter, which is built once the activity exists. A keyword set before then is searched
 * as soon as the presenter is created, and a keyword set later is searched at once. The presenter
 * reports back through the TopicSearchView callbacks. Results become rows in one list shared with
 * the adapter, so that list is cleared and refilled in place and never replaced, and a chosen
 * topic goes to the host's TopicCallback.
 */
package com.ss.android.essay.base.topic.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.ss.android.essay.base.topic.data.TopicEntry;
import com.ss.android.essay.base.topic.data.TopicItem;
import com.ss.android.essay.base.topic.presenter.SearchPresenter;
import com.ss.android.essay.basemodel.essay.channel.ChannelItem;

import java.util.ArrayList;
import java.util.List;

public class SearchTopicFragment extends AbsFragment implements TopicSearchView {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private Activity activity;
    private ListView topicList;
    private View noNetworkLayout;
    private SearchPresenter presenter;
    /**
     * Set in onAttach and cleared in onDetach; only onTopicsLoaded checks it.
     */
    private boolean attached;
    /**
     * Created on the first non-empty result and handed to the adapter, which keeps this same
     * reference, so later results must clear and refill it rather than assign a new list, or the
     * adapter would go on showing the old rows.
     */
    private List<TopicItem> topics;
    private TopicListAdapter adapter;

    /**
     * May be stored before the presenter exists; initPresenter searches it then.
     */
    private String keyword;
    /**
     * Read from the "rule_id" argument, 0 when absent, and passed to the presenter only when it is
     * built.
     */
    private int ruleId;

    private TopicCallback listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When PatchProxy reports a redirect for this method, the call is dispatched there and the
        // body is skipped; every guarded method in these files follows this pattern.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4179, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4179, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            this.ruleId = b.getInt("rule_id", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 4180, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 4180, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        View view = inflater.inflate(R.layout.fragment_search_topic, container, false);
        this.topicList = (ListView) view.findViewById(R.id.topic_list);
        // When the view is recreated, an adapter built from an earlier result is reattached, so
        // the old rows come back without a new search.
        if (adapter != null) {
            this.topicList.setAdapter(adapter);
        }
        this.noNetworkLayout = view.findViewById(R.id.no_network_layout);
        // Taken from the list view, so a non-null context tells setKeyword that the view has been
        // created.
        this.context = this.topicList.getContext();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4181, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4181, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onActivityCreated(savedInstanceState);
        this.activity = getActivity();
        // The guard keeps a single presenter across view recreation, and activity has to be stored
        // before it, because the presenter is built with it.
        if (presenter == null) {
            initPresenter();
        }
    }

    @Override
    public void onAttach(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 4182, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 4182, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        super.onAttach(context);
        this.attached = true;
    }

    private void initPresenter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4183, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4183, new Class[0], Void.TYPE);
            return;
        }
        presenter = new SearchPresenter(activity, ruleId);
        presenter.attachView(this);
        // A keyword stored before the presenter existed is searched here; null or empty skips the
        // search.
        if (!TextUtils.isEmpty(keyword)) {
            presenter.search(keyword);
        }
    }

    public void setKeyword(String keyword) {
        if (PatchProxy.isSupport(new Object[]{keyword}, this, changeQuickRedirect, false, 4184, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{keyword}, this, changeQuickRedirect, false, 4184, new Class[]{String.class}, Void.TYPE);
            return;
        }
        this.keyword = keyword;
        // Before both the view and the presenter exist, the keyword is only stored. Unlike
        // initPresenter, this path passes an empty keyword on as well.
        if (this.context != null && this.presenter != null) {
            presenter.search(this.keyword);
        }
    }

    public void setListener(TopicCallback listener) {
        this.listener = listener;
    }

    public void clearTopics() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4185, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4185, new Class[0], Void.TYPE);
            return;
        }
        // topics and adapter are created together in onTopicsLoaded, so a non-null list means
        // there is an adapter to notify.
        if (topics != null) {
            topics.clear();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTopicsLoaded(List<ChannelItem> topics) {
        if (PatchProxy.isSupport(new Object[]{topics}, this, changeQuickRedirect, false, 4186, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{topics}, this, changeQuickRedirect, false, 4186, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Results arriving after onDetach are dropped without touching the views.
        if (!attached) return;
        // A null or empty result empties the shown rows but leaves the list's visibility as it is.
        if (topics == null || topics.size() == 0) {
            if (this.topics != null) {
                this.topics.clear();
                adapter.notifyDataSetChanged();
            }
        } else {
            // showNoNetwork hides the list, so a non-empty result has to bring it back.
            if (this.topicList.getVisibility() == View.GONE) {
                this.topicList.setVisibility(View.VISIBLE);
            }
            if (this.topics != null) {
                this.topics.clear();
            } else {
                this.topics = new ArrayList<TopicItem>();
            }
            for (ChannelItem topic : topics) {
                // Every result is wrapped as a TopicEntry, and no header rows are added here.
                this.topics.add(new TopicEntry(topic, false));
            }
            if (adapter == null) {
                // The adapter is created on the first non-empty result, with the presenter as its
                // click listener, so taps on topic rows reach its chooseBar.
                adapter = new TopicListAdapter(this.context, this.topics, null, this.presenter);
                this.topicList.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
        // Any result, empty or not, hides the no-network panel.
        if (this.noNetworkLayout.getVisibility() == View.VISIBLE) {
            this.noNetworkLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(Exception e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 4187, new Class[]{Exception.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 4187, new Class[]{Exception.class}, Void.TYPE);
            return;
        }
        // Only a centred toast is shown; the list keeps its current rows.
        UIUtils.displayToast(context, R.string.ugc_search_topic_error, Gravity.CENTER);
    }

    @Override
    public void onTopicSelected(ChannelItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 4188, new Class[]{ChannelItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 4188, new Class[]{ChannelItem.class}, Void.TYPE);
            return;
        }
        // The host has to call setListener before a selection arrives.
        listener.onChannelItemSelected(item);
    }

    @Override
    public void showNoNetwork() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4189, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4189, new Class[0], Void.TYPE);
            return;
        }
        // This is the reverse of the visibility changes in onTopicsLoaded.
        topicList.setVisibility(View.GONE);
        noNetworkLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDetach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4190, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4190, new Class[0], Void.TYPE);
            return;
        }
        super.onDetach();
        attached = false;
    }
}
