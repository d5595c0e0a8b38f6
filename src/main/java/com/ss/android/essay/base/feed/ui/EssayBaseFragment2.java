/*
 * Runs a pull-to-refresh feed list. loadData seeds feedItems from the list cached in appData,
 * onEmptyData and requestFeed start a FeedQueryThread, and onFeedLoaded merges each reply into
 * feedItems, dropping any reply whose id no longer matches refreshCount. The merge keeps a weakly
 * held marker item (topItemRef) that insertTopItem places where a new page meets items at or below
 * lastRefreshTime, and removeTopItem drops it whenever it lands at either end of the list.
 * onFeedShown, onFeedHidden and onPause record leave timestamps that isRefreshTimeExpired compares
 * against each channel's cache TTL to choose between restoring the saved position and fetching
 * fresh items. Each method that opens with PatchProxy.isSupport first offers its call to a
 * replacement registered on changeQuickRedirect and returns that result instead of running its own
 * body.
 */
package com.ss.android.essay.base.feed.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.channel.CategoryManager;
import com.ss.android.essay.base.channel.data.ChannelRecord;
import com.ss.android.essay.base.detail.DetailRecoder;
import com.ss.android.essay.base.preview.BaseEvent;
import com.ss.android.essay.base.preview.EssayDialogPresenter;
import com.ss.android.essay.base.preview.FeedItemEvent;
import com.ss.android.essay.base.preview.ReadRemindEvent;
import com.ss.android.essay.base.event.RefreshEvent;
import com.ss.android.essay.base.feed.adapter.multipart.actionbar.MultiPartFeedAdapter;
import com.ss.android.essay.base.feed.fetch.FeedBadgeThread;
import com.ss.android.essay.base.feed.fetch.FeedQueryThread;
import com.ss.android.essay.base.main.FeedHost;
import com.ss.android.essay.base.main.widget.ParentRefreshCallback;
import com.ss.android.essay.basemodel.essay.event.DislikeEvent;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.essay.basemodel.essay.app.FeedListParams;
import com.ss.android.essay.basemodel.essay.stat.StayTimeTracker;
import com.ss.android.essay.baseview.feed.callback.FeedListener;
import com.ss.android.essay.baseview.feed.callback.PageSelectionListener;
import com.ss.android.essay.baseview.feed.callback.PrimaryPageListener;
import com.ss.android.essay.baseview.feed.toast.ToastManager;
import com.ss.android.essay.baseview.feed.widget.FpsListView;
import com.ss.android.essay.baseview.feed.widget.LoadingView;
import com.ss.android.essay.mi_videoplay.service.IVideoPlayControlService;
import com.ss.android.newmedia.AppUtil;
import com.ss.android.sdk.app.AccountRefreshListener;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands the inherited handler to FeedQueryThread and also uses it for delayed scroll and guide
 * runnables, while uiHandler receives FeedBadgeThread results and the feed-tip runnable. As an
 * AccountRefreshListener registered in onActivityCreated it also hears login changes, which toggle
 * the shared ad slot.
 */
