/*
 * Drives a paged list of the user's favorited essays on top of EssayBaseFragment2.
 * onActivityCreated resets feedItems and logs entry. onEmptyData chooses between a full refresh
 * and a next-page load, builds FeedListParams and starts a FeedQueryThread with the fragment's
 * handler. onFeedLoaded merges the result into feedItems and listData and may chain another
 * refresh. loadInProgress, refreshing, refreshCount and listData are the shared state that keep
 * the swipe indicator, the footer flags and the filtering of stale replies consistent. A
 * DeleteItemEvent opens a confirm dialog whose DeleteConfirmListener calls back into indexOfItem
 * to delete the item.
 */
package com.ss.android.essay.base.profile.favorite;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.preview.BaseEvent;
import com.ss.android.essay.base.event.DeleteItemEvent;
import com.ss.android.essay.base.feed.fetch.FeedQueryThread;
import com.ss.android.essay.base.feed.ui.EssayBaseFragment2;
import com.ss.android.essay.basemodel.essay.app.FeedListParams;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.essay.basemodel.essay.feed.data.FeedState;
import com.ss.android.essay.baseview.feed.contract.FeedCallback;
import com.ss.android.essay.baseview.feed.contract.FeedFragment;
import com.ss.android.essay.baseview.feed.widget.ProfileListTipView;
import com.ss.android.newmedia.AppUtil;
import com.ss.android.sdk.ItemType;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses inherit loading, paging and deletion; onListEmpty is the hook they can override to
 * react when no favorites remain.
 */
