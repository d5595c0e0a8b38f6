/*
 * Base fragment for a scrolling feed list: subclasses supply the ListView, an optional header and
 * the adapter, and this class wires them together, forwards scroll events to the adapter and
 * decides when to request more items. initViews must run before initData, because initData
 * configures listView, and most later methods assume both listView and adapter exist. Tapping a
 * comment stores the current list in the shared AppData cache under getListId() and opens the
 * detail screen. handleActivityResult reads that cache back and, when the user returns on a
 * different item, schedules a ScrollToPositionTask. Between onStart and onStop the fragment is
 * subscribed to EventBus, pausing or resuming video and showing a share dialog for posted events,
 * and most methods first let PatchProxy run a replacement body registered in patchRedirect.
 */
package com.ss.android.essay.base.feed.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.bytedance.common.utility.CollectionUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.ies.sm.ServiceLocator;
import com.bytedance.ies.uikit.base.LifeCycleMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.channel.ui.ChannelActivity;
import com.ss.android.essay.base.detail.ui.DetailActivity;
import com.ss.android.essay.base.preview.BaseEvent;
import com.ss.android.essay.base.preview.CommentPostEvent;
import com.ss.android.essay.base.preview.PauseVideoEvent;
import com.ss.android.essay.base.preview.ResumeVideoEvent;
import com.ss.android.essay.base.feed.adapter.multipart.actionbar.MultiPartFeedAdapter;
import com.ss.android.essay.base.main.EssayTabActivity;
import com.ss.android.essay.base.share.action.ShareLauncher;
import com.ss.android.essay.base.share.base.moreaction.MoreActionDialog;
import com.ss.android.essay.base.share.comment.CommentShareFactory;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.essay.baseview.feed.adapter.MultiPartViewAdapter;
import com.ss.android.essay.mi_videoplay.service.IVideoPlayControlService;
import com.ss.android.sdk.data.CommentItem;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Receives ListView scroll callbacks itself once initData registers it; subclasses fill in the
 * list, the adapter and the feed tag through the abstract factory methods.
 */