public class EssayBaseFragment2 extends FeedListFragment implements WeakHandler.IHandler,
      FeedListener, AccountRefreshListener {
    /**
     * Checked by PatchProxy.isSupport at the top of many methods; when a call is routed elsewhere,
     * that method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Static, so one flag is shared by every instance in the process: onFeedLoaded inserts at most
     * one type-1001 item while it is true and then clears it, and onAccountRefresh sets it back to
     * true only when the account is not logged in.
     */
    public static boolean canInsertAd = true;
    /**
     * Static count, summed across all instances, of network pages that brought at least one item;
     * it is only incremented here.
     */
    public static int loadedPageCount = 0;
    /**
     * Distance from either end of feedItems within which removeTopItem drops the marker; with 1,
     * only the first and last slots count.
     */
    private int edgeCount = 1;
    /**
     * Only ever raised, by updateLatestTime, from the first usable item's group id;
     * saveLastRefreshTime falls back to it while lastRefreshTime is still 0.
     */
    protected long latestTime; // newest time of data
    /**
     * Loaded per list from appData and compared with item group ids in insertTopItem. Once the
     * marker has been placed it is stored negated, so positive ids no longer match, and
     * saveLastRefreshTime writes back its absolute value.
     */
    protected long lastRefreshTime;
    /**
     * Wall-clock millis at which requestFeed last started a query.
     */
    protected long lastRequestTime;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected View errorLayout;
    protected TextView errorTipView;
    protected View errorButton;
    protected ImageView emptyListView;
    protected View refreshTipLayout;
    protected View refreshTipCloseView;
    protected LoadingView loadingView;
    /**
     * Serves as the feed id, as the stay-time key, as extras in detail intents and as a second
     * match key when isRefreshTimeExpired looks up a channel's TTL.
     */
    protected int mixType;
    /**
     * Cached by getFeedTag; once it is non-empty it is returned without a channel lookup.
     */
    protected String feedEventKey;
    boolean pendingFlag;
    /**
     * Held weakly so the fragment does not keep its host activity alive; set in onFeedShown and
     * cleared in onFeedHidden, as is channelCallbackRef below.
     */
    protected WeakReference<PrimaryPageListener> pageCallbackRef;
    protected WeakReference<PageSelectionListener> channelCallbackRef;
    /**
     * Consumed by resumeVideo, which runs loadOnResume once and clears it; updateInitialLoadFlag
     * raises it again when the list is empty or out of step with the adapter.
     */
    protected boolean needsInitialLoad = true;
    protected boolean loadPending = false;
    /**
     * Kept apart from the inherited handler; onStop removes everything queued on it, so badge
     * replies and the feed-tip runnable do not run while stopped.
     */
    WeakHandler uiHandler = new WeakHandler(this);
    /**
     * Lets one refreshList call skip telling the parent FeedHost; refreshList resets it to true
     * afterwards, so a false value lasts for a single call.
     */
    protected boolean shouldNotifyParent = true;
    /**
     * True between onFeedShown and onFeedHidden. onPause stamps the leave time only while it is
     * set, and onResume checks for an expired cache only while it is set.
     */
    protected boolean isPrimaryPage = false;
    /**
     * Raised when a visibility change arrives before the adapter and list view exist.
     */
    protected boolean pendingVisibilityUpdate;
    /**
     * Marks a refresh asked for while a load was still running; onFeedLoaded issues it once that
     * load completes, while onPause, onFeedHidden and events handled by the superclass drop it.
     */
    protected boolean pendingRefresh = false;
    /**
     * Channel type that isRefreshTimeExpired last matched; it keys the leave timestamps stored in
     * AppData.
     */
    int currentChannelId = 0;
    /**
     * Kept so onPause can dismiss the share-comment guide if it is still showing.
     */
    PopupWindow shareCommentGuidePopup;
    /**
     * One shared instance, so scheduleTipRunnable can remove a pending copy before posting it
     * again.
     */
    Runnable feedTipRunnable = new TipTimerTask(this);
    /**
     * Weak reference to the marker item that insertTopItem positions. When the referent is
     * collected, insertTopItem creates a new marker and loadData rescans the list through
     * cacheTopItem.
     */
    private WeakReference<FeedItem> topItemRef;
    /**
     * Set at the end of onResume and cleared in onPause; onDataChanged re-shows the list only
     * while it is true.
     */
    private boolean resumed;
    /**
     * Handed to the FpsListView in createListView.
     */
    private FpsListView.FpsListener fpsListener = new FpsReportListener(this);

    @Override
    public void onInitData() {
        // 50 enables the branches guarded by listId == 50 below: feed-tip scheduling in
        // resumeVideo, the repetition log, onEmptyChange after refreshes and the hasMore request
        // flag.
        this.listId = 50;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // PatchProxy.isSupport asks whether a replacement is registered under id 1943 with these
        // argument types. If so, accessDispatch runs it with the same arguments and its result is
        // returned in place of the body below. Most methods of this class open with the same
        // pattern under their own id.
        if (PatchProxy.isSupport(
                new Object[]{inflater, container, savedInstanceState}, this,
                changeQuickRedirect, false, 1943,
                new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class},
                View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container,
                    savedInstanceState}, this, changeQuickRedirect,
                    false, 1943,
                    new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class},
                    View.class);
        }

        if (Logger.debug()) {
            Logger.d("EssayBaseFragment",
                    "onCreateView category id is " + this.categoryId + " level is "
                            + this.categoryLevel);
        }
        // The superclass inflates the layout from getLayoutId, so the lookups below rely on
        // essay_list_fragment holding these ids; several later methods null-check these fields
        // before use.
        View v = super.onCreateView(inflater, container, savedInstanceState);

        this.errorLayout = v.findViewById(R.id.list_error_layout);
        this.errorTipView = (TextView) v.findViewById(R.id.list_error_tip);
        this.errorButton = v.findViewById(R.id.list_error_btn);
        this.emptyListView = (ImageView) v.findViewById(R.id.empty_list);
        this.refreshTipLayout = v.findViewById(R.id.refresh_tip_layout);
        this.refreshTipCloseView = v.findViewById(R.id.refresh_tip_close);
        this.loadingView = (LoadingView) v.findViewById(R.id.loading_view);

        return v;
    }

    @Override
    public ListView createListView(View rootView, LayoutInflater inflater) {

        if (PatchProxy.isSupport(new Object[]{rootView, inflater}, this, changeQuickRedirect,
                false, 1944, new Class[]{View.class, LayoutInflater.class},
                ListView.class)) {
            return (ListView) PatchProxy.accessDispatch(new Object[]{rootView, inflater}, this,
                    changeQuickRedirect, false, 1944,
                    new Class[]{View.class, LayoutInflater.class},
                    ListView.class);
        }

        // Only the colour is set here; initData attaches the refresh listener once super.initData
        // has run.
        this.swipeRefreshLayout = (SwipeRefreshLayout) rootView
                .findViewById(R.id.swipe_refresh);

        this.swipeRefreshLayout
                .setColorSchemeColors(getResources().getColor(R.color.s4));

        ListView lv = (ListView) rootView.findViewById(R.id.listview);

        // Only an FpsListView reports frame rates; any other ListView is returned unchanged.
        if (lv instanceof FpsListView) {
            FpsListView fpsListView = ((FpsListView) lv);
            fpsListView.setFpsSwitch(true);
            fpsListView.setFpsListener(this.fpsListener);
        }

        return lv;
    }

    public void stopRefreshing() {
        if (PatchProxy.isSupport(new Object[]{}, this,
                changeQuickRedirect, false, 1945, new Class[]{},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this,
                    changeQuickRedirect, false, 1945, new Class[]{},
                    void.class);
            return;
        }

        // Only clears the spinner; loadInProgress and refreshing are left for the caller to reset.
        this.swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false,
                1946, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this,
                    changeQuickRedirect, false, 1946,
                    new Class[]{Bundle.class}, void.class);
            return;
        }

        if (Logger.debug()) {
            Logger.d("EssayBaseFragment",
                    "onActivityCreated category id is " + this.categoryId
                            + " level is " + this.categoryLevel);
        }
        super.onActivityCreated(savedInstanceState);
        if (this.errorButton != null) {
            this.errorButton
                    .setOnClickListener(
                            new FeedClickListener(this));
        }

        // Until appData reports that the refresh tip has been shown, a ReloadFeedRunnable is
        // posted for 6 seconds later and the close button is wired; after that the layout is
        // hidden with 8, the value of View.GONE.
        if (this.refreshTipLayout != null) {
            if (!this.appData.getHasShowRefreshTip()) {
                this.handler.postDelayed(new ReloadFeedRunnable(this), 6000L);
                if (this.refreshTipCloseView != null) {
                    this.refreshTipCloseView
                            .setOnClickListener(
                                    new ReloadClickListener(this));
                }
            } else {
                this.refreshTipLayout.setVisibility(8);
            }
        }

        // This registration is what routes login changes to onAccountRefresh.
        this.appStateManager.addAccountListener(this);

        // Starts stay-time tracking for this tab; onFeedShown starts it again and onFeedHidden
        // ends it while active.
        StayTimeTracker.getInstance().trackTabStay(this.activity, this.mixType, getFeedTag(), true);
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i2, int i3) {
        if (PatchProxy.isSupport(new Object[]{absListView, new Integer(i),
                        new Integer(i2), new Integer(i3)}, this,
                changeQuickRedirect, false, 1947,
                new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE,
                        Integer.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{absListView, new Integer(i),
                    new Integer(i2), new Integer(i3)}, this, changeQuickRedirect,
                    false, 1947,
                    new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE,
                            Integer.TYPE}, void.class);
            return;
        }

        super.onScroll(absListView, i, i2, i3);
    }

    public void updateRefreshOffset() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                1948, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect,
                    false, 1948, new Class[]{}, void.class);
            return;
        }

        // pauseVideo supplies the top offset, 0 here, and the spinner's end and notifyView's top
        // margin sit swipepefresh_progress_end below it. Example: with offset 0 and a 64 px
        // dimension, the spinner travels from 0 to 64 and notifyView gets a 64 px top margin.
        int topMargin = pauseVideo();
        int bottomMargin = getResources().getDimensionPixelOffset(R.dimen.swipepefresh_progress_end)
                + topMargin;
        if (this.swipeRefreshLayout != null) {
            this.swipeRefreshLayout.setProgressViewOffset(false, topMargin, bottomMargin);
        }
        if (this.notifyView != null) {
            // The cast requires notifyView to sit inside a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.notifyView.getLayoutParams();
            if (params != null) {
                params.setMargins(0, bottomMargin, 0, 0);
                this.notifyView.setLayoutParams(params);
            }
        }

    }

    /**
     * Returns the top offset read by updateRefreshOffset; 0 adds no space above the spinner.
     */
    public int pauseVideo() {
        return 0;
    }

    @Override
    public void initData() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                1949, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect,
                    false, 1949, new Class[]{}, void.class);
            return;
        }

        // The refresh listener is attached only after super.initData has run.
        super.initData();
        if (this.swipeRefreshLayout != null) {
            this.swipeRefreshLayout
                    .setOnRefreshListener(
                            new FeedRefreshListener(this));
        }
    }

    public void notifyParentFragment() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                1950, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect,
                    false, 1950, new Class[]{}, void.class);
            return;
        }

        // Only a parent that implements ParentRefreshCallback is told; any other parent, or none,
        // is skipped.
        if (getParentFragment() instanceof ParentRefreshCallback) {
            ((ParentRefreshCallback) getParentFragment()).refreshParent();
        }
    }

    /**
     * Stamped onto the poster of each local item by refreshPendingItems.
     */
    public int getChannelType() {
        return 0;
    }

    @Override
    public void loadData() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                1952, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect,
                    false, 1952, new Class[]{}, void.class);
            return;
        }

        // Restores what saveListState wrote. Cached items are reused only when present and
        // shouldUseCache agrees; otherwise the list starts empty and a network load fills it.
        int listId = getListId();
        this.listData = this.appData.getListData(listId);
        this.lastRefreshTime = this.appData.getLastRefreshTime(listId);
        if ((this.listData.items != null && !this.listData.items.isEmpty() && shouldUseCache())) {
            this.feedItems = this.listData.items;
            updateLatestTime(this.feedItems, false);
            // unreadCount holds the index of the item that was centred when state was saved, so 0
            // and the not-found -1 both become -1, meaning no restore. An index of 7 becomes
            // scrollPosition 7, which isPositionChanged compares with the current centre.
            this.scrollPosition = this.listData.unreadCount == 0 ? -1 : this.listData.unreadCount;
        } else {
            this.feedItems = new ArrayList<>();
        }
        // Scans for a marker only when none is held, so a marker placed earlier survives a reload.
        if (this.topItemRef == null || this.topItemRef.get() == null) {
            cacheTopItem(this.feedItems);
        }
    }

    public void onPrepareAppend() {
    }

    private void removeItem(FeedItem feedItem) {
        if (PatchProxy.isSupport(new Object[]{feedItem}, this, changeQuickRedirect, false,
                1953, new Class[]{FeedItem.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{feedItem}, this,
                    changeQuickRedirect, false, 1953,
                    new Class[]{FeedItem.class}, void.class);
            return;
        }

        // Nothing happens unless the item is actually in feedItems, so a repeated event for an
        // item already removed shows no second toast.
        if ((feedItem != null) && this.feedItems.remove(feedItem)) {
            Essay e = feedItem.essay;
            // Items without an essay skip the background delete but are still removed from the
            // list.
            if (e != null) {
                // drop the item from the local database in the background
                ThreadPlus thread = new ThreadPlus(new FeedItemCacheRunnable(this,
                        feedItem), "remove-db-list-item-thread", true);
                thread.start();
            }
            onDataChanged();
            ToastManager.showStickyResource(getActivity(),
                    1, R.string.dislike_notify);
        }
    }

    public void onEvent(DislikeEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false,
                1954, new Class[]{DislikeEvent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{event}, this,
                    changeQuickRedirect, false, 1954,
                    new Class[]{DislikeEvent.class}, void.class);
            return;
        }

        // The handled flag lets only the first subscriber that sees the event open a dialog.
        if (!event.handled) {
            event.handled = true;
            showFeedbackDialog(event);
        }
    }

    private void showFeedbackDialog(DislikeEvent dislikeEvent) {
        if (PatchProxy.isSupport(new Object[]{dislikeEvent}, this, changeQuickRedirect, false,
                1955, new Class[]{DislikeEvent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{dislikeEvent}, this,
                    changeQuickRedirect, false, 1955,
                    new Class[]{DislikeEvent.class}, void.class);
            return;
        }

        DislikeDialog dialog = new DislikeDialog(
                getActivity());
        dialog.setOnDismissListener(new VideoDismissListener(this,
                dislikeEvent));
        // Source, item and position from the event are copied onto the dialog before it is shown.
        dialog.setSource(dislikeEvent.source);
        dialog.setFeedItem(dislikeEvent.feedItem);
        dialog.setFeedPosition(dislikeEvent.position);
        dialog.show();
    }

    private void cacheTopItem(List<FeedItem> itemList) {
        if (PatchProxy.isSupport(new Object[]{itemList}, this, changeQuickRedirect, false,
                1956, new Class[]{List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{itemList}, this,
                    changeQuickRedirect, false, 1956,
                    new Class[]{List.class}, void.class);
            return;
        }

        // A null list is ignored, and a list without any type-0 item leaves topItemRef unchanged.
        if (itemList == null) {
            return;
        }
        for (FeedItem item : itemList) {
            // The first type-0 item wins; later ones are not considered.
            if ((item != null) && (item.type == 0)) {
                this.topItemRef = new WeakReference<>(item);
                return;
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.essay_list_fragment;
    }

    public void refreshList(boolean refresh) {
        if (PatchProxy.isSupport(new Object[]{new Byte(refresh ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 1958, new Class[]{boolean.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(refresh ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, 1958,
                    new Class[]{boolean.class}, void.class);
            return;
        }

        // Without the swipe layout the view is not set up, so nothing happens.
        if (this.swipeRefreshLayout == null) {
            return;
        }
        // Any refresh dismisses the first-run refresh tip for good through hideRefreshTip.
        if ((this.refreshTipLayout != null)
                && (this.refreshTipLayout.getVisibility() == View.VISIBLE)) {
            hideRefreshTip();
        }
        // Only one query runs at a time; a refresh during a load shows a tip and is dropped, not
        // queued.
        if (this.loadInProgress) {
            if (isAdded()) {
                showTip(getString(R.string.downloading_in_progress));
            }
            return;
        }

        // true shows the spinner and jumps to the first row; false only clears the spinner but
        // still reloads.
        if (refresh) {
            if (!this.swipeRefreshLayout.isRefreshing()) {
                this.swipeRefreshLayout.setRefreshing(true);
            }
            this.listView.setSelection(0);
        } else {
            this.swipeRefreshLayout.setRefreshing(false);
        }

        // With refreshing set, onEmptyData takes its refresh path, anchored on the first item,
        // instead of loading more.
        this.refreshing = true;
        onEmptyData();
        // shouldNotifyParent is read and then restored to true, so a caller can suppress exactly
        // one parent refresh.
        if (this.shouldNotifyParent && getParentFragment() instanceof FeedHost) {
            ((FeedHost) getParentFragment()).refreshParent();
        }
        this.shouldNotifyParent = true;

        // Category levels 3, 4 and 5 each log their own pull-down label; other levels log none.
        if (3 == this.categoryLevel) {
            onNotifyText("hesitate_refresh_pulldown");
        } else if (4 == this.categoryLevel) {
            onNotifyText("new_refresh_pulldown");
        } else if (5 == this.categoryLevel) {
            onNotifyText("hot_refresh_pulldown");
        }

        // When a video service is registered, it is unbound from the activity as the list reloads.
        IVideoPlayControlService videoPlayControlService = com.bytedance.ies.sm.ServiceLocator
                .getService(IVideoPlayControlService.class);

        if (videoPlayControlService != null) {
            videoPlayControlService.unbind(getActivity());
        }
        EventBus.getDefault().post(new RefreshEvent());
    }

    /**
     * Starts a refresh query anchored on the newest item. Its argument reads the other way round
     * from refreshList: false shows the spinner and queries whenever the network is up, while
     * true, or no network, queries only when the list is empty and listData.hasMore is set.
     * onFeedShown passes !isRefreshTimeExpired(), so a tab shown within its TTL reloads only if
     * empty.
     */
    public void requestFeed(boolean refresh) {
        if (PatchProxy.isSupport(new Object[]{new Byte(refresh ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 1959, new Class[]{boolean.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(refresh ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, 1959,
                    new Class[]{boolean.class}, void.class);
            return;
        }

        if (this.swipeRefreshLayout == null) {
            return;
        }
        if ((this.refreshTipLayout != null)
                && (this.refreshTipLayout.getVisibility() == View.VISIBLE)) {
            hideRefreshTip();
        }
        if (this.loadInProgress) {
            if (isAdded()) {
                showTip(getString(R.string.downloading_in_progress));
            }
            return;
        }

        if (!refresh) {
            if (!this.swipeRefreshLayout.isRefreshing()) {
                this.swipeRefreshLayout.setRefreshing(true);
            }
        } else {
            this.swipeRefreshLayout.setRefreshing(false);
        }
        this.refreshing = true;
        this.errorLayout.setVisibility(View.GONE);
        boolean autoRefresh = false;
        if (this.feedItems.isEmpty()) {
            this.refreshing = true;
        }
        // The no-connection toast appears only when a full query was asked for with refresh=false
        // but the network is down.
        if (refresh || !NetworkUtils.isNetworkAvailable(this.activity)) {
            autoRefresh = true;
            if ((!this.feedItems.isEmpty())
                    || ((this.feedItems.isEmpty()) && (!this.listData.hasMore))) {
                stopRefreshing();
                this.refreshing = false;
                if (!refresh && isAdded()) {
                    ToastManager.showStickyResource(getActivity(),
                            2,
                            R.string.ss_error_no_connections);
                }
                return;
            }
        }
        this.loadInProgress = true;
        updateEmptyState(false);
        long serverTime = 0L;
        // serverTime becomes the first positive group id from the top; it stays 0, meaning no
        // anchor, when the list is empty or listData.error is set. Example: ids 0, 0, 4521, 4400
        // give 4521.
        if ((!this.feedItems.isEmpty()) && (!this.listData.error)) {
            for (int i = 0, size = this.feedItems.size(); (i < size)
                    && (serverTime <= 0L); i++) {
                FeedItem item = this.feedItems.get(i);
                serverTime = item.getGroupId();
            }
        }

        // refreshCount identifies this request; onFeedLoaded ignores any reply with a different
        // id, so a newer request supersedes an older one.
        this.refreshCount += 1;
        // 20 items normally, 30 on Wi-Fi when the query is not an autoRefresh; requestFeed(false)
        // on Wi-Fi asks for 30.
        int itemCount = 20;
        if ((!autoRefresh) && NetworkUtils.isWifi(this.activity)) {
            itemCount = 30;
        }
        FeedListParams params = new FeedListParams(
                this.refreshCount,
                autoRefresh, this.listId, this.categoryId, this.categoryLevel,
                serverTime, 0L, itemCount, false);
        // applyRequestFlags can set params.hasMore before the thread starts with these params.
        applyRequestFlags(params);
        FeedQueryThread thread = new FeedQueryThread(this.activity,
                this.handler, params);
        thread.start();
        this.lastRequestTime = System.currentTimeMillis();

        // Logged for every query started here, under the feed tag.
        onNotifyText("auto_refresh");
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                1960, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect,
                    false, 1960, new Class[]{}, void.class);
            return;
        }

        if (Logger.debug()) {
            Logger.d("EssayBaseFragment",
                    "onPause category id is " + this.categoryId + " level is "
                            + this.categoryLevel);
        }
        super.onPause();
        if ((this.loadingView != null)
                && (this.loadingView.getVisibility() == View.VISIBLE)) {
            // The frame animation stops while paused and restarts in onResume only if the loading
            // view is still visible.
            this.loadingView.stopFrameAnimation();
        }
        // State is saved on every pause so loadData can rebuild the list if the fragment is
        // recreated.
        saveListState();
        if (this.adapter != null) {
            this.adapter.cancelAutoPlay();
        }
        this.resumed = false;
        if ((this.shareCommentGuidePopup != null) && (this.shareCommentGuidePopup.isShowing())) {
            this.shareCommentGuidePopup.dismiss();
            this.shareCommentGuidePopup = null;
        }
        // A refresh deferred during a load is dropped on pause; onResume checks expiry again by
        // itself.
        this.pendingRefresh = false;
        // This leave timestamp is what isRefreshTimeExpired later measures from; only the primary
        // page records it.
        if (this.isPrimaryPage) {
            AppData.inst().setLastLeaveTimeStamp(this.currentChannelId, System.currentTimeMillis());
        }
    }


    public void saveListState() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                1961, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect,
                    false, 1961, new Class[]{}, void.class);
            return;
        }

        // After a normal quit the cached list data is wiped instead of saved, so the next loadData
        // starts with no cached items.
        if (this.appData.getIsNormalQuit()) {
            DetailRecoder.getInstance().appendEnterLog("EssayBaseFragment pause and clean data");
            this.appData.cleanAllListData();
        } else if ((this.listData != null) && (this.adapter != null)) {
            int listId = getListId();
            FeedItem centerFeedItem = this.adapter.findCenterItem(this.listView);
            // Stores the index of the centred item: -1 when it is not in feedItems, 0 when
            // feedItems is null. loadData turns both 0 and -1 into no restore.
            this.listData.unreadCount = this.feedItems == null ? 0 : this.feedItems.indexOf(centerFeedItem);
            this.listData.items = this.feedItems;
            this.listData.maxTime = this.userId;
            this.appData.setListData(listId, this.listData);
        }
        // These two run in both branches, so the last viewed item and refresh time are written
        // even after a normal quit.
        saveLastViewedItem();
        saveLastRefreshTime();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                1962, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect,
                    false, 1962, new Class[]{}, void.class);
            return;
        }

        updateRefreshOffset();
        if (Logger.debug()) {
            Logger.d("EssayBaseFragment",
                    "onResume category id is " + this.categoryId + " level is "
                            + this.categoryLevel);
        }
        // The tip reappears on each resume until appData records it as shown.
        if (this.refreshTipLayout != null) {
            this.refreshTipLayout
                    .setVisibility(this.appData.getHasShowRefreshTip() ? View.GONE
                            : View.VISIBLE);
        }
        super.onResume();
        if ((this.loadingView != null)
                && (this.loadingView.getVisibility() == View.VISIBLE)) {
            this.loadingView.startFrameAnimation();
        }

        // resumeVideo either runs the initial load or scrolls back to the saved position, then
        // schedules the feed tip.
        resumeVideo();
        if (this.swipeRefreshLayout != null) {
            // A FeedActionRunnable follows 300 ms later through the swipe layout's message queue.
            this.swipeRefreshLayout.postDelayed(new FeedActionRunnable(this), 300L);
        }
        // onDataChanged only re-shows the list while resumed is true.
        this.resumed = true;
        // Only the primary page reloads on resume, and only after its cache TTL has passed since
        // it was left; if a load is running, the reload waits in pendingRefresh until
        // onFeedLoaded.
        boolean expired = isRefreshTimeExpired();
        if (this.isPrimaryPage && expired) {
            if (!this.loadInProgress) {
                requestFeed(false);
                this.pendingRefresh = false;
            } else {
                this.pendingRefresh = true;
            }
        }
    }

    public void resumeVideo() {
        if (PatchProxy.isSupport(new Object[]{}, this,
                changeQuickRedirect, false, 1963, new Class[]{},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this,
                    changeQuickRedirect, false, 1963, new Class[]{},
                    void.class);
            return;
        }

        // The initial load runs once per raised needsInitialLoad and only while the fragment is
        // not hidden; otherwise a changed centre item is scrolled back to the saved position.
        updateInitialLoadFlag();
        if (this.needsInitialLoad && (!isHidden())) {
            loadOnResume();
            this.needsInitialLoad = false;
        } else if (isPositionChanged()) {
            scrollToPendingPosition();
        }

        // Schedules the feed tip for what is left of the interval since the last load. Example: an
        // interval of 600000 ms and a load 200000 ms ago give a 400000 ms delay. A load older than
        // the interval gives a negative delay, which a Handler treats as already due.
        if (!this.feedItems.isEmpty() && (this.listId == 50)) {
            long time = System.currentTimeMillis() - this.listData.lastLoadTime;
            time = this.appData.getFeedTipRefreshInterval() - time;
            this.uiHandler.postDelayed(this.feedTipRunnable, time);
        }
    }

    private boolean isPositionChanged() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect,
                false, 1964, new Class[]{}, boolean.class)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{},
                    this, changeQuickRedirect, false,
                    1964, new Class[]{},
                    boolean.class)).booleanValue();
        }

        // No saved position (-1) or no adapter means there is nothing to restore.
        if ((this.scrollPosition < 0) || (this.adapter == null)) {
            return false;
        }

        FeedItem centerFeedItem = this.adapter.findCenterItem(this.listView);
        // Uses the same index computation as saveListState, so the two values are comparable.
        int currentPosition = this.feedItems == null ? 0 : this.feedItems.indexOf(centerFeedItem);
        return currentPosition != this.scrollPosition;
    }

    public boolean shouldUseCache() {
        return true;
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect,
                false, 1965, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this,
                    changeQuickRedirect, false, 1965, new Class[]{},
                    void.class);
            return;
        }

        if (Logger.debug()) {
            Logger.d("EssayBaseFragment",
                    "onStop category id is " + this.categoryId + " level is "
                            + this.categoryLevel);
        }
        super.onStop();

        if (this.uiHandler != null) {
            // Clears everything queued on uiHandler, including the feed-tip runnable that
            // resumeVideo posts again on the next resume.
            this.uiHandler.removeCallbacksAndMessages(null);
        }
        // Autoplay is cancelled again at stop, after the cancel in onPause.
        this.adapter.cancelAutoPlay();
    }


    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                1966, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect,
                    false, 1966, new Class[]{}, void.class);
            return;
        }

        if (Logger.debug()) {
            Logger.d("EssayBaseFragment",
                    "onDestroyView category id is " + this.categoryId
                            + " level is " + this.categoryLevel);
        }
        super.onDestroyView();

        // Once the first view is destroyed, the refresh tip counts as shown even if the user never
        // closed it.
        if (!this.appData.getHasShowRefreshTip()) {
            this.appData.setHasShowRefreshTip(true);
        }
    }

    public void updateInitialLoadFlag() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect,
                false, 1967, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this,
                    changeQuickRedirect, false, 1967, new Class[]{},
                    void.class);
            return;
        }

        // This method only raises needsInitialLoad, never clears it: an empty list, or a list
        // whose size differs from adapter.getCount(), flags a reload. Example: 20 items and an
        // adapter reporting 21 rows still raise it.
        if ((this.feedItems != null) && (this.feedItems.size() > 0)) {
            if ((this.feedItems != null) && (this.feedItems.size() != this.adapter.getCount())) {
                this.needsInitialLoad = true;
            }
        } else {
            this.needsInitialLoad = true;
        }
    }

    @Override
    public boolean shouldRefreshOnResume() {
        // false here means onFeedLoaded never chains a network load after a cache reply.
        return false;
    }

    /**
     * Syncs the loading view, empty image, error layout and host spinner with loadInProgress.
     * empty picks the empty-list image over the timeout image, and it matters only when loading
     * has finished and feedItems is empty.
     */
    public void updateEmptyState(boolean empty) {
        if (PatchProxy.isSupport(new Object[]{new Byte(empty ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 1968, new Class[]{boolean.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(empty ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, 1968,
                    new Class[]{boolean.class}, void.class);
            return;
        }
        PrimaryPageListener pageCallback;
        if ((this.pageCallbackRef != null)
                && ((pageCallback = this.pageCallbackRef
                .get()) != null)) {
            // The host is told first, whether or not a load is running.
            pageCallback.setLoading(this.loadInProgress);
            pageCallback.onLoadStateChanged(getListId(), empty);
        }

        if (!this.loadInProgress) {
            if ((this.loadingView != null)
                    && (this.loadingView.getVisibility() == View.VISIBLE)) {
                this.loadingView.setVisibility(View.GONE);
            }
            // Once loading has finished the spinner stops, even after a failed load.
            stopRefreshing();
            if (this.feedItems.isEmpty()) {
                this.emptyListView.setVisibility(View.VISIBLE);
                if (empty) {
                    this.emptyListView.setImageResource(R.drawable.ugc_tip_empty_list);
                } else {
                    this.emptyListView.setImageResource(R.drawable.ugc_tip_timeout);
                }
            } else {
                this.emptyListView.setVisibility(View.GONE);
                this.errorLayout.setVisibility(View.GONE);
            }

        } else {
            this.emptyListView.setVisibility(View.GONE);
            this.errorLayout.setVisibility(View.GONE);
            // The full-screen loading view appears only for an empty list; a non-empty list shows
            // only the pull spinner.
            if ((this.feedItems.isEmpty()) && (this.loadingView != null)) {
                this.loadingView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Main loader for both refreshes and paging. With refreshing set it asks for items newer than
     * the first item; otherwise it asks for items after the last one and logs a load-more stat.
     * Offline it proceeds as an autoRefresh only for an empty refresh with hasMore set, or for
     * paging with hasMore set.
     */
    @Override
    public void onEmptyData() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                1969, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect,
                    false, 1969, new Class[]{}, void.class);
            return;
        }

        if (this.errorLayout == null) {
            return;
        }
        this.errorLayout.setVisibility(View.GONE);
        boolean autoRefresh = false;
        // An empty list always loads as a refresh, even when paging was intended.
        if (this.feedItems.isEmpty()) {
            this.refreshing = true;
        }
        if (!NetworkUtils.isNetworkAvailable(this.activity)) {
            if (this.refreshing) {
                if ((!this.feedItems.isEmpty())
                        || ((this.feedItems.isEmpty()) && (!this.listData.hasMore))) {
                    stopRefreshing();
                    this.refreshing = false;
                    if (isAdded()) {
                        ToastManager.showStickyResource(getActivity(),
                                2,
                                R.string.ss_error_no_connections);
                    }
                    PrimaryPageListener pageCallback;
                    if ((this.pageCallbackRef != null)
                            && ((pageCallback = this.pageCallbackRef
                            .get()) != null)) {
                        pageCallback.setLoading(false);
                        pageCallback.onLoadStateChanged(getListId(), false);
                    }
                    return;
                }
            } else if (!this.listData.hasMore) {
                return;
            }
            // autoRefresh marks an offline attempt and keeps the page size at 20.
            autoRefresh = true;
        } else if ((this.refreshing) || (this.listData.visible)
                || (this.listData.hasMore)) {
        } else {
            // Online with no refresh under way, nothing visible and no more pages, there is
            // nothing to load.
            return;
        }
        // Set before updateEmptyState so the loading view and host spinner reflect the new query.
        this.loadInProgress = true;
        updateEmptyState(false);

        long serverTime = 0L;
        long afterServerTime = 0L;
        boolean newCategory = false;
        // A refresh anchors on the first positive group id, as in requestFeed, and flags
        // newCategory when the list is empty.
        if (this.refreshing) {
            if ((!this.feedItems.isEmpty()) && (!this.listData.error)) {
                for (int i = 0, size = this.feedItems.size(); (i < size)
                        && (serverTime <= 0L); i++) {
                    FeedItem item = this.feedItems.get(i);
                    serverTime = item.getGroupId();
                }
            }
            if (this.feedItems.isEmpty()) {
                newCategory = true;
            }
        } else {
            // Paging anchors on the last positive group id, scanning from the bottom; ids 900,
            // 850, 0 give 850.
            for (int i = this.feedItems.size() - 1; (i >= 0)
                    && (afterServerTime <= 0L); i--) {
                FeedItem item = this.feedItems.get(i);
                afterServerTime = item.getGroupId();
            }
            loadMore();
        }
        this.refreshCount += 1;
        int itemCount = 20;
        if ((!autoRefresh) && NetworkUtils.isWifi(this.activity)) {
            itemCount = 30;
        }
        // serverTime stays 0 for paging and afterServerTime stays 0 for refreshes, so each query
        // carries only one anchor.
        FeedListParams params = new FeedListParams(
                this.refreshCount,
                autoRefresh, this.listId, this.categoryId, this.categoryLevel,
                serverTime, afterServerTime, itemCount, newCategory);
        applyRequestFlags(params);
        FeedQueryThread thread = new FeedQueryThread(this.activity,
                this.handler, params);
        thread.start();
    }

    public void loadMore() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                1970, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect,
                    false, 1970, new Class[]{}, void.class);
            return;
        }

        // The label is the feed tag with "_loadmore" appended; a tag of x_topbar gives
        // x_topbar_loadmore.
        reportStats("loadmore", getFeedTag() + '_' + "loadmore");
    }

    public boolean isPrependEnabled() {
        return false;
    }

    public void refreshPendingItems() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                1971, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect,
                    false, 1971, new Class[]{}, void.class);
            return;
        }

        // Collects the items with isLocal set and stamps each one's poster with getChannelType();
        // each local item must carry a non-null poster.
        List<FeedItem> pendingList = new ArrayList<>();
        for (FeedItem item : this.feedItems) {
            if ((item != null) && (item.isLocal)) {
                pendingList.add(item);
                item.poster.setChannelType(getChannelType());
            }
        }
    }

    @Override
    public void onFeedLoaded(boolean success, FeedListParams params) {
        if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), params}, this,
                changeQuickRedirect, false, 1972,
                new Class[]{boolean.class, FeedListParams.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), params}, this,
                    changeQuickRedirect, false, 1972,
                    new Class[]{boolean.class, FeedListParams.class}, void.class);
            return;
        }

        // Replies that arrive after the view is gone are dropped.
        if ((!isViewValid()) || (params == null)) {
            return;
        }

        // Only the reply to the latest request counts: after requests 4 and 5, a late reply with
        // id 4 is ignored and loadInProgress stays true until reply 5 arrives.
        if (params.id != this.refreshCount) {
            return;
        }

        // loadInProgress is cleared before either branch, so the updateEmptyState calls below see
        // the load as finished.
        this.loadInProgress = false;
        if (!success) {
            // A failure shows an error toast chosen by AppUtil for params.channelIndex, except for
            // index 19 while items are already on screen.
            if (((params.channelIndex != 19) || (this.feedItems.size() <= 0))
                    && (isAdded())) {
                ToastManager.showSticky(getActivity(), 2,
                        getString(AppUtil.getErrorStringRes(params.channelIndex)));
            }
            if (this.refreshing) {
                stopRefreshing();
            }

            this.refreshing = false;
            updateEmptyState(false);
        } else {
            if (this.refreshing) {
                onRefreshTime(params.sortTime);
            }

            if ((this.refreshing) && (!params.isCache)) {
                onDataLoaded();
            }
            // params.essays is changed in place below by the ad insert, marker moves and
            // carried-over items.
            List<FeedItem> itemList = params.essays;

            // offset is the index to restore to after a refresh; paging sets position to -1.
            int position = params.offset;
            boolean expandEdge = false;
            if (this.refreshing) {
                // Prepend hooks run only for network replies and only when isPrependEnabled, which
                // is false here.
                if (!params.isCache && isPrependEnabled()) {
                    onPrepareAppend();
                    refreshPendingItems();
                }

                // A non-empty page replaces the old items when it has no sort time, or is an end
                // page without isTop; otherwise it is merged above the old items.
                if (!itemList.isEmpty()) {
                    if ((params.sortTime <= 0L)
                            || ((!params.isTop) && (params.isEnd))) {
                        this.feedItems.clear();
                    }
                }
                // Duplicates are filtered only against what remains, so after a replacing clear
                // nothing is filtered.
                if (!this.feedItems.isEmpty()) {
                    itemList = filterDuplicates(itemList, params.source);
                }

                if (itemList.size() > 0) {
                    // isTop and isEnd set different listData flags. error=true after an isTop page
                    // makes the next refresh skip its group id anchor, since serverTime is only
                    // computed while error is false.
                    if (params.isTop) {
                        this.listData.error = true;
                        this.listData.hasMore = true;
                        this.listData.visible = true;
                    } else if (params.isEnd) {
                        this.listData.visible = true;
                        this.listData.error = false;
                        this.listData.hasMore = true;
                    }
                    if (!params.isCache) {
                        loadedPageCount++;

                        // While canInsertAd holds and the user is logged out, one type-1001 item
                        // goes in at index min(size, 10): a 20-item page gets it at index 10, a
                        // 4-item page at its end, index 4.
                        if ((canInsertAd) && (!this.appStateManager.isLogin())) {
                            int size = itemList.size();
                            size = size > 9 ? 10 : size;
                            FeedItem feedItem = new FeedItem(1001);
                            itemList.add(size, feedItem);
                            canInsertAd = false;
                        }
                    }

                    // A cache page into an empty list gets the marker where it meets older items;
                    // a network page that is not an end page gets the marker appended after its
                    // new items.
                    boolean insertCacheItem = (this.feedItems.isEmpty()) && (params.isCache);
                    if (insertCacheItem) {
                        insertTopItem(itemList, false);
                    }

                    if ((!params.isCache) && (!params.isEnd)) {
                        insertTopItem(itemList, true);
                    }

                    // latestTime follows network pages, but cache pages only while it is still 0.
                    if ((this.latestTime == 0L) || (!params.isCache)) {
                        updateLatestTime(itemList, params.isEnd);
                    }

                    // Old items other than type 0 are appended after the new page, so they end up
                    // below it; old type-0 items are dropped.
                    for (FeedItem item : this.feedItems) {
                        if ((item != null) && (item.type != 0)) {
                            itemList.add(item);
                        }
                    }
                    // feedItems is emptied here and refilled from itemList below.
                    this.feedItems.clear();
                    // notifyTip is replaced on every non-empty refresh, null included.
                    this.notifyTip = params.extra;
                    if (params.extra != null) {
                        showNotifyTip();
                    }
                    if (!params.isCache) {
                        String source = params.source;
                        // The source string is also shown as tip text, and showing it restarts the
                        // interval that resumeVideo measures from lastLoadTime.
                        if ((!StringUtils.isEmpty(source)) && (shouldSaveCursor())) {
                            this.listData.lastLoadTime = System.currentTimeMillis();
                            showTip(source);
                        }
                        // onItemsAppended schedules the hot-comment guide for network pages.
                        onItemsAppended();
                    }
                } else if (params.isTop) {
                    // An empty isTop page shows the network-unavailable tip and sets expandEdge,
                    // which later passes empty=false to updateEmptyState, so an empty list shows
                    // the timeout image.
                    if (isAdded()) {
                        showTip(getString(R.string.network_unavailable));
                    }
                    expandEdge = true;
                } else {
                    // An empty page without isTop still replaces notifyTip and shows either it or
                    // the source tip.
                    this.notifyTip = params.extra;
                    if (params.extra == null) {
                        String source = params.source;
                        if (!StringUtils.isEmpty(source)) {
                            this.listData.lastLoadTime = System.currentTimeMillis();
                            showTip(source);
                        }
                    } else {
                        showNotifyTip();
                    }
                }
            } else {
                // Paging always filters duplicates, and hasMore starts as whether anything new
                // remains.
                itemList = filterDuplicates(itemList, params.source);

                boolean hasMore = !itemList.isEmpty();

                // A network page with new items gets the marker where it meets older items,
                // provided lastRefreshTime is still positive.
                if ((hasMore) && (!params.isCache)) {
                    insertTopItem(itemList, false);
                }

                // Only isTop or isEnd pages keep hasMore set; a 20-item page with neither flag
                // still ends paging.
                if ((!params.isTop) && (!params.isEnd)) {
                    hasMore = false;
                }
                this.listData.hasMore = hasMore;
                // visible follows hasMore except after isTop pages.
                if (!params.isTop) {
                    this.listData.visible = hasMore;
                }

                if ((hasMore) && (params.isTop)) {
                    this.listData.error = true;
                }
                // -1 turns off the position restore below.
                position = -1;
            }

            if (!itemList.isEmpty()) {
                this.feedItems.addAll(itemList);
                onDataChanged();

                boolean lastItem = false;

                // Restore applies only to refreshes whose offset lies between 1 and size-1; the
                // row is the header count plus the adapter's position for that item. Example: 1
                // header and adapter position 12 scroll to row 13, if the cache TTL has not
                // expired.
                if ((this.refreshing) && (position > 0) && (position < this.feedItems.size())) {
                    int offset = this.listView.getHeaderViewsCount();
                    offset += (this.adapter == null ? 0
                            : this.adapter.getPositionForItem(this.feedItems.get(position), position));
                    if (shouldRestorePosition()) {
                        lastItem = true;
                        if (isAdded()) {
                            showTip(getString(R.string.hint_position_restored));
                        }
                        this.handler.postDelayed(new ScrollToPositionRunnable(this, offset),
                                10L);
                    }
                }
                // Otherwise a refresh scrolls to the top. Both scrolls are posted 10 ms later, so
                // they run after onDataChanged has returned.
                if ((this.refreshing) && (!lastItem)) {
                    this.handler.postDelayed(new ScrollToTopRunnable(this), 10L);
                }
            }
            // For listId 50 each refresh resets the badge fields and schedules the tip, at once
            // for cache replies.
            if ((this.refreshing) && (this.listId == 50)) {
                onEmptyChange(params.isCache);
            }

            // With shouldRefreshOnResume false here, refreshing is always cleared at this point; a
            // subclass that returns true chains a network load after a cache page, with refreshing
            // still set.
            if ((this.refreshing) && (shouldRefreshOnResume()) && (params.isCache)) {
                onEmptyData();
            } else {
                this.refreshing = false;
            }

            // expandEdge is true only after an empty isTop refresh, which selects the timeout
            // image.
            updateEmptyState(!expandEdge);
            // A refresh deferred during this load runs now: a full query if the cache TTL expired,
            // otherwise one that loads only an empty list.
            if (this.pendingRefresh) {
                requestFeed(!isRefreshTimeExpired());
                this.pendingRefresh = false;
            }
        }
    }

    /**
     * Places the marker item. With last=false it goes before the first item whose non-zero group
     * id is at most lastRefreshTime, or after that item when its type is 5, and lastRefreshTime is
     * negated so later calls find no match. With last=true it is appended. Example:
     * lastRefreshTime 1000 and ids 1500, 1200, 900 put it at index 2 and leave -1000. Returns true
     * only when a new marker had to be created.
     */
    public boolean insertTopItem(List<FeedItem> itemList, boolean last) {
        if (PatchProxy.isSupport(new Object[]{itemList, new Byte(last ? (byte) 1 : (byte) 0)},
                this, changeQuickRedirect, false, 1973, new Class[]{List.class,
                        boolean.class}, boolean.class)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{
                            itemList, new Byte(last ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, 1973,
                    new Class[]{List.class, boolean.class}, boolean.class))
                    .booleanValue();
        }

        if ((itemList == null) || (itemList.isEmpty())) {
            return false;
        }
        boolean hintPos = false;
        if ((this.topItemRef == null) || (this.topItemRef.get() == null)) {
            hintPos = true;
            this.topItemRef = new WeakReference<>(
                    new FeedItem(0, getListId()));
        }
        FeedItem topItem = this.topItemRef.get();
        // If no item matches, neither the list nor lastRefreshTime changes.
        if (!last) {
            for (int i = 0, size = itemList.size(); i < size; i++) {
                FeedItem item = itemList.get(i);
                if ((item != null) && (item.getGroupId() != 0L)
                        && (item.getGroupId() <= this.lastRefreshTime)) {
                    if (topItem != null) {
                        // Removed from feedItems first, so the marker never sits in both lists.
                        this.feedItems.remove(topItem);
                        if (item.type == 5) {
                            itemList.add(i + 1, topItem);
                        } else {
                            itemList.add(i, topItem);
                        }
                    }
                    this.lastRefreshTime = (-this.lastRefreshTime);
                    break;
                }
            }
        } else if (topItem != null) {
            this.feedItems.remove(topItem);
            itemList.add(topItem);
        }

        return hintPos;
    }

    /**
     * Takes the first item that is not type 5 and has a non-zero group id. With update set, the
     * previous latestTime becomes lastRefreshTime before latestTime advances, so the marker later
     * lands between this page and the previous newest item. Example: latestTime 800 and a page
     * starting at 1200 give lastRefreshTime 800 and latestTime 1200.
     */
    private void updateLatestTime(List<FeedItem> itemList, boolean update) {
        if (PatchProxy.isSupport(new Object[]{itemList, new Byte(update ? (byte) 1 : (byte) 0)},
                this, changeQuickRedirect, false, 1974, new Class[]{List.class,
                        boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{itemList, new Byte(update ? (byte) 1 : (byte) 0)},
                    this, changeQuickRedirect, false, 1974,
                    new Class[]{List.class, boolean.class}, void.class);
            return;
        }

        long latestTime = 0;
        for (FeedItem item : itemList) {
            if ((item != null) && (item.type != 5) && (item.getGroupId() != 0L)) {
                latestTime = item.getGroupId();
                break;
            }
        }
        if (update) {
            if (this.latestTime != 0)
                this.lastRefreshTime = this.latestTime;
        }
        // latestTime never decreases; an older page leaves it as it is.
        if (latestTime > this.latestTime) {
            this.latestTime = latestTime;
        }
    }

    public void saveLastRefreshTime() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                1975, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect,
                    false, 1975, new Class[]{}, void.class);
            return;
        }

        int listId = getListId();
        // 0 means no cut-off has been set yet, so latestTime is saved; otherwise the absolute
        // value undoes the negation made by insertTopItem.
        if (this.lastRefreshTime == 0) {
            this.appData.setLastRefreshTime(listId, this.latestTime);
        } else {
            this.appData.setLastRefreshTime(listId, Math.abs(this.lastRefreshTime));
        }
    }

    public boolean shouldRestorePosition() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                1976, new Class[]{}, boolean.class)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{}, this,
                    changeQuickRedirect, false, 1976,
                    new Class[]{}, boolean.class)).booleanValue();
        }

        boolean expired = isRefreshTimeExpired();
        return expired ? false : true;
    }

    public boolean isRefreshTimeExpired() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                1977, new Class[]{}, boolean.class)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{}, this,
                    changeQuickRedirect, false, 1977,
                    new Class[]{}, boolean.class)).booleanValue();
        }

        // With auto-positioning off, caches never count as expired.
        if (!AppData.inst().isAutoPosition()) {
            return false;
        }

        FragmentActivity ctx = getActivity();
        List<ChannelRecord> channels = CategoryManager.getInstance(ctx).getCategories();
        long ttl = -1;
        // The first channel whose type equals categoryId or mixType supplies the TTL in seconds,
        // raised to at least 3600, and sets currentChannelId along the way. No match leaves ttl at
        // -1, which counts as not expired.
        for (ChannelRecord channel : channels) {
            if ((channel.type == this.categoryId || channel.type == this.mixType)) {
                this.currentChannelId = channel.type;
                ttl = channel.cacheTtl;
                ttl = ttl >= 3600 ? ttl : 3600;
                break;
            }
        }

        if (ttl < 3600) {
            return false;
        }
        long lastLeaveTimeStamp = AppData.inst().getLastLeaveTimeStamp(currentChannelId);
        // Expired once the page was left more than ttl seconds ago. Example: a TTL of 1800 is
        // raised to 3600, so leaving at t and checking at t + 3,700,000 ms counts as expired. A
        // leave timestamp of 0 never expires.
        if ((lastLeaveTimeStamp > 0)
                && (System.currentTimeMillis() - lastLeaveTimeStamp > ttl * 1000)) {
            return true;
        }
        return false;
    }

    public List<FeedItem> filterDuplicates(List<FeedItem> itemList, String id) {
        if (PatchProxy.isSupport(new Object[]{itemList, id}, this,
                changeQuickRedirect, false, 1978, new Class[]{List.class,
                        String.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{itemList,
                            id}, this, changeQuickRedirect, false,
                    1978, new Class[]{List.class, String.class},
                    List.class);
        }

        List<FeedItem> cleanList = this.appData.getCleanList(this.feedItems, itemList);

        // For listId 50, a repetition event is logged whenever the clean list is shorter, with the
        // difference as its value; 20 items in and 17 out logs 3.
        if ((this.listId == 50) && (itemList != null) && (cleanList != null)
                && (0 != itemList.size()) && (itemList.size() > cleanList.size())) {
            AppLogProxy.getInstance().onEvent(getActivity(), "repetition",
                    String.valueOf(this.categoryId),
                    itemList.size() - cleanList.size(), 0L,
                    buildRepetitionInfo(itemList, cleanList, id));
        }

        return cleanList;
    }

    public JSONObject buildRepetitionInfo(List<FeedItem> orginItem, List<FeedItem> cleanItems, String id) {
        if (PatchProxy.isSupport(new Object[]{orginItem, cleanItems, id}, this,
                changeQuickRedirect, false, 1979, new Class[]{
                        List.class, List.class , String.class}, JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{orginItem, cleanItems, id}, this,
                    changeQuickRedirect, false, 1979,
                    new Class[]{List.class, List.class , String.class}, JSONObject.class);
        }

        // Dropped items are the original list minus the clean list via removeAll, so the result
        // rests on FeedItem equality. Each dropped item must carry an essay, whose mGroupId is
        // added to group_ids; a JSONException is printed and the partly built object is returned.
        JSONObject obj = new JSONObject();
        try {
            obj.put("request_id", id);
            JSONArray groupArray = new JSONArray();
            List<FeedItem> duList =  new ArrayList<FeedItem>();
            duList.addAll(orginItem);
            duList.removeAll(cleanItems);
            for(FeedItem duItem : duList){
                groupArray.put(duItem.essay.mGroupId);
            }
            obj.put("group_ids" , groupArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public void onItemsAppended() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                1980, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect,
                    false, 1980, new Class[]{}, void.class);
            return;
        }

        // Each network page that brings items tries to schedule the guide.
        scheduleGuideTip();
    }

    private void scheduleGuideTip() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                1981, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect,
                    false, 1981, new Class[]{}, void.class);
            return;
        }

        // The guide is scheduled only while it has not been shown and the first-dislike flag is
        // not set, and it runs 600 ms later on the inherited handler.
        if ((!this.appData.isShareHotCommentGuideShowed()) && (!this.appData.isFirstDislikeShow())) {
            this.handler.postDelayed(new HotCommentGuideTask(this), 600L);
        }
    }


    /**
     * Anchors the share-comment guide on the row after the first item with a non-empty
     * mGodCommentList. Returns false when no item has one, when that item is last, or when the
     * target row is off screen.
     */
    boolean showShareCommentPopup() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1982, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1982,
                    new Class[0], Boolean.TYPE)).booleanValue();
        }

        if ((this.feedItems == null) || (this.feedItems.isEmpty())) {
            return false;
        }

        int i;

        for (i = 0; i < this.feedItems.size(); i++) {
            FeedItem item = (FeedItem) this.feedItems.get(i);
            Essay essay = item.essay;
            boolean hasGodComment = (essay != null) && (essay.mGodCommentList != null)
                    && (essay.mGodCommentList.size() > 0);
            if (hasGodComment) {
                break;
            }
        }

        if (i + 1 >= this.feedItems.size()) {
            return false;
        }

        int position = this.adapter.getPositionForItem((FeedItem) this.feedItems.get(i + 1), i + 1);
        // Row index is the adapter position plus header count minus 2; adapter position 5 with 1
        // header gives row 4, which must lie between the first and last visible rows.
        position += this.listView.getHeaderViewsCount() - 2;
        int firstVisibleIndex = this.listView.getFirstVisiblePosition();
        int lastVisibleIndex = this.listView.getLastVisiblePosition();
        if ((position < firstVisibleIndex) || (position > lastVisibleIndex)) {
            return false;
        }

        // Children are indexed from the first visible row.
        View view = this.listView.getChildAt(position - firstVisibleIndex);
        if (view == null) {
            return false;
        }

        Context context = this.activity;
        Resources res = context.getResources();

        View popupView = LayoutInflater.from(context).inflate(R.layout.popup_share_comment_guide,
                null);

        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the popup takes the size of its layout.
        this.shareCommentGuidePopup = new PopupWindow(popupView, -2, -2);
        this.shareCommentGuidePopup.setOutsideTouchable(true);
        this.shareCommentGuidePopup.setFocusable(true);

        BitmapDrawable bmp = new BitmapDrawable(res, "");
        this.shareCommentGuidePopup.setBackgroundDrawable(bmp);

        popupView.setOnClickListener(new PopupDismissClickListener(this));
        int[] location = new int[2];

        view.getLocationInWindow(location);
        // The popup's y is the row's window y plus 32 dp minus 60 dp; at density 2, a row at y 500
        // gives 500 + 64 - 120 = 444.
        int offset = (int) UIUtils.dip2Px(context, 32.0F);
        int popupHeight = (int) UIUtils.dip2Px(context, 60.0F);
        int y = location[1] + offset - popupHeight;
        // Returns false instead of showing once the fragment's view is no longer valid.
        if (!isViewValid()) {
            return false;
        }
        this.shareCommentGuidePopup.showAtLocation(view, 49, 0, y);

        return true;
    }

    /**
     * Hook called by onFeedLoaded with the reply's sort time on each successful refresh.
     */
    public void onRefreshTime(long refreshTime) {
    }

    /**
     * Hook called for successful refresh replies that did not come from cache.
     */
    public void onDataLoaded() {
    }

    public void applyRequestFlags(FeedListParams feedListParams) {
        // For listIds 50 and 64 every query sets hasMore on its params; other lists keep the value
        // FeedListParams was built with.
        if (this.listId == 50 || this.listId == 64) {
            feedListParams.hasMore = true;
        }
    }

    /**
     * When false, a refresh that brings items neither shows the source tip nor updates
     * lastLoadTime.
     */
    public boolean shouldSaveCursor() {
        return true;
    }

    /**
     * Resets the badge fields after a refresh and schedules the feed tip, at once when immediately
     * is true and otherwise after the tip interval. minTime becomes the newest item's group id,
     * which startFetch sends to FeedBadgeThread.
     */
    public void onEmptyChange(boolean immediately) {
        if (PatchProxy.isSupport(new Object[]{new Byte(immediately ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 1983,
                new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(immediately ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, 1983,
                    new Class[]{boolean.class}, void.class);
            return;
        }

        this.listData.minTime = getLatestItemTime();
        this.listData.sortType = 0;
        this.listData.message = "";
        scheduleTipRunnable(immediately);
    }

    private long getLatestItemTime() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                1984, new Class[]{}, long.class)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{}, this,
                    changeQuickRedirect, false, 1984,
                    new Class[]{}, long.class)).longValue();
        }

        // Takes the first item that is not type 5 even if its group id is 0, unlike
        // updateLatestTime; 0 when the list is null or holds no such item.
        if (this.feedItems != null) {
            for (FeedItem item : this.feedItems) {
                if ((item != null) && (5 != item.type)) {
                    return item.getGroupId();
                }
            }
        }
        return 0L;
    }

    @Override
    public FeedListFragment.FeedListAdapter createAdapter() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                1985, new Class[]{}, FeedListFragment.FeedListAdapter.class)) {
            return (FeedListFragment.FeedListAdapter) PatchProxy.accessDispatch(new Object[]{}, this,
                    changeQuickRedirect, false, 1985,
                    new Class[]{}, FeedListFragment.FeedListAdapter.class);
        }

        // The adapter gets the large title bar height and a stats tag built from categoryId, such
        // as bar_feed_2 for category 2.
        int titlebarHeight = getResources().getDimensionPixelSize(
                R.dimen.title_bar_height_large);
        String statsTag2 = "bar_feed_" + String.valueOf(this.categoryId);

        MultiPartFeedAdapter adapter = new MultiPartFeedAdapter(
                this.activity,
                false, this, this.shareHelper, getFeedTag(), false,
                titlebarHeight, "feed", statsTag2, true, 0);
        return adapter;

    }

    @Override
    public void onPrepareDetailIntent(Intent intent, FeedItem feedItem) {
        if (PatchProxy.isSupport(new Object[]{intent, feedItem}, this,
                changeQuickRedirect, false, 1986, new Class[]{
                        Intent.class, FeedItem.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{intent, feedItem}, this,
                    changeQuickRedirect, false, 1986,
                    new Class[]{Intent.class, FeedItem.class}, void.class);
            return;
        }

        super.onPrepareDetailIntent(intent, feedItem);

        IVideoPlayControlService videoPlayControlService = com.bytedance.ies.sm.ServiceLocator
                .getService(IVideoPlayControlService.class);

        if (videoPlayControlService == null) {
            return;
        }

        // The start position is added only when the service's tag is this very Essay instance,
        // compared by identity, and the video is playing.
        Object tag = videoPlayControlService.getTag();
        if ((tag instanceof Essay) && ((Essay) tag == feedItem.essay)) {
            if (videoPlayControlService.isPlaying()) {
                intent.putExtra("start_play_pos", videoPlayControlService.getCurrentPosition());
            }
        }

        // The mix extras are added to every detail intent, whether or not a video was playing.
        intent.putExtra("mix_type", this.mixType);
        intent.putExtra("mix_event", this.feedEventKey);
        intent.putExtra("action_statistics_string", "mix_feed_" + String.valueOf(this.mixType));
    }

    @Override
    public boolean hasMore() {
        // Always true, whatever listData.hasMore says.
        return true;
    }

    void startFetch(int unreadCount) {
        if (PatchProxy.isSupport(new Object[]{unreadCount}, this,
                changeQuickRedirect, false, 1987, new Class[]{int.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{unreadCount}, this,
                    changeQuickRedirect, false, 1987,
                    new Class[]{int.class}, void.class);
            return;
        }

        // The badge query uses listData.minTime as set by onEmptyChange; unreadCount travels with
        // the state and returns in handleMsg, where 1 means show the tip at once.
        FeedBadgeThread.BadgeState state = new FeedBadgeThread.BadgeState(this.listData.minTime, this.categoryId,
                this.categoryLevel);
        state.unreadCount = unreadCount;
        new FeedBadgeThread(this.activity.getApplicationContext(), this.uiHandler, state).start();
    }

    public String getFeedTag() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 1988,
                new Class[]{}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 1988,
                    new Class[]{}, String.class);
        }

        // Built on first use: the first channel whose type equals categoryId gives its extra plus
        // "_topbar", which is cached in feedEventKey. With no matching channel, null is stored and
        // returned.
        if (StringUtils.isEmpty(this.feedEventKey)) {
            String eventKey = null;
            int categoryId = this.categoryId;
            FragmentActivity context = getActivity();
            List<ChannelRecord> channels = CategoryManager.getInstance(context).getCategories();
            for (ChannelRecord channel : channels) {
                if (channel.type == categoryId) {
                    eventKey = channel.extra + "_topbar";
                    break;
                }
            }
            this.feedEventKey = eventKey;
            return eventKey;
        }

        return this.feedEventKey;
    }

    @Override
    public void onNotifyText(String label) {
        if (PatchProxy.isSupport(new Object[]{label}, this,
                changeQuickRedirect, false, 1989, new Class[]{String.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{label}, this,
                    changeQuickRedirect, false, 1989,
                    new Class[]{String.class}, void.class);
            return;
        }

        // The feed tag is the event key and the label the event label.
        reportStats(getFeedTag(), label);
    }

    public void reportStats(String key, String label) {
        if (PatchProxy.isSupport(new Object[]{key, label}, this,
                changeQuickRedirect, false, 1990, new Class[]{
                        String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{key, label}, this,
                    changeQuickRedirect, false, 1990,
                    new Class[]{String.class, String.class}, void.class);
            return;
        }

        AppLogProxy.getInstance().onEvent(getActivity(), key, label);
    }

    public void saveLastViewedItem() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect,
                false, 1991, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this,
                    changeQuickRedirect, false, 1991, new Class[]{},
                    void.class);
            return;
        }

        int listId = getListId();
        if (this.adapter != null) {
            // The centred item is written on a separate thread by FeedItemCacheThread, keyed by
            // listId; nothing is written when no item is centred.
            FeedItem item = (FeedItem) this.adapter.findCenterItem(this.listView);
            if (item != null) {
                new FeedItemCacheThread(this, listId, item).start();
            }
        }
    }

    @Override
    public int getDetailRequestCode() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                1992, new Class[]{}, int.class)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{}, this,
                    changeQuickRedirect, false, 1992,
                    new Class[]{}, Integer.TYPE)).intValue();
        }

        // Maps category id and level to a request code: ids 1, 2 and 65 use bases 200, 300 and
        // 400, and levels 4, 5, 6 and 3 add 1, 2, 3 and 4. Category 2 at level 5 gives 302; any
        // other pair keeps the superclass code.
        int requestCode = super.getDetailRequestCode();
        if (1 == this.categoryId) {
            if (3 == this.categoryLevel) {
                requestCode = 204;
            } else if (4 == this.categoryLevel) {
                requestCode = 201;
            } else if (5 == this.categoryLevel) {
                requestCode = 202;
            } else if (6 == this.categoryLevel) {
                requestCode = 203;
            }
        } else if (2 == this.categoryId) {
            if (3 == this.categoryLevel) {
                requestCode = 304;
            } else if (4 == this.categoryLevel) {
                requestCode = 301;
            } else if (5 == this.categoryLevel) {
                requestCode = 302;
            } else if (6 == this.categoryLevel) {
                requestCode = 303;
            }
        } else if (65 == this.categoryId) {
            if (3 == this.categoryLevel) {
                requestCode = 404;
            } else if (4 == this.categoryLevel) {
                requestCode = 401;
            } else if (5 == this.categoryLevel) {
                requestCode = 402;
            } else if (6 == this.categoryLevel) {
                requestCode = 403;
            }
        }

        return requestCode;
    }

    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false,
                1993, new Class[]{Message.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this,
                    changeQuickRedirect, false, 1993,
                    new Class[]{Message.class}, void.class);
            return;
        }

        // Only what=10 carrying a BadgeState is handled; other messages are ignored.
        switch (msg.what) {
            case 10:
                if (!(msg.obj instanceof FeedBadgeThread.BadgeState)) {
                    break;
                }
                FeedBadgeThread.BadgeState state = (FeedBadgeThread.BadgeState) msg.obj;
                // A badge with a positive count and non-empty tips overwrites sortType and
                // message; a result requested with unreadCount 1 also shows the tip immediately.
                if ((state.count > 0) && (!StringUtils.isEmpty(state.tips))) {
                    this.listData.sortType = state.count;
                    this.listData.message = state.tips;
                    if (1 == state.unreadCount) {
                        showCachedTip();
                    }
                }
                break;
        }
    }

    private void scheduleTipRunnable(boolean immediately) {
        if (PatchProxy.isSupport(new Object[]{new Byte(immediately ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false,
                1994, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(immediately ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, 1994, new Class[]{boolean.class}, void.class);
            return;
        }

        // Any pending tip runnable is removed before posting, so this call replaces the earlier
        // schedule instead of adding to it.
        this.uiHandler.removeCallbacks(this.feedTipRunnable);
        if (immediately) {
            this.uiHandler.post(this.feedTipRunnable);
        } else {
            this.uiHandler.postDelayed(this.feedTipRunnable, this.appData.getFeedTipRefreshInterval());
        }
    }

    final void showCachedTip() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                1995, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect,
                    false, 1995, new Class[]{}, void.class);
            return;
        }

        // Showing the tip restarts the interval that resumeVideo measures from lastLoadTime.
        showTip(this.listData.message);
        this.listData.lastLoadTime = System.currentTimeMillis();
    }

    @Override
    public void setUserVisibleHintCompat(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)},
                this, changeQuickRedirect, false, 1996,
                new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)},
                    this, changeQuickRedirect, false, 1996,
                    new Class[]{boolean.class}, void.class);
            return;
        }

        Logger.d("EssayBaseFragment",
                "setUserVisibleHintCompat called and visible is "
                        + visible);
        super.setUserVisibleHintCompat(visible);
        // Before the adapter and list exist, the change is only recorded in
        // pendingVisibilityUpdate.
        if ((this.adapter == null) || (this.listView == null)) {
            this.pendingVisibilityUpdate = true;
        } else if (visible) {
            this.adapter.onShow(this.listView);
        } else {
            this.adapter.onHide(this.listView);
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect,
                false, 1997, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this,
                    changeQuickRedirect, false, 1997,
                    new Class[]{Bundle.class}, void.class);
            return;
        }

        super.onSaveInstanceState(outState);
        if (Logger.debug()) {
            Logger.d("EssayBaseFragment",
                    "onSaveInstanceState category id is " + this.categoryId
                            + " level is " + this.categoryLevel);
        }
    }


    /**
     * Hides the tip and records it as shown, so onResume and onActivityCreated keep it hidden from
     * then on.
     */
    public synchronized void hideRefreshTip() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1998,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, 1998, new Class[0], Void.TYPE);
            return;
        }

        this.refreshTipLayout.setVisibility(View.GONE);
        this.appData.setHasShowRefreshTip(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(
                new Object[]{requestCode, resultCode, data}, this,
                changeQuickRedirect, false, 1999, new Class[]{
                        Integer.TYPE, Integer.TYPE, Intent.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data},
                    this, changeQuickRedirect, false, 1999,
                    new Class[]{Integer.TYPE, Integer.TYPE, Intent.class},
                    void.class);
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAccountRefresh(boolean isLogin, int type) {
        if (PatchProxy.isSupport(
                new Object[]{new Byte(isLogin ? (byte) 1 : (byte) 0), type}, this,
                changeQuickRedirect, false, 2000, new Class[]{
                        boolean.class, Integer.TYPE},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isLogin ? (byte) 1 : (byte) 0), type},
                    this, changeQuickRedirect, false, 2000,
                    new Class[]{boolean.class, Integer.TYPE},
                    void.class);
            return;
        }

        if (!isViewValid()) {
            return;
        }
        // On login the host is told, the first type-1001 item is removed and insertion stops. The
        // loop breaks right after the removal, so the list is not changed while it is still being
        // iterated.
        if (this.appStateManager.isLogin()) {

            if (feedHost != null) {
                feedHost.onLoginResult(true);
            }

            for (FeedItem item : feedItems) {
                if (item.type == 1001) {
                    feedItems.remove(item);
                    onDataChanged();
                    break;
                }
            }
            canInsertAd = false;
        }else {
            // On logout insertion is allowed again for the next network page.
            canInsertAd = true;
        }
    }

    @Override
    public void onRefresh(String eventType) {
        if(PatchProxy.isSupport(new Object[]{eventType}, this, changeQuickRedirect, false, 2001, new Class[]{String.class},
                Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{eventType}, this, changeQuickRedirect , false , 2001, new Class[]{String.class},
                    Void.TYPE);
            return;
        }

        // Every refresh event becomes a full pull-to-refresh that scrolls to the top.
        refreshList(true);
    }


    @Override
    public void onFeedShown() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2002,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, 2002, new Class[0], Void.TYPE);
            return;
        }

        Logger.d("EssayBaseFragment", "onSetAsPrimaryPage called");
        FragmentActivity hostActivity = getActivity();
        // A host activity that implements PrimaryPageListener is held weakly and told straight
        // away whether a load is running.
        if ((hostActivity instanceof PrimaryPageListener)) {
            PrimaryPageListener pageListener = (PrimaryPageListener) hostActivity;
            this.pageCallbackRef = new WeakReference<>(pageListener);
            pageListener.setLoading(this.loadInProgress);
        }

        registerChannelCallback();
        setUserVisibleHintCompat(true);
        StayTimeTracker.getInstance().trackTabStay(this.activity, this.mixType, getFeedTag(), true);
        // isPrimaryPage is set after tracking starts; onResume and onPause act on it.
        this.isPrimaryPage = true;
        if (isActive()) {
            // When active, showing the page asks for a full query if the cache TTL expired and
            // otherwise for one that loads only an empty list; a load already running defers it to
            // pendingRefresh.
            boolean expired = isRefreshTimeExpired();
            if (!this.loadInProgress) {
                requestFeed(!expired);
                this.pendingRefresh = false;
            } else {
                this.pendingRefresh = true;
            }
        }
    }


    @Override
    public void onFeedHidden() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2003,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, 2003, new Class[0], Void.TYPE);
            return;
        }

        Logger.d("EssayBaseFragment", "onUnsetAsPrimaryPage called");

        // Listeners are told the page is leaving and then released.
        if (this.pageCallbackRef != null) {
            PrimaryPageListener pageListener = this.pageCallbackRef.get();
            if (pageListener != null) {
                pageListener.setLoading(false);
            }
            this.pageCallbackRef.clear();
        }

        if (this.channelCallbackRef != null) {
            PageSelectionListener callback = this.channelCallbackRef.get();
            if (callback != null) {
                callback.onPageUnselected(getListId());
            }
            this.channelCallbackRef.clear();
        }

        setUserVisibleHintCompat(false);

        // Stay time and the leave timestamp are recorded only while active; isRefreshTimeExpired
        // measures from that timestamp.
        if (isActive()) {
            StayTimeTracker.getInstance()
                    .trackTabStay(this.activity, this.mixType, getFeedTag(), false);
        }
        this.isPrimaryPage = false;
        this.pendingRefresh = false;
        if (isActive()) {
            AppData.inst().setLastLeaveTimeStamp(this.currentChannelId, System.currentTimeMillis());
        }
    }

    public void registerChannelCallback() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2004,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, 2004, new Class[0], Void.TYPE);
            return;
        }

        FragmentActivity hostActivity = getActivity();
        int categoryId = getListId();
        // A listId of 0 skips the callback. A live reference is kept as it is, but onPageSelected
        // is sent on every call.
        if ((hostActivity instanceof PageSelectionListener) && (categoryId != 0)) {
            PageSelectionListener callback = (PageSelectionListener) hostActivity;
            if ((this.channelCallbackRef == null) || (this.channelCallbackRef.get() == null)) {
                this.channelCallbackRef = new WeakReference<>(callback);
            }
            callback.onPageSelected(categoryId);
        }
    }

    @Override
    public String getTopbarTag() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect,
                false, 2005, new Class[]{}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this,
                    changeQuickRedirect, false, 2005,
                    new Class[]{}, String.class);
        }

        return getFeedTag();
    }

    @Override
    public int getFeedId() {
        return this.mixType;
    }

    @Override
    public void onPrepared() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect,
                false, 2006, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect,
                    false, 2006, new Class[]{}, void.class);
            return;
        }

        // Playables are switched on here and off in onDetached, in both cases only once the
        // adapter and list exist.
        if ((this.adapter != null) && (this.listView != null)) {
            this.adapter.setPlayablesActive(true);
        }
    }

    @Override
    public void onDetached() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 2007,
                new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect,
                    false, 2007, new Class[]{}, void.class);
            return;
        }

        if ((this.adapter != null) && (this.listView != null)) {
            this.adapter.setPlayablesActive(false);
        }
    }

    @Override
    public void onDataChanged() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 2008,
                new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect,
                    false, 2008, new Class[]{}, void.class);
            return;
        }

        // The marker is checked before the adapter refreshes, so a marker left at either end is
        // gone before the list redraws.
        removeTopItem();
        super.onDataChanged();

        // The list is re-shown only while resumed and user-visible.
        if ((this.resumed) && (getUserVisibleHintCompat())) {
            onListShown();
        }
    }

    private void removeTopItem() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 2009,
                new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect,
                    false, 2009, new Class[]{}, void.class);
            return;
        }

        if ((this.topItemRef == null) || (this.topItemRef.get() == null) || (this.feedItems == null)) {
            return;
        }

        FeedItem topItem = this.topItemRef.get();
        // With edgeCount 1 and 10 items, the marker is removed at index 0 or 9 and kept at 1
        // through 8; an index of -1 means it is not in the list.
        int index = this.feedItems.indexOf(topItem);
        // the marker item is dropped when it would sit at either edge of the list
        if ((index < 0) || ((index >= this.edgeCount) && (index < this.feedItems.size() - this.edgeCount))) {
            return;
        }

        this.feedItems.remove(topItem);
    }

    final void onListShown() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 2010,
                new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect,
                    false, 2010, new Class[]{}, void.class);
            return;
        }
        if ((getUserVisibleHintCompat()) && (this.adapter != null)) {
            this.adapter.onShow(this.listView);
        }
    }

    @Override
    public void onEvent(BaseEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 2011,
                new Class[]{BaseEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect,
                    false, 2011, new Class[]{BaseEvent.class}, Void.TYPE);
            return;
        }

        // A FeedItemEvent removes the item locally before the event runs, then clears the
        // first-dislike flag.
        if ((event instanceof FeedItemEvent)) {
            removeItem(((FeedItemEvent) event).getFeedItem());
            event.execute(getActivity());
            AppData.inst().setFirstDislikeShow(false);
        } else if ((event instanceof EssayDialogPresenter)) {
            // An EssayDialogPresenter restarts autoplay before it runs.
            this.adapter.requestAutoPlay(this.listView);
            event.execute(getActivity());
        } else if ((event instanceof ReadRemindEvent) && (getUserVisibleHintCompat())) {
            notifyParentFragment();
            refreshList(true);

            event.execute(getActivity());

            reportStats("ac_read_remind_click",
                    "click");
        } else {
            // Any other event goes to the superclass, and a deferred refresh is dropped.
            super.onEvent(event);

            this.pendingRefresh = false;
        }
    }

    public void onTabVisibilityChanged(boolean visible) {
    }

    /**
     * These listener callbacks do nothing in this fragment.
     */
    @Override
    public void updateItem(FeedItem feedItem, int position, boolean isFavored) {

    }

    @Override
    public void onCommentSubmitted(FeedItem item) {
    }

    @Override
    public void openComments(FeedItem item) {

    }

}