public abstract class BaseFavoriteFragment extends EssayBaseFragment2
        implements FeedFragment {
     /**
      * Set from getParentFragment in onCreate, which the Fragment lifecycle runs before view
      * creation; when the parent implements FeedCallback, initViews adds its header views to the
      * list.
      */
     protected Fragment parentFragment;
     /**
      * Tip shown inside headerView; initViews hides it and each new query hides it again, and only
      * showEmptyTip shows it, while feedItems is empty.
      */
     protected ProfileListTipView tipView;
     protected View headerView;
    /**
     * Listener set through setScrollListener; it gets callbacks only while feedItems is non-empty.
     */
    private AbsListView.OnScrollListener scrollListener;
    private boolean flag = false;
    /**
     * Checked by PatchProxy.isSupport at the top of each guarded method; when it reports a
     * redirect, the call goes to PatchProxy.accessDispatch and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect15;

    @Override
    public int pauseVideo() {
        return 0;
    }

    @Override
    public View createHeaderView(LayoutInflater inflater) {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.favorite_essay_fragment;
    }

    /**
     * Replaces feedItems with a new empty list, so the next onEmptyData call sees it empty and
     * treats that load as a first refresh.
     */
    @Override
    public void loadData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect15, false, 3549, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect15, false, 3549, new Class[0], Void.TYPE);
            return;
        }
        this.feedItems = new ArrayList();
    }

    @Override
    public int getFeedId() {
        return 204;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect15, false, 3550, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect15, false, 3550, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        this.parentFragment = getParentFragment();
    }

     @Override
     public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Adds nothing beyond the guard; building the view is left to EssayBaseFragment2.
            return PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect15, false, 3551, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) ? (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect15, false, 3551, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) : super.onCreateView(inflater, container, savedInstanceState);
    }

    public void closePage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect15, false, 3552, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect15, false, 3552, new Class[0], Void.TYPE);
        } else {
            // FavoriteActivity.onBackPressed calls this when it finds the tagged fragment, so a
            // back press finishes the hosting activity.
            getActivity().finish();
        }
    }

     @Override
     public void initViews(View view, LayoutInflater inflater) {
        if (PatchProxy.isSupport(new Object[]{view, inflater}, this, changeQuickRedirect15, false, 3553, new Class[]{View.class, LayoutInflater.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, inflater}, this, changeQuickRedirect15, false, 3553, new Class[]{View.class, LayoutInflater.class}, Void.TYPE);
            return;
        }
        super.initViews(view, inflater);
        // Parent header views are added before the tip header, and ListView shows headers in the
        // order they were added, so the parent's headers sit above the tip.
        if ((this.parentFragment != null) && ((this.parentFragment instanceof FeedCallback))) {
            List<View> headerViews = ((FeedCallback) this.parentFragment).getHeaderViews();
            if ((headerViews != null) && (!headerViews.isEmpty())) {
                for (View v : headerViews) {
                    this.listView.addHeaderView(v);
                }
            }
        }
        // The tip wrapper is added as the last header and starts hidden until showEmptyTip finds
        // the list empty.
        this.headerView = inflater.inflate(R.layout.profile_list_tip_header_wrapper, null, false);
        this.tipView = ((ProfileListTipView) this.headerView.findViewById(R.id.profile_tip_view_layout));
        this.listView.addHeaderView(this.headerView);
        this.tipView.setVisibility(View.GONE);
    }

     @Override
     public void stopRefreshing() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect15, false, 3554, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect15, false, 3554, new Class[0], Void.TYPE);
            return;
        }
        // Only hides the indicator; callers that also need refreshing reset it themselves, as
        // onFeedLoaded does on failure.
        this.swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect15, false, 3555, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect15, false, 3555, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // feedItems is reset before the entry event is logged with source "enter", under the same
        // label that getFeedTag returns.
        loadData();
        onNotifyText("enter");
    }

    /**
     * Entry point for both a refresh and a next-page load; it sends one query or, when there is
     * nothing to fetch, just stops the indicator.
     */
    @Override
    public void onEmptyData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect15, false, 3556, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect15, false, 3556, new Class[0], Void.TYPE);
            return;
        }
        // An empty list forces the refresh path and marks the request as the first one.
        boolean isFirst = false;
        boolean isCache = false;
        if (this.feedItems.isEmpty()) {
            this.refreshing = true;
            isFirst = true;
        }
        // isCache is set whenever there is no network, and also for a page load while
        // listData.visible is off.
        if (!NetworkUtils.isNetworkAvailable(this.activity)) {
            isCache = true;
        } else if ((!this.refreshing) && (!this.listData.visible)) {
            isCache = true;
        }
        // A query starts for a refresh, for any non-cache request, or while showEmpty is set;
        // otherwise only the indicator is stopped.
        if ((this.refreshing) || (!isCache) || (this.listData.showEmpty)) {
            long maxTime = 0L;
            long repinTime = 0L;
            // Page load: maxTime comes from listData.minTime, the group id of the last item stored
            // by onFeedLoaded, and repinTime from that last item's repin time; on a refresh both
            // stay 0.
            if (!this.refreshing) {
                if (!this.feedItems.isEmpty())
                    maxTime = this.listData.minTime;
                // With no positive cursor, both footer flags are cleared and no query is sent.
                if (maxTime <= 0L) {
                    this.listData.visible = false;
                    this.listData.showEmpty = false;
                    return;
                }
                if (!this.feedItems.isEmpty())
                    repinTime = this.feedItems.get(-1 + this.feedItems.size()).essay.mUserRepinTime;
            }

            // Each query bumps refreshCount and passes it into FeedListParams; onFeedLoaded drops
            // any reply whose id no longer matches, so only the latest query is applied.
            refreshCount = (1 + refreshCount);
            loadInProgress = true;

            // loadInProgress is now true, so this shows the swipe indicator.
            isPositionChanged();
            int count;
            // Page size is 20 for cache reads or non-Wi-Fi networks and 30 for a network read on
            // Wi-Fi; for example, a refresh on Wi-Fi has isCache false and asks for 30.
            if ((isCache) || (!NetworkUtils.isWifi(this.activity)))
                count = 20;
            else {
                count = 30;
            }
            FeedListParams params = new FeedListParams(refreshCount, isCache, this.listId, this.userId, 0L, maxTime, repinTime, 0L, count, isFirst);

            new FeedQueryThread(this.activity, this.handler, params).start();
            // Any visible error tip is hidden while the new query runs.
            this.tipView.setVisibility(View.GONE);
        } else {
            stopRefreshing();
        }
    }

    @Override
    public void onNotifyText(String source) {
        if (PatchProxy.isSupport(new Object[]{source}, this, changeQuickRedirect15, false, 3557, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{source}, this, changeQuickRedirect15, false, 3557, new Class[]{String.class}, Void.TYPE);
            return;
        }
        AppLogProxy.getInstance().onEvent(getActivity(), "essay_fav_tab", source);
    }

    /**
     * Receives the FeedQueryThread result; it returns early when the view is no longer valid or
     * the reply is stale.
     */
    @Override
    public void onFeedLoaded(boolean success, FeedListParams params) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(success ? (byte) 1 : 0), params}, this, changeQuickRedirect15, false, 3558, new Class[]{Boolean.TYPE, FeedListParams.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(success ? (byte) 1 : 0), params}, this, changeQuickRedirect15, false, 3558, new Class[]{Boolean.TYPE, FeedListParams.class}, Void.TYPE);
            return;
        }
        if (!isViewValid()) {
            return;
        }
        // The load is marked finished before the id check, so even a stale reply clears the
        // indicator.
        this.loadInProgress = false;
        isPositionChanged();
        if ((params == null) || (params.id != this.refreshCount)) {
            return;
        }
        this.loadInProgress = false;
        if (!success) {
            // The error text for params.channelIndex is shown unless channelIndex is 19 while
            // items are already listed.
            if ((params.channelIndex != 19) || (this.feedItems.size() <= 0)) {
                showTip(getString(AppUtil.getErrorStringRes(params.channelIndex)));
            }
            if (this.refreshing) {
                stopRefreshing();
                this.refreshing = false;
            }
            // On failure the timeout tip appears only if the list is still empty.
            showEmptyTip();
        } else {
            List<FeedItem> items = params.essays;
            List<FeedItem> cleanList;
            boolean tryAgain;
            boolean selectTop;
            // Refresh: the list is rebuilt from the reply, and because getCleanList runs after
            // clear, it filters the new items against an empty list.
            if (this.refreshing) {
                // Captured before clearing: true when the list was empty before this refresh and
                // params.isTop is set.
                tryAgain = (this.feedItems.isEmpty()) && (params.isTop);
                this.feedItems.clear();
                cleanList = this.appData.getCleanList(this.feedItems, items);
                this.refreshing = false;
                if (!params.isTop) {
                    // For a reply without isTop, the footer flag follows params.isEnd.
                    this.listData.visible = params.isEnd;
                }
                if (cleanList.isEmpty()) {
                    this.listData.showEmpty = false;
                }
                // A cached reply with isTop false and isEnabled true also sets tryAgain, so a
                // network refresh follows at the end of this method.
                tryAgain = (tryAgain) || ((!params.isTop) && (params.isEnabled) && (params.isCache));
                // notifyTip keeps params.extra, and showNotifyTip runs only when it is non-null.
                this.notifyTip = params.extra;
                if (params.extra != null)
                    showNotifyTip();
                selectTop = true;
            } else {
                // Page load: no retry and no jump to the top; getCleanList filters the new items
                // against those already listed.
                tryAgain = false;
                selectTop = false;
                cleanList = this.appData.getCleanList(this.feedItems, items);
                // An empty page with isTop only clears showEmpty; without isTop it turns the
                // footer off and clears showEmpty only if the footer was already off.
                if (cleanList.isEmpty()) {
                    if (params.isTop) {
                        this.listData.showEmpty = false;
                    } else {
                        if (!this.listData.visible)
                            this.listData.showEmpty = false;
                        this.listData.visible = false;
                    }
                } else if (params.isTop) {
                    this.listData.showEmpty = true;
                } else {
                    this.listData.showEmpty = true;
                    this.listData.visible = params.isEnd;
                }
            }
            if (!cleanList.isEmpty()) {
                this.feedItems.addAll(cleanList);
            }
            // minTime becomes the last item's group id, which onEmptyData sends as maxTime for the
            // next page; an empty list calls the onListEmpty hook instead.
            if (this.feedItems.size() > 0)
                this.listData.minTime = this.feedItems.get(-1 + this.feedItems.size()).getGroupId();
            else {
                onListEmpty();
            }
            onDataChanged();
            // After a refresh that left items, the list jumps back to its first row.
            if ((selectTop) && (!this.feedItems.isEmpty())) {
                this.listView.setSelection(0);
            }
            isPositionChanged();
            // The chained refresh runs only with a network; setting refreshing first makes
            // onEmptyData take the refresh path.
            if ((tryAgain) && (NetworkUtils.isNetworkAvailable(this.activity))) {
                this.refreshing = true;
                onEmptyData();
            }
        }
    }

     /**
      * Hook for subclasses, called when a load leaves no items or when the list is empty after a
      * deletion; it does nothing here.
      */
     public void onListEmpty() {
    }

     public void showEmptyTip() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect15, false, 3559, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect15, false, 3559, new Class[0], Void.TYPE);
            return;
        }
        // The tip appears only while no items are listed, using the timeout drawable.
        if (this.feedItems.isEmpty()) {
            int color = R.drawable.ugc_tip_timeout;
            this.tipView.setTipInfo(color);
            this.tipView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mirrors loadInProgress onto the swipe indicator; it runs when a query starts and again when
     * its reply arrives.
     */
    public void isPositionChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect15, false, 3560, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect15, false, 3560, new Class[0], Void.TYPE);
            return;
        }
        this.swipeRefreshLayout.setRefreshing(this.loadInProgress);
    }

    @Override
    public String getFeedTag() {
        return "essay_fav_tab";
    }

    @Override
    public void onPrepareDetailIntent(Intent intent, FeedItem feedItem) {
        if (PatchProxy.isSupport(new Object[]{intent, feedItem}, this, changeQuickRedirect15, false, 3563, new Class[]{Intent.class, FeedItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent, feedItem}, this, changeQuickRedirect15, false, 3563, new Class[]{Intent.class, FeedItem.class}, Void.TYPE);
            return;
        }
        super.onPrepareDetailIntent(intent, feedItem);
        // Added after the base extras, so if the base sets the same key, the value here
        // ("profile") wins.
        intent.putExtra("mix_event", "profile");
    }

    @Override
    public void onItemUpdated(FeedItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect15, false, 3564, new Class[]{FeedItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect15, false, 3564, new Class[]{FeedItem.class}, Void.TYPE);
            return;
        }
        // The refresh, toast and share-manager action 5 follow only when the item was actually in
        // the list, so a repeated update for the same item does nothing.
        if (this.feedItems.remove(item)) {
            onDataChanged();
            UIUtils.displayToast(this.activity, R.string.toast_unfavored, Gravity.CENTER);
            this.shareHelper.getShareManager().dispatchAction(5, item.essay);
        }
    }

    @Override
    public void onEvent(BaseEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect15, false, 3565, new Class[]{BaseEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect15, false, 3565, new Class[]{BaseEvent.class}, Void.TYPE);
            return;
        }
        // Only a fragment currently visible to the user asks for confirmation, so a hidden
        // instance does not open a dialog for the same event.
        if (((event instanceof DeleteItemEvent)) &&
                (getUserVisibleHintCompat())) {
            FeedItem item = ((DeleteItemEvent) event).getItem();


            AlertDialog.Builder builder = ThemeConfig.getThemedAlertDlgBuilder(this.activity);

            builder.setMessage(getString(R.string.batch_delete_one_favor_info));
            // Confirming hands the item to indexOfItem through DeleteConfirmListener; the cancel
            // button has no listener.
            builder.setPositiveButton(R.string.batch_label_confirm_delete, new DeleteConfirmListener(this, item));
            builder.setNegativeButton(R.string.batch_label_cancel_delete, null);
            builder.show();
        }

        // The base class receives every event, including delete events handled above.
        super.onEvent(event);
    }

    /**
     * Deletes one item after confirmation: null is ignored, no network shows a toast, and
     * otherwise the item goes to deleteEssays as a one-element list typed ESSAY.
     */
    void indexOfItem(FeedItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect15, false, 3566, new Class[]{FeedItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect15, false, 3566, new Class[]{FeedItem.class}, Void.TYPE);
            return;
        }
        if (item == null)
            return;
        if (!NetworkUtils.isNetworkAvailable(this.activity)) {
            UIUtils.displayToast(this.activity, R.string.ss_error_no_connections, Gravity.CENTER);
        } else {
            List<FeedItem> items = new ArrayList();
            items.add(item);
            deleteEssays(items, ItemType.ESSAY);
            // The empty check runs right after deleteEssays, within the same call.
            if (this.feedItems.isEmpty())
                onListEmpty();
        }
    }

    /**
     * Returns true only when stored list state exists for getListId, userId is nonzero and that
     * state's maxTime equals userId; otherwise it makes sure listData exists before returning
     * false.
     */
    @Override
    public boolean shouldUseCachedList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect15, false, 3567, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect15, false, 3567, new Class[0], Boolean.TYPE)).booleanValue();
        }
        int listId = getListId();
        FeedState listData = this.appData.getListData(listId);
        boolean ret;
        if ((listData != null) && (this.userId != 0L) && (listData.maxTime == this.userId))
            ret = true;
        else {
            if (this.listData == null)
                this.listData = new FeedState();
            ret = false;
        }
        return ret;
    }

    @Override
    public void dispatchScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int state) {
        if (PatchProxy.isSupport(new Object[]{view, firstVisibleItem, visibleItemCount, totalItemCount, state}, this, changeQuickRedirect15, false, 3568, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, firstVisibleItem, visibleItemCount, totalItemCount, state}, this, changeQuickRedirect15, false, 3568, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }

        // While a query runs, scroll events reach neither the external listener nor the base
        // class.
        if (!this.loadInProgress) {
            if ((this.feedItems != null) && (!this.feedItems.isEmpty()) && (this.scrollListener != null)) {
                this.scrollListener.onScroll(view, visibleItemCount, totalItemCount, state);
            }
            super.dispatchScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, state);
        }
    }

    @Override
    public void dispatchScrollState(AbsListView view, int state) {
        if (PatchProxy.isSupport(new Object[]{view, state}, this, changeQuickRedirect15, false, 3569, new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, state}, this, changeQuickRedirect15, false, 3569, new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Unlike dispatchScroll, state changes always reach the base class; the external listener
        // still needs a non-empty list.
        super.dispatchScrollState(view, state);
        if ((this.feedItems != null) && (!this.feedItems.isEmpty()) && (this.scrollListener != null)) {
            this.scrollListener.onScrollStateChanged(view, state);
        }
    }

    @Override
    public void setScrollListener(AbsListView.OnScrollListener listener) {
        this.scrollListener = listener;
    }

}
