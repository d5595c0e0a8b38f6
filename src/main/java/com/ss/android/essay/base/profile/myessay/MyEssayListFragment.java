/*
 * Turns the comment feed fragment into a paged list of feed items that the user can delete.
 * onEmptyData picks a group-id window, increments refreshCount and starts a FeedQueryThread.
 * onFeedLoaded accepts only the result whose id matches that count and merges it into the shared
 * feedItems list: new pages go in front on refresh and at the end on load-more. Deletion always
 * goes through a confirmation dialog and then DeleteEssayListener or deleteEssay, both of which
 * remove the item from feedItems. Account changes go to refreshListInternal, and scroll callbacks
 * are forwarded to an optional external listener.
 */
package com.ss.android.essay.base.profile.myessay;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.ies.uikit.dialog.AlertDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.baseapp.ThemeConfig;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.feed.fetch.FeedQueryThread;
import com.ss.android.essay.base.feed.ui.FeedItemCommentFragment;
import com.ss.android.essay.base.preview.BaseEvent;
import com.ss.android.essay.base.preview.EssayDeleteEvent;
import com.ss.android.essay.base.preview.FullScreenEvent;
import com.ss.android.essay.basemodel.essay.app.FeedListParams;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.essay.basemodel.essay.feed.data.FeedState;
import com.ss.android.essay.baseview.feed.callback.FeedCallback;
import com.ss.android.essay.baseview.feed.callback.FeedFragment;
import com.ss.android.essay.baseview.feed.widget.ProfileListTipView;
import com.ss.android.newmedia.AppUtil;
import com.ss.android.sdk.app.AccountRefreshListener;
import com.ss.android.sdk.app.SpipeData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Subclasses can override onListEmpty, which is called when a load, deleteEssay or sign-out leaves
 * feedItems empty.
 */
public abstract class MyEssayListFragment extends FeedItemCommentFragment implements FeedFragment, AccountRefreshListener
{
    /**
     * Patch hook checked at the top of most methods. When PatchProxy.isSupport returns true,
     * accessDispatch runs the patch in place of the method body.
     */
    public static ChangeQuickRedirect redirectTarget;

    /**
     * Set in onCreate. When it implements FeedCallback, it supplies extra list headers and is told
     * about deletions made through deleteEssay.
     */
    protected Fragment parentFragment;

    /**
     * Header wrapper added to the list in initViews. tipView inside it shows the timeout or error
     * tip and starts hidden.
     */
    protected View tipHeaderView;
    protected ProfileListTipView tipView;

    private boolean pendingRefresh;
    /**
     * Set through setScrollListener. It receives scroll callbacks only while feedItems is
     * non-empty.
     */
    private AbsListView.OnScrollListener scrollListener;

    public MyEssayListFragment()
    {
        pendingRefresh = false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.my_essay_list_fragment;
    }

    @Override
    public int getFeedId()
    {
      return 104;
    }

    @Override
    public void onCreate(Bundle paramBundle) {
        if (PatchProxy.isSupport(new Object[] { paramBundle }, this, redirectTarget, false, 3598, new Class[] { Bundle.class }, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[] { paramBundle }, this, redirectTarget, false, 3598, new Class[] { Bundle.class }, Void.TYPE);
        }
        else
        {
          super.onCreate(paramBundle);
          // getParentFragment returns null when the fragment is attached directly to an activity,
          // so parentFragment may stay null. Later uses check for that.
          this.parentFragment = getParentFragment();
        }
     }

    @Override
    public void initViews(View paramView, LayoutInflater paramLayoutInflater) {
        if (PatchProxy.isSupport(new Object[] { paramView, paramLayoutInflater }, this, redirectTarget, false, 3599, new Class[] { View.class, LayoutInflater.class }, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[] { paramView, paramLayoutInflater }, this, redirectTarget, false, 3599, new Class[] { View.class, LayoutInflater.class }, Void.TYPE);
        }
        else
        {
            super.initViews(paramView, paramLayoutInflater);

            // The parent's headers are added first, so they sit above the tip header added below,
            // because ListView shows headers in the order they were added.
            if (this.parentFragment != null && this.parentFragment instanceof FeedCallback) {
                List<View> headerList = ((FeedCallback)this.parentFragment).getHeaderViews();

                if (headerList != null && !headerList.isEmpty())
                {
                    Iterator<View> headerIterator = headerList.iterator();
                    while (headerIterator.hasNext())
                    {
                      paramView = (View)headerIterator.next();
                      this.listView.addHeaderView(paramView);
                    }
                }
            }

            // Inflated without a parent because addHeaderView attaches it to the list below.
            this.tipHeaderView = paramLayoutInflater.inflate(R.layout.profile_list_tip_header_wrapper, null, false);
            this.tipView = ((ProfileListTipView)this.tipHeaderView.findViewById(R.id.profile_tip_view_layout));
            this.listView.addHeaderView(this.tipHeaderView);
            // Stays hidden until scheduleGuideTip finds the list empty.
            this.tipView.setVisibility(View.GONE);
        }
     }

