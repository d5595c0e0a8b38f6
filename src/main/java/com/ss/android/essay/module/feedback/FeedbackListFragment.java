/*
 * Shows the user's feedback thread in a list and keeps it current by running FeedbackLoadThread
 * requests, whose results come back through mMessageHandler to handleMsg. Loading starts when the
 * activity is created, with a show-message load; once that succeeds and the network is up, a
 * second full load follows. After requestRefresh, the next onResume fetches only items after the
 * last shown id, and mergeItems removes duplicates. Every request bumps mRequestId, so a reply
 * carrying an older id is dropped, and mLoading stops a refresh from starting while a load runs.
 */
package com.ss.android.essay.module.feedback;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.ies.uikit.base.AbsFragment;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.newmedia.AppUtil;
import com.ss.android.newmedia.BaseAppData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FeedbackListFragment extends AbsFragment implements WeakHandler.IHandler, FeedbackCallback
{

    /**
     * Items currently shown; they are handed to the adapter on every successful load, cleared and
     * refilled by full loads, and appended to by load-more.
     */
    private List<FeedbackItem> mItems = new ArrayList<>();

    /**
     * Handler given to each FeedbackLoadThread; its messages arrive in handleMsg through the
     * IHandler interface.
     */
    private WeakHandler mMessageHandler = new WeakHandler(this);

    public FeedbackListFragment()
    {
        super();
    }

    private ListView mListView;
    private ProgressBar mProgressBar;
    private Context mContext;
    private BaseAppData mAppData;

    private FeedbackAdapter mAdapter;

    private String mAppKey;

    /**
     * True while a request is in flight; onResume skips a pending refresh while it is set, and
     * handleMsg clears it when a reply is applied or fails.
     */
    private boolean mLoading = false;
    /**
     * Set by requestRefresh and consumed by the next onResume, whether or not a load starts.
     */
    private boolean mNeedRefresh = false;
    /**
     * Incremented before each request and copied into its FeedbackQuery; handleMsg ignores replies
     * whose id no longer matches, so only the newest request updates the list.
     */
    private int mRequestId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.my_feedback_fragment, container, false);
        mListView = (ListView) view.findViewById(R.id.listview);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null)
        {
            // Without arguments mAppKey stays null and is still passed to every query.
            mAppKey = bundle.getString("key_appkey");
        }

        mContext = getActivity();
        mAppData = BaseAppData.inst();
        mAdapter = new FeedbackAdapter(mContext, this);

        registerLifeCycleMonitor(mAdapter);

        mListView.setAdapter(mAdapter);

        // The first load uses the show-message mode; handleMsg chains the full load after it
        // succeeds.
        mRequestId++;
        mLoading = true;
        FeedbackQuery query = new FeedbackQuery(mAppKey, 0, 0, -1, mRequestId, FeedbackQuery.MODE_LOAD_ALL_SHOW_MESSAGE);
        FeedbackLoadThread loadThread = new FeedbackLoadThread(mMessageHandler, mContext, query);
        loadThread.start();

    }

    @Override
    public void onResume()
    {
        super.onResume();

        if( mNeedRefresh )
        {
            // A load already running wins: the refresh request is discarded rather than queued.
            if (mLoading)
            {
                mNeedRefresh = false;
                return;
            }

            mRequestId++;
            mLoading = true;
            mProgressBar.setVisibility(View.GONE);

            // Loads after the last shown item's id, which is passed as the query's cursor; with an
            // empty list the cursor is 0.
            long startId = 0;
            if (mItems != null && mItems.size() > 0)
            {
                startId = mItems.get(mItems.size() - 1).id;
            }

            FeedbackQuery query = new FeedbackQuery(mAppKey, 0, startId, -1, mRequestId, FeedbackQuery.MODE_LOAD_MORE);
            FeedbackLoadThread loadThread = new FeedbackLoadThread(mMessageHandler, mContext, query);
            loadThread.start();
        }

        mNeedRefresh = false;
    }

    void requestRefresh()
    {
        mNeedRefresh = true;
    }

    @Override
    public void handleMsg(Message msg)
    {
        // Replies that arrive after the view is gone are ignored.
        if (!isViewValid())
        {
            return;
        }

        if (!(msg.obj instanceof FeedbackQuery))
        {
            return;
        }

        FeedbackQuery query = (FeedbackQuery) msg.obj;
        if (mRequestId != query.requestId)
        {
            return;
        }

        // 11 signals a failed load, anything else carries the loaded items
        if (msg.what != 11)
        {
            if (query.mode == FeedbackQuery.MODE_LOAD_MORE)
            {
                // Only items whose ids are not already shown are appended; for example, shown ids
                // 1,2 plus loaded ids 2,3 appends just 3.
                List<FeedbackItem> newItems = mergeItems(mItems, query.items);
                mItems.addAll(newItems);
            }
            else if (query.mode == FeedbackQuery.MODE_LOAD_ALL || query.mode == FeedbackQuery.MODE_LOAD_ALL_NOH5 || query.mode == FeedbackQuery.MODE_LOAD_ALL_SHOW_MESSAGE)
            {
                // Only a MODE_LOAD_ALL result stamps the full-fetch time, which later decides
                // between MODE_LOAD_ALL and MODE_LOAD_ALL_NOH5.
                if (query.mode == FeedbackQuery.MODE_LOAD_ALL)
                {
                    mAppData.setLastGetAllFeedbackTime(System.currentTimeMillis(), mContext);
                }
                mItems.clear();
                mItems.addAll(query.items);
            }
            else
            {
                // A reply in any other mode leaves the list and the flags untouched.
                return;
            }

            mAdapter.setData(mItems,query.extraItems);

            // Selecting position getCount() scrolls the list to its last row.
            mListView.setSelection(mAdapter.getCount());
            mLoading = false;
            mProgressBar.setVisibility(View.GONE);
            // The show-message result is only the first step; a full reload follows when the
            // network is available, and otherwise a no-connection toast is shown.
            if (query.mode == FeedbackQuery.MODE_LOAD_ALL_SHOW_MESSAGE)
            {
                if (NetworkUtils.isNetworkAvailable(mContext))
                {
                    mRequestId++;
                    mLoading = true;
                    int mode = FeedbackQuery.MODE_LOAD_ALL;
                    long now = System.currentTimeMillis();
                    // Ten days in milliseconds: 24*60*60*1000 = 86,400,000 per day, times 10 =
                    // 864,000,000. If the last full fetch is more recent than that,
                    // MODE_LOAD_ALL_NOH5 is used; otherwise MODE_LOAD_ALL runs and records a fresh
                    // time.
                    long feedbackOverTime = (long) (24 * 60 * 60 * 1000) * 10;
                    if ((now - mAppData.getLastGetAllFeedbackTime()) <= feedbackOverTime)
                    {
                        mode = FeedbackQuery.MODE_LOAD_ALL_NOH5;
                    }
                    query = new FeedbackQuery(mAppKey, 0, 0, -1, mRequestId, mode);
                    FeedbackLoadThread loadThread = new FeedbackLoadThread(mMessageHandler, mContext, query);
                    loadThread.start();
                }
                else
                {
                    UIUtils.displayToast(mContext, R.string.ss_error_no_connections);
                }
            }
        }
        else
        {
            // Error code 19 is toasted only while the list is empty; every other code is always
            // toasted.
            if (msg.arg1 != 19
                    || mItems.isEmpty())
            {
                UIUtils.displayToast(mContext, getString(AppUtil.getErrorStringRes(msg.arg1)));
            }
            mLoading = false;
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Returns a new list of the items in newItems whose ids do not occur in items, kept in
     * newItems' order; when items is null or empty, all of newItems is returned. Ids repeated
     * within newItems are not checked against each other, and items itself is not modified.
     */
    private List<FeedbackItem> mergeItems(List<FeedbackItem> items, List<FeedbackItem> newItems)
    {
        List<FeedbackItem> merged = new ArrayList<>();
        if (items == null || items.size() <= 0)
        {
            merged.addAll(newItems);
        }
        else
        {
            if (newItems != null && newItems.size() > 0)
            {
                // An id-to-item map makes each lookup constant-time instead of scanning items once
                // per new item.
                HashMap<Long, FeedbackItem> itemMap = new HashMap<>();
                for (FeedbackItem item : items)
                {
                    itemMap.put(item.id, item);
                }

                for (FeedbackItem item : newItems)
                {
                    if (!itemMap.containsKey(item.id))
                    {
                        merged.add(item);
                    }
                }
            }
        }
        return merged;
    }

    @Override
    public void onFeedbackSent(String content, String contact, Bitmap imageBitmap)
    {
        // Forwarded only while the view exists and only when the host is a FeedbackActivity;
        // otherwise the call does nothing.
        if (!isViewValid())
        {
            return;
        }

        FragmentActivity activity = getActivity();
        if( activity instanceof FeedbackActivity )
         ((FeedbackActivity) activity).onFeedbackSent(content, contact, imageBitmap);
    }
}