public abstract class FeedListFragment extends BaseFeedFragment
                                       implements AbsListView.OnScrollListener {
    /**
     * Static redirect table read by the PatchProxy guard at the head of most methods; when
     * PatchProxy.isSupport reports an entry for the method's id, accessDispatch runs that
     * replacement and the method's own body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Pre-load threshold read from AppData in onActivityCreated; shouldLoadMore fires when 1 plus
     * the adapter's reverse position of the last visible row equals this value exactly.
     */
    protected int preLoadMoreNum;

    /**
     * Adapter item position at which a threshold-triggered load was last requested, so
     * shouldLoadMore does not request again while that same item is the last visible one.
     */
    protected int lastLoadMorePosition;
    /**
     * Most recent state from onScrollStateChanged, kept because onScroll receives no state;
     * dispatchScroll uses it to ignore movement reported while the list is idle.
     */
    private int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    protected ListView listView;
    protected FeedListAdapter adapter;
    /**
     * Host-side callback taken from the activity; stays null when the activity is neither
     * EssayTabActivity nor ChannelActivity, is null-checked in onScroll and is handed to a
     * MultiPartFeedAdapter as is.
     */
    protected ItemActionCallback feedHost;

    @Override
    public void initViews(View view, LayoutInflater inflater) {
        if (PatchProxy.isSupport(new Object[] {
                view, inflater
            }, this, patchRedirect, false, 2026, new Class[] {
                View.class, LayoutInflater.class
            }, void.class)) {
            PatchProxy.accessDispatch(new Object[] {
                view, inflater
            }, this, patchRedirect, false, 2026, new Class[] {
                View.class, LayoutInflater.class
            }, void.class);
            return;
        }
        // The header is added here, before initData calls setAdapter, and is skipped when the
        // subclass keeps the default null from createHeaderView.
        View view1 = createHeaderView(inflater);
        listView = createListView(view, inflater);
        if (view1 != null) {
            listView.addHeaderView(view1);
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[] {
                bundle
            }, this, patchRedirect, false, 2027, new Class[] {
                Bundle.class
            }, void.class)) {
            PatchProxy.accessDispatch(new Object[] {
                bundle
            }, this, patchRedirect, false, 2027, new Class[] {
                Bundle.class
            }, void.class);
            return;
        }
        // Picks the callback by host type; these assignments and preLoadMoreNum are set before the
        // super call, so anything the base class runs during that call already sees them.
        if (getActivity() instanceof EssayTabActivity)
            feedHost = ((EssayTabActivity)getActivity()).getTabTipView();
        else
        if (getActivity() instanceof ChannelActivity)
            feedHost = ((ChannelActivity)getActivity()).getFeedFragment();
        preLoadMoreNum = AppData.inst().getFeedPreLoadmoreNum();
        super.onActivityCreated(bundle);
    }

    /**
     * Hook for an optional list header; the default null adds none.
     */
    public View createHeaderView(LayoutInflater layoutinflater) {
        return null;
    }

    /**
     * Must return a non-null list, since initViews and initData use it without null checks.
     */
    public abstract ListView createListView(View view, LayoutInflater layoutinflater);

    /**
     * Hook that initData runs just before createAdapter; empty by default.
     */
    public void prepareAdapter() {
    }

    public abstract FeedListAdapter createAdapter();

    /**
     * Tag handed to a MultiPartFeedAdapter in initData; other adapter types are not given it here.
     */
    public abstract String getFeedTag();

    @Override
    public void initData() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2028, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2028, new Class[0], void.class);
            return;
        }
        // Needs listView from initViews; the adapter is rebuilt on each call and then becomes the
        // target of lifecycle, recycler and scroll forwarding.
        prepareAdapter();
        adapter = createAdapter();
        // Only the multi-part adapter gets the host callback and feed tag; other FeedListAdapter
        // types receive neither.
        if (adapter instanceof MultiPartFeedAdapter){
            MultiPartFeedAdapter multiPartFeedAdapter = (MultiPartFeedAdapter) adapter;
            multiPartFeedAdapter.setItemActionCallback(feedHost);
            multiPartFeedAdapter.setFeedTag(getFeedTag());
        }
        adapter.setListView((AbsListView) listView);
        // Registered with the base class as a LifeCycleMonitor and with the ListView as its
        // RecyclerListener, so the ListView reports rows moved to its scrap heap to the adapter.
        registerLifeCycleMonitor(adapter);
        listView.setRecyclerListener(adapter);
        listView.setAdapter(adapter);
        // Registered after adapter is assigned, because AbsListView calls onScroll once as soon as
        // a listener is set.
        listView.setOnScrollListener(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView abslistview, int i) {
        if (PatchProxy.isSupport(new Object[] {
                abslistview, Integer.valueOf(i)
            }, this, patchRedirect, false, 2029, new Class[] {
                AbsListView.class, int.class
            }, void.class)) {
            PatchProxy.accessDispatch(new Object[] {
                abslistview, Integer.valueOf(i)
            }, this, patchRedirect, false, 2029, new Class[] {
                AbsListView.class, int.class
            }, void.class);
            return;
        }
        if (Logger.debug())
            Logger.d("scroll", (new StringBuilder()).append("onScrollStateChanged called and scroll state is ").append(i).toString());
        // Stored before forwarding so later onScroll calls pass the new state to dispatchScroll.
        scrollState = i;
        dispatchScrollState(abslistview, i);
    }

    @Override
    public void onScroll(AbsListView abslistview, int i, int j, int k) {
        if (PatchProxy.isSupport(new Object[] {
                abslistview, Integer.valueOf(i), Integer.valueOf(j), Integer.valueOf(k)
            }, this, patchRedirect, false, 2030, new Class[] {
                AbsListView.class, int.class, int.class, int.class
            }, void.class)) {
            PatchProxy.accessDispatch(new Object[] {
                abslistview, Integer.valueOf(i), Integer.valueOf(j), Integer.valueOf(k)
            }, this, patchRedirect, false, 2030, new Class[] {
                AbsListView.class, int.class, int.class, int.class
            }, void.class);
            return;
        }
        // Passes the remembered scrollState, since onScroll itself carries none.
        dispatchScroll(abslistview, scrollState, i, j, k);
        // The host is notified on every scroll callback, not only when items change.
        if (feedHost != null)
            feedHost.onDataChanged();
    }

    public void dispatchScrollState(AbsListView abslistview, int i) {
        if (PatchProxy.isSupport(new Object[] {
                abslistview, Integer.valueOf(i)
            }, this, patchRedirect, false, 2031, new Class[] {
                AbsListView.class, int.class
            }, void.class)) {
            PatchProxy.accessDispatch(new Object[] {
                abslistview, Integer.valueOf(i)
            }, this, patchRedirect, false, 2031, new Class[] {
                AbsListView.class, int.class
            }, void.class);
            return;
        } else {
            adapter.onScrollStateChanged(abslistview, i);
            return;
        }
    }

    /**
     * Parameters are the scroll state, first visible row, visible row count and total row count,
     * in that order.
     */
    public void dispatchScroll(AbsListView abslistview, int i, int j, int k, int l) {
        if (PatchProxy.isSupport(new Object[] {
                abslistview, Integer.valueOf(i), Integer.valueOf(j), Integer.valueOf(k), Integer.valueOf(l)
            }, this, patchRedirect, false, 2032, new Class[] {
                AbsListView.class, int.class, int.class, int.class, int.class
            }, void.class)) {
            PatchProxy.accessDispatch(new Object[] {
                abslistview, Integer.valueOf(i), Integer.valueOf(j), Integer.valueOf(k), Integer.valueOf(l)
            }, this, patchRedirect, false, 2032, new Class[] {
                AbsListView.class, int.class, int.class, int.class, int.class
            }, void.class);
            return;
        }
        // No adapter notification or paging until the feed has items; checkLoadMore below relies
        // on feedItems being non-null.
        if (feedItems == null || feedItems.isEmpty())
            return;
        adapter.onScrollChanged(abslistview, i, j, k, l);
        // A load already running blocks any new request, but the adapter has still been told about
        // the scroll above.
        if (loadInProgress)
            return;
        // Load more once the last item is visible or the pre-load threshold is reached while scrolling
        int i1 = (j + k) - 1;
        // Threshold case, decided by shouldLoadMore on the last visible row.
        boolean flag = shouldLoadMore(i1, preLoadMoreNum);
        // End case: the last visible row is the last row, e.g. first 15 plus 5 visible equals a
        // total of 20.
        boolean flag1 = l == j + k;
        // Stops for lists of at most one row and when neither case holds; e.g. first 10, 5
        // visible, total 20 gives 15, not 20, so only the threshold could trigger.
        if (l <= 1 || !flag1 && !flag)
            return;
        // Callbacks arriving while the stored state is idle, such as the one AbsListView issues
        // when the listener is set, request nothing.
        if (i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
            return;
        // checkLoadMore makes the final decision to call onEmptyData.
        checkLoadMore();
        // Only a threshold trigger records its item position; when the end is also reached,
        // lastLoadMorePosition is left unchanged.
        if (flag && !flag1)
            lastLoadMorePosition = adapter.getItemPosition(i1);
    }

    /**
     * True when the row at index i is not the item recorded in lastLoadMorePosition and 1 plus
     * adapter.getReversePosition(i) equals j; the test is equality, so it holds at one reverse
     * position only, not at every row past it.
     */
    public boolean shouldLoadMore(int i, int j) {
        return !PatchProxy.isSupport(new Object[] {
                Integer.valueOf(i), Integer.valueOf(j)
            }, this, patchRedirect, false, 2033, new Class[] {
                int.class, int.class
            }, boolean.class) ? lastLoadMorePosition != adapter.getItemPosition(i) && 1 + adapter.getReversePosition(i) == j : ((Boolean)PatchProxy.accessDispatch(new Object[] {
                Integer.valueOf(i), Integer.valueOf(j)
            }, this, patchRedirect, false, 2033, new Class[] {
                int.class, int.class
            }, boolean.class)).booleanValue();
    }

    /**
     * Reads feedItems and listData without null checks, so both must be set before a call;
     * dispatchScroll has already ruled out a null or empty feedItems.
     */
    public void checkLoadMore() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2034, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2034, new Class[0], void.class);
            return;
        }
        // If hasMore() returns the same value both times, the last clause reduces to hasMore() &&
        // listData.visible. The load is then requested when the feed is empty, when a refresh
        // is flagged, or when more data is available.
        if (!loadInProgress && (feedItems.isEmpty() || listData.error || (!hasMore() || listData.visible) && hasMore()))
            onEmptyData();
    }

    /**
     * Reports the pull-down gesture by passing the refresh_pulldown key to onNotifyText; nothing
     * is reloaded in this method.
     */
    public void onPullDownRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2035, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2035, new Class[0], void.class);
            return;
        } else {
            onNotifyText("refresh_pulldown");
            return;
        }
    }

    @Override
    public void onDataChanged() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2036, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2036, new Class[0], void.class);
            return;
        } else {
            // The adapter receives the fragment's feedItems list, then redraws every row.
            adapter.setItems(feedItems);
            adapter.notifyDataSetChanged();
            return;
        }
    }

    @Override
    public void onFragmentVisible() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2037, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2037, new Class[0], void.class);
            return;
        }
        // Skips when views are gone or before initData has built the adapter; otherwise rows are
        // refreshed first so scrollToPendingPosition maps positions against current data.
        if (!isViewValid())
            return;
        if (adapter == null) {
            return;
        } else {
            onDataChanged();
            scrollToPendingPosition();
            return;
        }
    }

    public void scrollToPendingPosition() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2038, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2038, new Class[0], void.class);
            return;
        }
        // scrollPosition is a feed index set by handleActivityResult, or negative when nothing is
        // pending.
        if (scrollPosition < 0) {
            return;
        } else {
            // A null feed, an index beyond the current feed or a missing adapter drops the request
            // without scrolling.
            if (feedItems != null && scrollPosition < feedItems.size() && adapter != null) {
                int i = listView.getHeaderViewsCount();
                // The adapter row for the feed item plus the header count gives the ListView
                // position; e.g. adapter row 6 with one header selects position 7.
                int j = adapter.getPositionForItem(feedItems.get(scrollPosition), scrollPosition);
                ScrollToPositionTask scrolltopositiontask = new ScrollToPositionTask(this, j + i);
                // Posted to the handler with a 10 ms delay instead of scrolling inline;
                // ScrollToPositionTask performs the setSelection.
                handler.postDelayed(scrolltopositiontask, 10L);
            }
            // Cleared in every case, so a pending position is used at most once.
            scrollPosition = -1;
            return;
        }
    }

    /**
     * Hook run by ScrollToPositionTask after setSelection, with the header-inclusive list
     * position; empty by default.
     */
    public void onScrolledTo(int i) {
    }

    @Override
    public void handleActivityResult(Intent intent) {
        if (PatchProxy.isSupport(new Object[] {
                intent
            }, this, patchRedirect, false, 2039, new Class[] {
                Intent.class
            }, void.class)) {
            PatchProxy.accessDispatch(new Object[] {
                intent
            }, this, patchRedirect, false, 2039, new Class[] {
                Intent.class
            }, void.class);
            return;
        }
        // When shouldUseCachedList allows it, reloads the list that the open-detail methods stored
        // in appData under the same getListId(); a null listData leaves feedItems as it was.
        int i = getListId();
        if (shouldUseCachedList())
            listData = appData.getListData(i);
        if (listData != null)
            feedItems = listData.items;
        // The detail screen's returned index, -1 when the extra is absent.
        int j = intent.getIntExtra("index", -1);
        // Scrolls only when a detail screen was opened from here and came back on another item;
        // e.g. opened at 4 and returned 7 sets scrollPosition 7 and clears selectedPosition, while
        // returning 4 schedules nothing and keeps selectedPosition at 4.
        if (-1 != selectedPosition && selectedPosition != j) {
            selectedPosition = -1;
            scrollPosition = j;
        } else {
            scrollPosition = -1;
        }
        // Only redraws; the adapter gets the reloaded list on the next onDataChanged, for example
        // from onFragmentVisible, which also performs the pending scroll.
        adapter.notifyDataSetChanged();
    }

    /**
     * Hook: returning false keeps the current listData instead of reading appData's copy.
     */
    public boolean shouldUseCachedList() {
        return true;
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2040, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2040, new Class[0], void.class);
            return;
        }
        // Visible rows are handed to the adapter before stopping, since the RecyclerListener
        // covers rows moved to the scrap heap, not the ones still on screen.
        recycleVisibleViews();
        // Pairs with the registration in onStart, so events arrive only between onStart and
        // onStop.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    private void pauseVideo() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2041, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2041, new Class[0], void.class);
            return;
        }
        // The player service may be absent, in which case nothing happens; pausing is also skipped
        // when nothing is playing.
        IVideoPlayControlService videoPlayControlService = ServiceLocator.getService(IVideoPlayControlService.class);
        if (videoPlayControlService == null)
            return;
        if (videoPlayControlService.isPlaying())
            videoPlayControlService.pause();
    }

    private void resumeVideo() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2042, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2042, new Class[0], void.class);
            return;
        }
        IVideoPlayControlService videoPlayControlService = ServiceLocator.getService(IVideoPlayControlService.class);
        if (videoPlayControlService == null)
            return;
        // Resumes only when isAutoPlayAllowed; it does not check whether this fragment paused
        // anything.
        if (isAutoPlayAllowed())
            videoPlayControlService.resume();
    }

    public boolean isAutoPlayAllowed() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2043, new Class[0], boolean.class)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2043, new Class[0], boolean.class)).booleanValue();
        }
        AppData appdata = AppData.inst();
        NetworkUtils.NetworkType networktype = NetworkUtils.getNetworkType(activity);
        // Any network type other than WIFI or MOBILE_4G, including no connection, disallows
        // auto-play whatever the user setting.
        boolean flag1 = NetworkUtils.NetworkType.WIFI == networktype || NetworkUtils.NetworkType.MOBILE_4G == networktype;
        return appdata.getAutoPlayVideo() && flag1;
    }

    @Override
    public void onSettingLoaded() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2044, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2044, new Class[0], void.class);
            return;
        } else {
            if (!isViewValid())
                return;
            if (adapter == null) {
                return;
            } else {
                adapter.checkSettingsChanged();
                return;
            }
        }
    }

    /**
     * Walks every current child of listView, header views included, and passes each to the
     * adapter; assumes adapter is set whenever listView is.
     */
    public void recycleVisibleViews() {
        int i = 0;
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2045, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2045, new Class[0], void.class);
            return;
        }
        if (listView == null)
            return;
        int j = listView.getChildCount();
        while (i < j) {
            View view = listView.getChildAt(i);
            adapter.onItemViewRecycled(view);
            i++;
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2046, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2046, new Class[0], void.class);
            return;
        }
        super.onStart();
        // EventBus rejects registering the same subscriber twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /**
     * EventBus delivers BaseEvent and its subclasses to this method by its onEvent name; every
     * branch ends by calling event.execute with the activity, after the local handling for pause,
     * resume or comment-share events.
     */
    public void onEvent(BaseEvent event) {
        if (PatchProxy.isSupport(new Object[] {
                event
            }, this, patchRedirect, false, 2047, new Class[] {
                BaseEvent.class
            }, void.class)) {
            PatchProxy.accessDispatch(new Object[] {
                event
            }, this, patchRedirect, false, 2047, new Class[] {
                BaseEvent.class
            }, void.class);
            return;
        } else
        if (event instanceof PauseVideoEvent) {
            pauseVideo();
            event.execute(getActivity());
        } else
        if (event instanceof ResumeVideoEvent) {
            resumeVideo();
            event.execute(getActivity());
        } else
        if (event instanceof CommentPostEvent) {
            CommentPostEvent commentposteven = (CommentPostEvent)event;
            FeedItem feeditem = commentposteven.feedItem;
            // Shows the share dialog first, then runs the event, then pauses playback when the
            // shared essay is a video.
            showShareDialog(feeditem, commentposteven.commentItem, commentposteven.shareType);
            event.execute(getActivity());
            if (feeditem != null && feeditem.essay != null && ((Essay) feeditem.essay).mIsVideo)
                pauseVideo();
        } else {
            event.execute(getActivity());
        }
    }

    /**
     * Created on first use and reused; each showShareDialog call replaces its action listener.
     */
    private MoreActionDialog shareDialog;

    private void showShareDialog(FeedItem feedItem, CommentItem commentItem, int type){
        if (PatchProxy.isSupport(new Object[] {
                feedItem, commentItem, Integer.valueOf(type)
            }, this, patchRedirect, false, 2048, new Class[] {
                FeedItem.class, CommentItem.class, int.class
            }, void.class)){
            PatchProxy.accessDispatch(new Object[] {
                    feedItem, commentItem, Integer.valueOf(type)
            }, this, patchRedirect, false, 2048, new Class[] {
                    FeedItem.class, CommentItem.class, int.class
            }, void.class);
            return;
        }else {
            // Fragments not visible to the user ignore the event, so among subscribed feeds only
            // the on-screen one opens a dialog; a missing item or essay is ignored too.
            if (!getUserVisibleHintCompat() || feedItem == null || feedItem.essay == null) {
                return;
            }
            if (shareDialog == null) {
                shareDialog = new MoreActionDialog(getActivity(), R.style.more_action_dialog);
            }
            // A new listener per call binds the dialog's menu clicks to this feed item.
            ShareDialogItemListener shareDialogItemListener = new ShareDialogItemListener(this, feedItem);
            shareDialog.setActionListener(shareDialogItemListener);
            // Type 2 with a comment shares the comment and type 1 shares the essay; type 2 without
            // a comment, or any other type, sets the listener but shows nothing.
            if (2 == type && commentItem != null){
                new CommentShareFactory(getActivity(), feedItem.essay, "", commentItem).showShareDialog(shareDialog);
            }
            if (1 == type){
                new ShareLauncher(getActivity(), feedItem.essay, "").showShareDialog(shareDialog);
            }
        }
    }

    @Override
    public void onCommentClick(FeedItem feeditem, CommentItem commentitem) {
        if (PatchProxy.isSupport(new Object[] {
                feeditem, commentitem
            }, this, patchRedirect, false, 2049, new Class[] {
                FeedItem.class, CommentItem.class
            }, void.class)) {
            PatchProxy.accessDispatch(new Object[] {
                feeditem, commentitem
            }, this, patchRedirect, false, 2049, new Class[] {
                FeedItem.class, CommentItem.class
            }, void.class);
            return;
        }
        if (feeditem == null || feeditem.essay == null)
            return;
        else {
            openDetailWithComment(feeditem, commentitem);
            return;
        }
    }

    @Override
    public void onShareCommentClick(FeedItem feeditem, CommentItem commentitem) {
        if (PatchProxy.isSupport(new Object[] {
                feeditem, commentitem
            }, this, patchRedirect, false, 2050, new Class[] {
                FeedItem.class, CommentItem.class
            }, void.class)) {
            PatchProxy.accessDispatch(new Object[] {
                feeditem, commentitem
            }, this, patchRedirect, false, 2050, new Class[] {
                FeedItem.class, CommentItem.class
            }, void.class);
            return;
        }
        if (feeditem == null || feeditem.essay == null)
            return;
        else {
            shareComment(feeditem, commentitem);
            return;
        }
    }

    private void shareComment(FeedItem feeditem, CommentItem commentitem) {
        if (PatchProxy.isSupport(new Object[] {
                feeditem, commentitem
            }, this, patchRedirect, false, 2051, new Class[] {
                FeedItem.class, CommentItem.class
            }, void.class)) {
            PatchProxy.accessDispatch(new Object[] {
                feeditem, commentitem
            }, this, patchRedirect, false, 2051, new Class[] {
                FeedItem.class, CommentItem.class
            }, void.class);
            return;
        }
        if (feeditem == null || feeditem.essay == null)
            return;
        // Goes to ShareHotCommentActivity when there is no comment, or when its mShareType is not
        // 1 and it has no thumbnail images; e.g. mShareType 0 with two thumbnails instead posts a
        // CommentPostEvent, which this fragment's own onEvent receives while started.
        if (commentitem == null || 1 != commentitem.mShareType && CollectionUtils.isEmpty(commentitem.mThumbImageInfos)) {
            Intent intent = new Intent(getActivity(), ShareHotCommentActivity.class);
            intent.putExtra("group_id", feeditem.essay.mItemId);
            if (commentitem != null)
                intent.putExtra("comment_id", commentitem.mId);
            // Started for a result with the same request code as the detail screen.
            startActivityForResult(intent, getDetailRequestCode());
        } else {
            EventBus.getDefault().post(new CommentPostEvent(feeditem, commentitem));
        }
    }

    private void openDetailWithComment(FeedItem feeditem, CommentItem commentitem) {
        if (PatchProxy.isSupport(new Object[] {
                feeditem, commentitem
            }, this, patchRedirect, false, 2052, new Class[] {
                FeedItem.class, CommentItem.class
            }, void.class)) {
            PatchProxy.accessDispatch(new Object[] {
                feeditem, commentitem
            }, this, patchRedirect, false, 2052, new Class[] {
                FeedItem.class, CommentItem.class
            }, void.class);
            return;
        }
        if (feedItems == null || feedItems.isEmpty())
            return;
        // indexOf matches with FeedItem.equals; an item not in the current feed opens nothing.
        int i = feedItems.indexOf(feeditem);
        if (i < 0 || i >= feedItems.size())
            return;
        // Records where the detail screen was opened from, which handleActivityResult compares
        // with the returned index.
        selectedPosition = i;
        // The tapped index, the items and userId are written into listData and saved under
        // getListId(), the key handleActivityResult reads back; listData must be non-null here.
        listData.unreadCount = i;
        listData.items = feedItems;
        listData.maxTime = userId;
        int j = getListId();
        appData.setListData(j, listData);
        long l = 0L;
        if (commentitem != null)
            l = commentitem.mId;
        Intent intent = new Intent(getActivity(), DetailActivity.class);
        intent.putExtra("index", i);
        intent.putExtra("list_id", listId);
        intent.putExtra("feed_id", j);
        intent.putExtra("category_id", categoryId);
        intent.putExtra("category_level", categoryLevel);
        intent.putExtra("view_comments", isAutoRefresh());
        // Stays 0 when no comment was tapped.
        intent.putExtra("hot_comment_id", l);
        // Subclass hook for adding intent data before launch.
        onPrepareDetailIntent(intent, feeditem);
        startActivityForResult(intent, getDetailRequestCode());
        // Logged only on this path; the fake-comment path sends no event.
        AppLogProxy.getInstance().onEvent(activity, "comment", "list_star_comment");
    }

    @Override
    public void onFakeCommentClick(FeedItem feeditem, CommentItem commentitem) {
        if (PatchProxy.isSupport(new Object[] {
                feeditem, commentitem
            }, this, patchRedirect, false, 2053, new Class[] {
                FeedItem.class, CommentItem.class
            }, void.class)) {
            PatchProxy.accessDispatch(new Object[] {
                feeditem, commentitem
            }, this, patchRedirect, false, 2053, new Class[] {
                FeedItem.class, CommentItem.class
            }, void.class);
            return;
        }
        if (feeditem == null || feeditem.essay == null)
            return;
        else {
            openDetailWithFakeComment(feeditem, commentitem);
            return;
        }
    }

    /**
     * Same steps as openDetailWithComment, except the comment object itself goes in the
     * feed_fake_comment extra instead of hot_comment_id, and no log event is sent.
     */
    private void openDetailWithFakeComment(FeedItem feeditem, CommentItem commentitem) {
        if (PatchProxy.isSupport(new Object[] {
                feeditem, commentitem
            }, this, patchRedirect, false, 2054, new Class[] {
                FeedItem.class, CommentItem.class
            }, void.class)) {
            PatchProxy.accessDispatch(new Object[] {
                feeditem, commentitem
            }, this, patchRedirect, false, 2054, new Class[] {
                FeedItem.class, CommentItem.class
            }, void.class);
            return;
        }
        if (feedItems == null || feedItems.isEmpty())
            return;
        int i = feedItems.indexOf(feeditem);
        if (i < 0 || i >= feedItems.size())
            return;
        selectedPosition = i;
        listData.unreadCount = i;
        listData.items = feedItems;
        listData.maxTime = userId;
        int j = getListId();
        appData.setListData(j, listData);
        long l = 0L;
        if (commentitem != null)
            l = commentitem.mId;
        Intent intent = new Intent(getActivity(), DetailActivity.class);
        intent.putExtra("index", i);
        intent.putExtra("list_id", listId);
        intent.putExtra("feed_id", j);
        intent.putExtra("category_id", categoryId);
        intent.putExtra("category_level", categoryLevel);
        intent.putExtra("view_comments", isAutoRefresh());
        intent.putExtra("feed_fake_comment", commentitem);
        onPrepareDetailIntent(intent, feeditem);
        startActivityForResult(intent, getDetailRequestCode());
    }

    /**
     * Adapter contract the fragment drives: it receives items, scroll state and positions,
     * scrapped and still-visible rows, and settings changes from the fragment.
     */
    public abstract static class FeedListAdapter extends MultiPartViewAdapter<FeedItem>
            implements AbsListView.RecyclerListener, LifeCycleMonitor {
        public FeedListAdapter(Context context) {
            super(context);
        }

        /**
         * Maps a feed index to an adapter row; scrollToPendingPosition adds listView's header
         * count to the result itself.
         */
        public abstract int getPositionForItem(FeedItem item, int position);

        public abstract FeedItem findCenterItem(ListView listView);

        /**
         * Also called for each on-screen child, header views included, from recycleVisibleViews.
         */
        public abstract void onItemViewRecycled(View view);

        public abstract void setListView(AbsListView listView);

        public abstract void onScrollStateChanged(AbsListView view, int scrollState);

        /**
         * scrollState here is the value the fragment remembered from onScrollStateChanged, not one
         * reported with the scroll.
         */
        public abstract void onScrollChanged(AbsListView view, int scrollState, int firstVisibleItem, int visibleItemCount, int totalItemCount);

        /**
         * Receives the fragment's feedItems on every onDataChanged.
         */
        public abstract void setItems(List<FeedItem> items);

        public abstract void onShow(AbsListView listView);

        public abstract void onHide(AbsListView listView);

        public abstract void setPlayablesActive(boolean visible);

        public abstract void requestAutoPlay(AbsListView listView);

        public abstract void onRelease(AbsListView listView);

        public abstract void checkSettingsChanged();

        public abstract void cancelAutoPlay();
    }

}