    @Override
    public void stopRefreshing()
    {
      if (PatchProxy.isSupport(new Object[0], this, redirectTarget, false, 3600, new Class[0], Void.TYPE))
        PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, 3600, new Class[0], Void.TYPE);
      else
        this.swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        if (PatchProxy.isSupport(new Object[] { inflater, container, savedInstanceState }, this, redirectTarget, false, 3601, new Class[] { LayoutInflater.class, ViewGroup.class, Bundle.class }, View.class))
            return (View)PatchProxy.accessDispatch(new Object[] { inflater, container, savedInstanceState }, this, redirectTarget, false, 3601, new Class[] { LayoutInflater.class, ViewGroup.class, Bundle.class }, View.class);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        if (PatchProxy.isSupport(new Object[] { savedInstanceState }, this, redirectTarget, false, 3602, new Class[] { Bundle.class }, Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[] { savedInstanceState }, this, redirectTarget, false, 3602, new Class[] { Bundle.class }, Void.TYPE);
        }
        else
        {
          super.onActivityCreated(savedInstanceState);
          // Registers for account changes so that onAccountRefresh can reload or clear the list.
          this.appStateManager.addAccountListener(this);
          onNotifyText("enter");
        }
    }

    /**
     * Keeps the swipe spinner in step with loadInProgress, which onEmptyData sets and onFeedLoaded
     * clears.
     */
    public void updateRefreshing()
    {
      if (PatchProxy.isSupport(new Object[0], this, redirectTarget, false, 3603, new Class[0], Void.TYPE))
        PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, 3603, new Class[0], Void.TYPE);
      else
        this.swipeRefreshLayout.setRefreshing(this.loadInProgress);
    }

    @Override
    public void loadData()
    {
        if (PatchProxy.isSupport(new Object[0], this, redirectTarget, false, 3604, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, 3604, new Class[0], Void.TYPE);
        }
        else
        {
            // Resets to an empty state and list. In this class, network queries are started only
            // by onEmptyData.
            this.listData = new FeedState();
            this.feedItems = new ArrayList<FeedItem>();
        }
    }

    @Override
    public void checkLoadMore()
    {
        // Load-more request: clearing refreshing makes onEmptyData ask for items below the last
        // one. It is ignored while a query is in flight.
        if (PatchProxy.isSupport(new Object[0], this, redirectTarget, false, 3605, new Class[0], Void.TYPE))
            PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, 3605, new Class[0], Void.TYPE);
        else if (!this.loadInProgress)
        {
            this.refreshing = false;
            onEmptyData();
        }
    }

    @Override
    public void onEmptyData()
    {
    if (PatchProxy.isSupport(new Object[0], this, redirectTarget, false, 3606, new Class[0], Void.TYPE))
      PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, 3606, new Class[0], Void.TYPE);
    else if ((this.listId == 52) && (!this.appStateManager.isLogin()))
      refreshListInternal();
    else
    {
      // Passed into FeedListParams. It is true only on the offline path that still queries, and
      // then the page size stays at 20.
      boolean showTip;
      // Offline cases: list 53, or a refresh while showEmpty is false, only shows the timeout tip
      // (plus a network tip if items exist) and returns. Otherwise a refresh or a set showEmpty
      // flag still queries with showTip true, and any other case returns.
      if (!NetworkUtils.isNetworkAvailable(this.activity))
      {
        if (this.listId == 53 || (this.refreshing && !this.listData.showEmpty)) {
            scheduleGuideTip();

            if (this.feedItems.size() > 0) {
                showTip(getString(R.string.network_unavailable));
            }
            return;
        }
        else if (this.refreshing || this.listData.showEmpty)
            showTip = true;
        else
            return;
      }
      else if (this.refreshing || this.listData.visible)
          showTip = false;
      else
          return;

      // Set before the thread starts, so checkLoadMore and dispatchScroll ignore further requests
      // until onFeedLoaded clears it.
      this.loadInProgress = true;
      updateRefreshing();

      long maxTime;
      long minTime;

      // A refresh asks for items newer than the first one (maxTime is its group id, minTime is 0).
      // Both bounds are 0 if the list is empty or the last load-more set error. Load-more asks for
      // items below the last group id. Example: for group ids 900, 800, 700, a refresh sends
      // maxTime 900 and a load-more sends minTime 700.
      if (this.refreshing)
      {
        minTime = 0L;

        if ((this.feedItems.isEmpty()) || (this.listData.error))
          maxTime = 0L;
        else
          maxTime = ((FeedItem)this.feedItems.get(0)).getGroupId();
      }
      else
      {
        maxTime = 0L;
        int count = this.feedItems.size();

        if (count > 0)
          minTime = ((FeedItem)this.feedItems.get(count - 1)).getGroupId();
        else
          minTime = 0L;
      }

      // Each query gets a new id. onFeedLoaded drops any result whose id is not the latest, so a
      // slower earlier response is ignored.
      this.refreshCount += 1;
      // The page size is 20, or 30 on Wi-Fi when showTip is false.
      int count = 20;

      if ((!showTip) && NetworkUtils.isWifi(this.activity))
        count = 30;

      FeedListParams params = new FeedListParams(this.refreshCount, showTip, this.listId, this.userId, maxTime, minTime, count, true);

      new FeedQueryThread(this.activity, this.handler, params).start();

      // The tip is hidden while the query runs.
      if (tipView != null)
        tipView.setVisibility(View.GONE);
    }
    }

    @Override
    public void onFeedLoaded(boolean success, FeedListParams p)
    {
      if (PatchProxy.isSupport(new Object[] { new Byte(success ? (byte) 1 : (byte) 0), p }, this, redirectTarget, false, 3607, new Class[] { Boolean.TYPE, FeedListParams.class }, Void.TYPE))
        PatchProxy.accessDispatch(new Object[] { new Byte(success ? (byte) 1 : (byte) 0), p }, this, redirectTarget, false, 3607, new Class[] { Boolean.TYPE, FeedListParams.class }, Void.TYPE);
      else if (isViewValid())
      {
        // Cleared first, so the spinner stops even for a stale or null result that is otherwise
        // ignored below.
        this.loadInProgress = false;
        updateRefreshing();

        if ((p != null) && (p.id == this.refreshCount))
        {
          if (!success)
          {
            // The error tip is shown unless channelIndex is 19 and items are already on screen.
            if ((p.channelIndex != 19) || (this.feedItems.size() <= 0)) {
              showTip(getString(AppUtil.getErrorStringRes(p.channelIndex)));
            }
            if (this.refreshing)
            {
              stopRefreshing();
              this.refreshing = false;
            }

            // The timeout tip is requested for every channelIndex except 105, and it appears only
            // if the list is empty.
            if (p.channelIndex != 105) {
              scheduleGuideTip();
            }

            updateRefreshing();
          }
          else
          {
            List<FeedItem> essays = p.essays;

            List<FeedItem> newItems = essays;

            if (this.refreshing)
            {
              boolean noMore = false;

              // noMore is true only when the page has items and either sortTime is not positive or
              // it is a non-top final page. In that case the old items are dropped and the page
              // replaces them.
              if (((newItems.isEmpty()) || ((p.sortTime > 0L) && ((p.isTop) || (!p.isEnd)))))
                noMore = false;
              else
                noMore = true;

              if (noMore) {
                this.feedItems.clear();
              }

              // When old items remain, the page is passed to appData.getCleanList with them, and
              // its result is used as the new items.
              if (!this.feedItems.isEmpty()) {
                newItems = this.appData.getCleanList(this.feedItems, newItems);
              }
              this.notifyTip = p.extra;
              if (newItems.size() > 0)
              {
                if (!p.isTop)
                {
                  this.listData.visible = true;
                  this.listData.error = false;
                  this.listData.showEmpty = true;
                }
                // New items go in front of the old ones: the old list is appended to newItems and
                // then emptied, and the addAll below copies the combined list back. Example: old
                // [A, B] with page [C] gives [C, A, B].
                newItems.addAll(this.feedItems);
                this.feedItems.clear();
                if (p.extra != null) {
                    showNotifyTip();
                }
              }
              else
              {
                // An empty top page shows the network tip and the timeout tip. Any other empty
                // page shows only the notify tip, and only if p.extra is set.
                if (p.isTop)
                {
                  showTip(getString(R.string.network_unavailable));
                  scheduleGuideTip();
                }
                else if (p.extra != null) {
                  showNotifyTip();
                }
              }
              this.refreshing = false;

              // When a non-top refresh leaves nothing, list 52 calls refreshList, which acts only
              // when appStateManager reports no sign-in.
              if ((!p.isTop) && (newItems.size() == 0) && (this.feedItems.size() == 0)) {
                  if (this.listId == 52) {
                      refreshList();
                  }
              }
            }
            else
            {
              // Load-more path: the page is filtered through getCleanList and appended below. A
              // top page records in showEmpty whether it had items, and a non-top page records it
              // in visible. A top page with items also sets error, so the next refresh starts from
              // maxTime 0.
              newItems = this.appData.getCleanList(this.feedItems, newItems);
              boolean hasItems = !newItems.isEmpty();

              if (p.isTop) {
                this.listData.showEmpty = hasItems;
              }
              if (!p.isTop) {
                this.listData.visible = hasItems;
              }
              if ((hasItems) && (p.isTop)) {
                this.listData.error = true;
              }
            }
            if (!newItems.isEmpty())
            {
              this.feedItems.addAll(newItems);
              onDataChanged();
            }

            if (this.refreshing) {
              this.listView.setSelection(0);
            }
            updateRefreshing();

            // If nothing is left, the adapter is refreshed again and onListEmpty runs. Otherwise
            // the tip header is hidden.
            if (this.feedItems.isEmpty())
            {
                onDataChanged();
                onListEmpty();
            }
            else {
              this.tipView.setVisibility(View.GONE);
            }
          }
        }
      }
    }
    /**
     * Empty by default. It is called when a load, deleteEssay or a sign-out leaves feedItems
     * empty.
     */
    public void onListEmpty() {

    }

    @Override
    public void openDetail(FeedItem item, boolean openComments)
    {
      if (PatchProxy.isSupport(new Object[] { item, new Byte(openComments ? (byte) 1 : (byte) 0) }, this, redirectTarget, false, 3608, new Class[] { FeedItem.class, Boolean.TYPE }, Void.TYPE))
        PatchProxy.accessDispatch(new Object[] { item, new Byte(openComments ? (byte) 1 : (byte) 0) }, this, redirectTarget, false, 3608, new Class[] { FeedItem.class, Boolean.TYPE }, Void.TYPE);
      else
      {
        super.openDetail(item, openComments);

        // An empty list calls refreshList, which does something only when appStateManager reports
        // no sign-in.
        if (this.feedItems.isEmpty())
          refreshList();
      }
    }

    /**
     * Does nothing while appStateManager reports a sign-in. Otherwise refreshListInternal decides,
     * based on SpipeData, whether to clear or reload.
     */
    public void refreshList()
    {
      if (PatchProxy.isSupport(new Object[0], this, redirectTarget, false, 3609, new Class[0], Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, 3609, new Class[0], Void.TYPE);
      }
      else if (!this.appStateManager.isLogin())
        refreshListInternal();
    }

    /**
     * Shows the timeout drawable in the tip header at once, and only when feedItems is empty.
     */
    public void scheduleGuideTip()
    {
      if (PatchProxy.isSupport(new Object[0], this, redirectTarget, false, 3610, new Class[0], Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, 3610, new Class[0], Void.TYPE);
      }
      else
          if (this.feedItems.isEmpty()) {
              int drawResRef = R.drawable.ugc_tip_timeout;
              this.tipView.setTipInfo(drawResRef);
              this.tipView.setVisibility(View.VISIBLE);
          }
    }

    @Override
    public void onResume()
    {
      if (PatchProxy.isSupport(new Object[0], this, redirectTarget, false, 3611, new Class[0], Void.TYPE))
        PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, 3611, new Class[0], Void.TYPE);
      else
      {
        // An empty list is marked as refreshing before super.onResume, so a following onEmptyData
        // uses the refresh window rather than load-more.
        if (this.feedItems.size() == 0) {
            this.refreshing = true;
        }
        super.onResume();
      }
    }

    @Override
    public void onAccountRefresh(boolean inLoggedIn, int type) {
        if (PatchProxy.isSupport(new Object[] { new Byte(inLoggedIn ? (byte) 1 : (byte) 0), Integer.valueOf(type) }, this, redirectTarget, false, 3612, new Class[] { Boolean.TYPE, Integer.TYPE }, Void.TYPE))
            PatchProxy.accessDispatch(new Object[] { new Byte(inLoggedIn ? (byte) 1 : (byte) 0), Integer.valueOf(type)}, this, redirectTarget, false, 3612, new Class[] { Boolean.TYPE, Integer.TYPE }, Void.TYPE);
        else if (isViewValid())
            refreshListInternal();
    }

    /**
     * List 53 is left as it is. When signed out, the list is emptied, the spinner stopped and
     * onListEmpty called. When signed in with an empty list, a refresh starts through onEmptyData,
     * and a non-empty list is kept.
     */
    private void refreshListInternal() {
        if (PatchProxy.isSupport(new Object[0], this, redirectTarget, false, 3613, new Class[0], Void.TYPE))
            PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, 3613, new Class[0], Void.TYPE);
        else {
            if (this.listId != 53) {
            if (!SpipeData.getInstance().isLogin()) {
                this.feedItems.clear();
                onDataChanged();
                this.swipeRefreshLayout.setRefreshing(false);
                onListEmpty();
            }
            else if (this.feedItems.isEmpty()) {
                this.refreshing = true;
                onEmptyData();
            }
          }
        }
    }

    @Override
    public void onItemUpdated(FeedItem item) {
        if (PatchProxy.isSupport(new Object[] { item }, this, redirectTarget, false, 3615, new Class[] { FeedItem.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { item }, this, redirectTarget, false, 3615, new Class[] { FeedItem.class }, Void.TYPE);
        }
        else
            indexOfItem(item);
    }

    private void indexOfItem(FeedItem paramFeedItem)
    {
      if (PatchProxy.isSupport(new Object[] { paramFeedItem }, this, redirectTarget, false, 3616, new Class[] { FeedItem.class }, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[] { paramFeedItem }, this, redirectTarget, false, 3616, new Class[] { FeedItem.class }, Void.TYPE);
      }
      else
      {
        // Confirming runs DeleteEssayListener, which deletes inside the click handler and does not
        // notify parentFragment. The cancel button has no listener and just closes the dialog.
        AlertDialog.Builder dialogBuilder = ThemeConfig.getThemedAlertDlgBuilder(this.activity);
        dialogBuilder.setMessage(getString(R.string.batch_delete_one_publish_info));
        dialogBuilder.setPositiveButton(R.string.batch_label_confirm_delete, new DeleteEssayListener(this, paramFeedItem));
        dialogBuilder.setNegativeButton(R.string.batch_label_cancel_delete, null);
        dialogBuilder.show();
      }

    }

    @Override
    public void onEvent(BaseEvent paramBaseEvent) {
        if (PatchProxy.isSupport(new Object[] { paramBaseEvent }, this, redirectTarget, false, 3617, new Class[] { BaseEvent.class }, Void.TYPE))
            PatchProxy.accessDispatch(new Object[] { paramBaseEvent }, this, redirectTarget, false, 3617, new Class[] { BaseEvent.class }, Void.TYPE);
        else
        {
            // Reacts only while getUserVisibleHintCompat is true. Confirming calls deleteEssay
            // through ConfirmDeleteListener.
            if ((paramBaseEvent instanceof EssayDeleteEvent) && getUserVisibleHintCompat()) {
                FeedItem item = ((EssayDeleteEvent)paramBaseEvent).getItem();
                AlertDialog.Builder dialogBuilder = ThemeConfig.getThemedAlertDlgBuilder(this.activity);
                dialogBuilder.setMessage(getString(R.string.batch_delete_one_publish_info));
                dialogBuilder.setPositiveButton(R.string.batch_label_confirm_delete, new ConfirmDeleteListener(this, item));
                dialogBuilder.setNegativeButton(R.string.batch_label_cancel_delete, null);
                dialogBuilder.show();
            }
            // Every event, including a handled delete, is still passed to the base class.
            super.onEvent(paramBaseEvent);
        }
    }

    void deleteEssay(FeedItem item)
    {
      if (PatchProxy.isSupport(new Object[] { item }, this, redirectTarget, false, 3618, new Class[] { FeedItem.class }, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[] { item }, this, redirectTarget, false, 3618, new Class[] { FeedItem.class }, Void.TYPE);
      }
      else if (item != null) {
          // Offline, only a toast is shown and the item stays in the list.
          if (!NetworkUtils.isNetworkAvailable(this.activity)) {
                UIUtils.displayToast(this.activity, R.string.ss_error_no_connections, Gravity.CENTER);
          }
          else
          {
              // The item leaves the list at once. The background DeleteEssayThread starts only
              // when the item has a nonzero mItemId or is not local, so a local item with mItemId
              // 0 is only removed from the list.
              this.feedItems.remove(item);
              if ((item.essay.mItemId != 0) || (!item.isLocal)) {
                  new DeleteEssayThread(this, item).start();
              }
              onDataChanged();

              if (this.feedItems.isEmpty()) {
                  onListEmpty();
              }
            FragmentActivity activity = getActivity();

            if (activity != null) {
                UIUtils.displayToast(activity, R.string.ugc_toast_delete_success, Gravity.CENTER);
            }

            // Only a parent that implements FeedCallback is told about the change. A null
            // parentFragment fails the instanceof check.
            if (this.parentFragment instanceof FeedCallback) {
                ((FeedCallback)this.parentFragment).onItemsChanged(1);
            }
        }
      }
    }

    public void onEvent(FullScreenEvent paramFullScreenEvent)
    {
      if (PatchProxy.isSupport(new Object[] { paramFullScreenEvent }, this, redirectTarget, false, 3619, new Class[] { FullScreenEvent.class }, Void.TYPE))
      {
        PatchProxy.accessDispatch(new Object[] { paramFullScreenEvent }, this, redirectTarget, false, 3619, new Class[] { FullScreenEvent.class }, Void.TYPE);
      }
      else
      {
        if ((this.pendingRefresh) && (getUserVisibleHintCompat()) && (paramFullScreenEvent.isFullScreen()))
        {
          // no action is taken here
        }
      }
    }

    /**
     * Returns true only when appData holds state for this list id, userId is nonzero and that
     * state's maxTime equals userId. In every other case it returns false and makes sure listData
     * is not null.
     */
    @Override
    public boolean shouldUseCachedList()
    {
      boolean bool = false;

      if (PatchProxy.isSupport(new Object[0], this, redirectTarget, false, 3620, new Class[0], Boolean.TYPE))
        return ((Boolean)PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, 3620, new Class[0], Boolean.TYPE)).booleanValue();

      int listId = getListId();
      FeedState localFeedState = this.appData.getListData(listId);

      if ((localFeedState != null) && (this.userId != 0L) && (localFeedState.maxTime == this.userId))
        bool = true;
      else if (this.listData == null)
        this.listData = new FeedState();

      return bool;
    }

    @Override
    public void dispatchScroll(AbsListView view, int offset, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
      if (PatchProxy.isSupport(new Object[] { view, Integer.valueOf(offset), Integer.valueOf(firstVisibleItem), Integer.valueOf(visibleItemCount), Integer.valueOf(totalItemCount) }, this, redirectTarget, false, 3621, new Class[] { AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE }, Void.TYPE))
        PatchProxy.accessDispatch(new Object[] { view, Integer.valueOf(offset), Integer.valueOf(firstVisibleItem), Integer.valueOf(visibleItemCount), Integer.valueOf(totalItemCount) }, this, redirectTarget, false, 3621, new Class[] { AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE }, Void.TYPE);
      else if (!this.loadInProgress)
      {
        // During a load, scroll events go neither to the listener nor to super. The listener also
        // gets them only when items exist, and it never receives the offset.
        if ((this.feedItems != null) && (!this.feedItems.isEmpty()) && (this.scrollListener != null))
          this.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

        super.dispatchScroll(view, offset, firstVisibleItem, visibleItemCount, totalItemCount);
      }
    }

    @Override
    public void dispatchScrollState(AbsListView view, int scrollState)
    {
      if (PatchProxy.isSupport(new Object[] { view, Integer.valueOf(scrollState) }, this, redirectTarget, false, 3622, new Class[] { AbsListView.class, Integer.TYPE }, Void.TYPE))
      {
        PatchProxy.accessDispatch(new Object[] { view, Integer.valueOf(scrollState) }, this, redirectTarget, false, 3622, new Class[] { AbsListView.class, Integer.TYPE }, Void.TYPE);
      }
      else
      {
        // Unlike dispatchScroll, state changes always reach super, even during a load.
        super.dispatchScrollState(view, scrollState);

        if ((this.feedItems != null) && (!this.feedItems.isEmpty()) && (this.scrollListener != null))
          this.scrollListener.onScrollStateChanged(view, scrollState);
      }
    }

    @Override
    public void setScrollListener(AbsListView.OnScrollListener listener)
    {
      // Passing null stops the forwarding in both dispatch methods.
      this.scrollListener = listener;
    }
}
