/*
 * Runs a swipe-to-refresh feed list: loadData restores the list kept in appData, request methods
 * start a FeedQueryThread for newer items (refresh) or older items (load more), and onFeedLoaded
 * merges each result into feedItems. The flags refreshing and loadInProgress, the listData record
 * and the inherited refreshCount are set by the request methods and read by onFeedLoaded to decide
 * how to merge; only the response carrying the latest refreshCount is applied. A single
 * refresh-tip item marks where earlier-seen content begins. A tip task is rescheduled on handler3,
 * and badge answers reach handleMsg. Pause saves the list state and resume restores it.
 */
package com.ss.android.essay.base.feed.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.ies.sm.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.database.EssayDatabase;
import com.ss.android.essay.base.detail.DetailRecoder;
import com.ss.android.essay.base.preview.BaseEvent;
import com.ss.android.essay.base.preview.ReadRemindEvent;
import com.ss.android.essay.base.feed.adapter.multipart.actionbar.EssayRecyclerAdapter;
import com.ss.android.essay.base.feed.fetch.FeedBadgeThread;
import com.ss.android.essay.base.feed.fetch.FeedBadgeThread.BadgeState;
import com.ss.android.essay.base.feed.fetch.FeedQueryThread;
import com.ss.android.essay.base.main.FeedHost;
import com.ss.android.essay.base.main.widget.ParentRefreshCallback;
import com.ss.android.essay.basemodel.essay.app.FeedListParams;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.essay.baseview.feed.callback.FeedListener;
import com.ss.android.essay.baseview.feed.callback.PageSelectionListener;
import com.ss.android.essay.baseview.feed.callback.PrimaryPageListener;
import com.ss.android.essay.baseview.feed.adapter.FeedAdapter;
import com.ss.android.essay.baseview.feed.toast.ToastManager;
import com.ss.android.essay.baseview.feed.widget.EssayRecyclerView;
import com.ss.android.essay.baseview.feed.widget.FpsListView;
import com.ss.android.essay.baseview.feed.widget.LoadingView;
import com.ss.android.essay.mi_videoplay.service.IVideoPlayControlService;
import com.ss.android.newmedia.AppUtil;
import com.ss.android.newmedia.dialog.BannerItem;
import com.ss.android.sdk.app.AccountRefreshListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Methods that open with PatchProxy.isSupport(..., changeRedirect2, ..., index, ...) hand the call
 * to PatchProxy.accessDispatch when that check is true and return its result, skipping the body;
 * the comments below describe the body that runs otherwise. FeedQueryThread is given the inherited
 * handler, whereas FeedBadgeThread is given handler3, whose messages reach handleMsg.
 */
public class EssayBaseFragment extends BaseFeedFragment2 implements WeakHandler.IHandler, FeedListener, AccountRefreshListener {
    public static ChangeQuickRedirect changeRedirect2;
    /**
     * Static, so every instance in the process shares it: the first network refresh with items
     * while logged out inserts one type-1001 card and clears this flag, and onAccountRefresh sets
     * it back to true on logout.
     */
    public static boolean showLoginCard = true;
    /**
     * Static counter raised once per non-cache refresh that returned items; it is separate from
     * the inherited refreshCount, which tags requests.
     */
    public static int refreshCount2 = 0;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected View errorLayout;
    protected TextView errorTip;
    protected View errorButton;
    protected ImageView emptyList;
    protected View refreshTipLayout;
    protected View refreshTipClose;
    /**
     * Held weakly; insertRefreshTip creates a new tip item whenever the reference is null or
     * cleared, and removeRefreshTip finds the item in feedItems by indexOf.
     */
    private WeakReference<FeedItem> refreshTipItem;
    /**
     * removeRefreshTip drops the tip only at an index below this bound, so with 1 only a tip at
     * the very top of the list is removed on data change.
     */
    private int tipMaxPosition = 1;
    /**
     * Group-id bound used to place the refresh tip. insertRefreshTip negates it after placing the
     * tip, so later comparisons against positive ids stop matching; saveRefreshTime stores its
     * absolute value, or maxFeedTime when it is zero.
     */
    protected long lastRefreshTime;
    protected long requestTime;
    /**
     * Largest leading group id seen by updateLastTime; it only grows, and it is copied into
     * lastRefreshTime when an end-flagged batch arrives.
     */
    protected long maxFeedTime;
    /**
     * When true, resumeFeedLoad calls loadOnResume and clears it; updateFirstLoad sets it again
     * whenever feedItems is empty or its size differs from the adapter's content count.
     */
    protected boolean firstLoad = true;
    protected boolean isDataStale = false;
    protected int pageType;
    protected boolean pendingVisibleHint;
    protected WeakReference<PrimaryPageListener> primaryPageCallback;
    protected WeakReference<PageSelectionListener> pageCallback;
    protected LoadingView loadingView;
    public ScrollListener scrollListener2;
    /**
     * Wraps this fragment as its IHandler, so its messages go to handleMsg. It carries the tip
     * task and the badge thread's results, and onStop clears everything queued on it.
     */
    WeakHandler handler3 = new WeakHandler(this);
    public boolean tipEnabled = true;
    public boolean pendingReload = false;
    PopupWindow shareGuidePopup;

    /**
     * One shared runnable; postTipRunnable removes any queued copy before posting it again.
     */
    Runnable tipRefreshTask = new FeedTipTimerTask(this);
    private FpsListView.FpsListener fpsListener = new FeedFpsListener(this);

    @Override
    public void onInitData() {
        // Default list id. applyRequestFlags, filterDuplicates, resumeFeedLoad and onFeedLoaded
        // treat list 50 specially: forced hasMore, duplicate reports and the tip timer.
        this.listId = 50;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeRedirect2, false, 2065, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeRedirect2, false, 2065, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        } else {
            if (Logger.debug()) {
                Logger.d("EssayBaseFragment", "onCreateView category id is " + this.categoryId + " level is " + this.categoryLevel);
            }
            // super.onCreateView inflates the layout. findViewById returns null for an id the
            // layout lacks, and refreshTipLayout, errorButton and loadingView are null-checked
            // where they are used.
            View view = super.onCreateView(inflater, container, savedInstanceState);
            this.errorLayout = view.findViewById(R.id.list_error_layout);
            this.errorTip = (TextView) view.findViewById(R.id.list_error_tip);
            this.errorButton = view.findViewById(R.id.list_error_btn);
            this.emptyList = (ImageView) view.findViewById(R.id.empty_list);
            this.refreshTipLayout = view.findViewById(R.id.refresh_tip_layout);
            this.refreshTipClose = view.findViewById(R.id.refresh_tip_close);
            this.loadingView = (LoadingView) view.findViewById(R.id.loading_view);
            return view;
        }
    }

    @Override
    public EssayRecyclerView createRecyclerView(View view, LayoutInflater inflater) {
        if (PatchProxy.isSupport(new Object[]{view, inflater}, this, changeRedirect2, false, 2066, new Class[]{View.class, LayoutInflater.class}, EssayRecyclerView.class)) {
            return (EssayRecyclerView) PatchProxy.accessDispatch(new Object[]{view, inflater}, this, changeRedirect2, false, 2066, new Class[]{View.class, LayoutInflater.class}, EssayRecyclerView.class);
        } else {
            // swipeRefreshLayout is assigned here, not in onCreateView; refreshFeed and
            // requestFeed return without action while it is still null.
            this.swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
            this.swipeRefreshLayout.setColorSchemeColors(this.getResources().getColor(R.color.s4));
            EssayRecyclerView recyclerView = (EssayRecyclerView) view.findViewById(R.id.recycler_view);
            // Frame-rate tracking is switched on and reported to fpsListener.
            recyclerView.setFpsSwitch(true);
            recyclerView.setFpsListener(this.fpsListener);
            return recyclerView;
        }
    }

    public void stopRefreshing() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect2, false, 2067, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect2, false, 2067, new Class[0], Void.TYPE);
        } else {
            // Only hides the spinner; refreshing and loadInProgress are left for callers to reset.
            this.swipeRefreshLayout.setRefreshing(false);
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeRedirect2, false, 2068, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeRedirect2, false, 2068, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            if (Logger.debug()) {
                Logger.d("EssayBaseFragment", "onActivityCreated category id is " + this.categoryId + " level is " + this.categoryLevel);
            }
            super.onActivityCreated(savedInstanceState);
            if (this.errorButton != null) {
                this.errorButton.setOnClickListener(new FeedHeaderClickListener(this));
            }

            if (this.refreshTipLayout != null) {
                // Until appData records that the refresh tip was shown, FeedReloadTask is posted 6
                // s later on the inherited handler and the close button gets a listener. After
                // that the tip layout is hidden straight away.
                if (!this.appData.getHasShowRefreshTip()) {
                    this.handler.postDelayed(new FeedReloadTask(this), 6000L);
                    if (this.refreshTipClose != null) {
                        this.refreshTipClose.setOnClickListener(new FeedRetryClickListener(this));
                    }
                } else {
                    this.refreshTipLayout.setVisibility(View.GONE);
                }
            }
            // Registers for login changes, which arrive in onAccountRefresh.
            this.appStateManager.addAccountListener(this);
        }
    }

    @Override
    public void onListScrolled(RecyclerView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeRedirect2, false, 2069, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeRedirect2, false, 2069, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            super.onListScrolled(view, firstVisibleItem, visibleItemCount, totalItemCount);
            // The optional external listener is called after the base class has handled the
            // scroll.
            if (this.scrollListener2 != null) {
                this.scrollListener2.onScrolled(view);
            }

        }
    }


    public void updateRefreshOffset() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect2, false, 2070, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect2, false, 2070, new Class[0], Void.TYPE);
        } else {
            // The spinner travels from start to start plus the swipepefresh_progress_end
            // dimension, and notifyView's top margin is set to that end value. Example: offset 0
            // and a 64 px dimension give a 0..64 px range and a 64 px margin.
            int start = this.getRefreshOffset();
            int end = start + this.getResources().getDimensionPixelOffset(R.dimen.swipepefresh_progress_end);
            if (this.swipeRefreshLayout != null) {
                this.swipeRefreshLayout.setProgressViewOffset(false, start, end);
            }

            if (this.notifyView != null) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.notifyView.getLayoutParams();
                if (params != null) {
                    params.setMargins(0, end, 0, 0);
                    this.notifyView.setLayoutParams(params);
                }
            }

        }
    }

    /**
     * Hook for subclasses whose list sits below a header; this class adds no offset.
     */
    public int getRefreshOffset() {
        return 0;
    }

    @Override
    public void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect2, false, 2071, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect2, false, 2071, new Class[0], Void.TYPE);
        } else {
            super.initData();
            if (this.swipeRefreshLayout != null) {
                // The pull gesture is wired after super.initData, and FeedRefreshListener2 is
                // given this fragment.
                this.swipeRefreshLayout.setOnRefreshListener(new FeedRefreshListener2(this));
            }
        }
    }

    public void requestParentRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect2, false, 2072, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect2, false, 2072, new Class[0], Void.TYPE);
        } else if (this.getParentFragment() instanceof ParentRefreshCallback) {
            ((ParentRefreshCallback) this.getParentFragment()).refreshParent();
        }
    }

    @Override
    public void loadData() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect2, false, 2073, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect2, false, 2073, new Class[0], Void.TYPE);
        } else {
            // Restores from appData. Saved items are reused only when present and isRestoreEnabled
            // is true; otherwise a new empty list is used, so feedItems is not null after this
            // body runs.
            int id = this.getListId();
            this.listData = this.appData.getListData(id);
            this.lastRefreshTime = this.appData.getLastRefreshTime(id);
            if (this.listData.items != null && !this.listData.items.isEmpty() && this.isRestoreEnabled()) {
                this.feedItems = this.listData.items;
                // Seeds maxFeedTime from the restored items; with isEnd false, lastRefreshTime
                // keeps the loaded value.
                this.updateLastTime(this.feedItems, false);
                // unreadCount holds the top item's index written by saveListState. Index 0 becomes
                // -1 (no restore), and a saved -1 stays -1. Example: saved 7 gives scrollPosition
                // 7.
                this.scrollPosition = this.listData.unreadCount == 0 ? -1 : this.listData.unreadCount;
            } else {
                this.feedItems = new ArrayList();
            }

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.essay_recycler_fragment;
    }


    /**
     * Starts a refresh from the top. While a load runs it only shows a downloading tip. Otherwise
     * it sets refreshing and lets onEmptyData build and start the query, then notifies a FeedHost
     * parent and logs an event. isManual true shows the spinner and jumps to position 0; false
     * hides the spinner.
     */
    public void refreshFeed(boolean isManual) {
        if (PatchProxy.isSupport(new Object[]{isManual ? (byte) 1 : (byte) 0}, this, changeRedirect2, false, 2075, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{isManual ? (byte) 1 : (byte) 0}, this, changeRedirect2, false, 2075, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (this.swipeRefreshLayout != null) {
            // Any refresh dismisses the first-run tip and records it as shown.
            if (this.refreshTipLayout != null && this.refreshTipLayout.getVisibility() == View.VISIBLE) {
                this.hideRefreshTip();
            }

            if (this.loadInProgress) {
                if (this.isAdded()) {
                    this.showTip(this.getString(R.string.downloading_in_progress));
                }
            } else {
                if (isManual) {
                    if (!this.swipeRefreshLayout.isRefreshing()) {
                        this.swipeRefreshLayout.setRefreshing(true);
                    }
                    this.recyclerView.setSelection(0);
                } else {
                    this.swipeRefreshLayout.setRefreshing(false);
                }

                // refreshing must be set before onEmptyData, which reads it to choose a
                // newer-items request instead of a load-more.
                this.refreshing = true;
                this.onEmptyData();
                if (this.getParentFragment() instanceof FeedHost) {
                    ((FeedHost) this.getParentFragment()).refreshParent();
                }

                // Event label by categoryLevel: levels 3, 4, 5 and 6 map to the four labels below,
                // and other levels send nothing. getCategoryName returns "bar" in this class, so
                // the level-6 label is sent only by subclasses that return another name.
                if (3 == this.categoryLevel) {
                    this.onNotifyText("hesitate_refresh_pulldown");
                } else if (4 == this.categoryLevel) {
                    this.onNotifyText("new_refresh_pulldown");
                } else if (5 == this.categoryLevel) {
                    this.onNotifyText("hot_refresh_pulldown");
                } else if (6 == this.categoryLevel && !this.getCategoryName().equals("bar")) {
                    this.onNotifyText("recommend_refresh_pulldown");
                }

                this.pendingReload = true;
            }

        }
    }

    /**
     * Refresh that builds the query itself rather than through onEmptyData. Here isManual false
     * shows the spinner and true hides it. A manual call, or one without network, passes
     * allowEmptyResult true in the slot onEmptyData fills with needOffline.
     */
    public void requestFeed(boolean isManual) {
        if (PatchProxy.isSupport(new Object[]{isManual ? (byte) 1 : (byte) 0}, this, changeRedirect2, false, 2076, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{isManual ? (byte) 1 : (byte) 0}, this, changeRedirect2, false, 2076, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (this.swipeRefreshLayout != null) {
            if (this.refreshTipLayout != null && this.refreshTipLayout.getVisibility() == View.VISIBLE) {
                this.hideRefreshTip();
            }

            if (this.loadInProgress) {
                if (this.isAdded()) {
                    this.showTip(this.getString(R.string.downloading_in_progress));
                }
            } else {
                if (!isManual) {
                    if (!this.swipeRefreshLayout.isRefreshing()) {
                        this.swipeRefreshLayout.setRefreshing(true);
                    }
                } else {
                    this.swipeRefreshLayout.setRefreshing(false);
                }

                this.refreshing = true;
                this.errorLayout.setVisibility(View.GONE);
                boolean allowEmptyResult = false;
                if (this.feedItems.isEmpty()) {
                    this.refreshing = true;
                }

                // When the call is manual or there is no network, the request goes ahead only if
                // the list is empty and listData.hasMore is true. The no-connection toast appears
                // only for non-manual calls. Example: offline with 12 items stops here; offline
                // with 0 items and hasMore true goes on to query.
                if (isManual || !NetworkUtils.isNetworkAvailable(this.activity)) {
                    allowEmptyResult = true;
                    if (!this.feedItems.isEmpty() || this.feedItems.isEmpty() && !this.listData.hasMore) {
                        this.stopRefreshing();
                        this.refreshing = false;
                        if (!isManual && this.isAdded()) {
                            ToastManager.showStickyResource(this.getActivity(), 2, R.string.ss_error_no_connections);
                        }

                        return;
                    }
                }

                // loadInProgress is raised before updateEmptyState so the empty and error views
                // hide, and the loading view shows for an empty list.
                this.loadInProgress = true;
                this.updateEmptyState(false);
                long fromTime = 0L;
                // fromTime becomes the first non-zero group id from the top. Example: ids 0, 0,
                // 812, 790 give 812. An empty list or listData.error leaves 0.
                if (!this.feedItems.isEmpty() && !this.listData.error) {
                    int size = this.feedItems.size();

                    for (int i = 0; i < size; ++i) {
                        if (fromTime > 0L) {
                            break;
                        }

                        FeedItem item1 = this.feedItems.get(i);
                        fromTime = item1.getGroupId();
                    }
                }

                // Each request bumps refreshCount and carries the new value, so onFeedLoaded drops
                // any answer to an older request.
                ++this.refreshCount;
                // Page size is 20, or 30 on Wi-Fi when allowEmptyResult is false.
                int minLimit = 20;
                if (!allowEmptyResult && NetworkUtils.isWifi(this.activity)) {
                    minLimit = 30;
                }

                // toTime is 0 and the last flag false, whereas onEmptyData can pass a lower bound
                // and scrollTop.
                FeedListParams listParams = new FeedListParams(this.refreshCount, allowEmptyResult, this.listId, this.categoryId, this.categoryLevel, fromTime, 0L, minLimit, false);
                this.applyRequestFlags(listParams);
                (new FeedQueryThread(this.activity, this.handler, listParams)).start();
                this.requestTime = System.currentTimeMillis();
                this.pendingReload = true;
                this.onNotifyText("auto_refresh");
            }
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect2, false, 2077, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect2, false, 2077, new Class[0], Void.TYPE);
        } else {
            if (Logger.debug()) {
                Logger.d("EssayBaseFragment", "onPause category id is " + this.categoryId + " level is " + this.categoryLevel);
            }

            // The loading animation is stopped only when the view is visible, matching its restart
            // in onResume. List state is then saved, and the share guide popup is dismissed and
            // dropped so a new one is built next time.
            super.onPause();
            if (this.loadingView != null && this.loadingView.getVisibility() == View.VISIBLE) {
                this.loadingView.stopFrameAnimation();
            }

            this.saveListState();
            if (this.shareGuidePopup != null && this.shareGuidePopup.isShowing()) {
                this.shareGuidePopup.dismiss();
                this.shareGuidePopup = null;
            }

        }
    }

    /**
     * On a normal quit every saved list is wiped; otherwise the current items and top position are
     * written back to appData for loadData to restore. The last read item and the refresh time are
     * recorded in both cases.
     */
    public void saveListState() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect2, false, 2078, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect2, false, 2078, new Class[0], Void.TYPE);
        } else {
            if (this.appData.getIsNormalQuit()) {
                DetailRecoder.getInstance().appendEnterLog("EssayRecyclerBaseFragment pause and clean data");
                this.appData.cleanAllListData();
            } else if (this.listData != null && this.adapter != null) {
                int id = this.getListId();
                FeedItem item = this.adapter.findTopItem(this.recyclerView);
                // Stores the top item's index in unreadCount: -1 if it is not in the list, 0 when
                // there is no list. loadData turns this value back into scrollPosition.
                this.listData.unreadCount = this.feedItems != null ? this.feedItems.indexOf(item) : 0;
                this.listData.items = this.feedItems;
                this.listData.maxTime = this.userId;
                this.appData.setListData(id, this.listData);
            }

            this.recordReadState();
            this.saveRefreshTime();
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect2, false, 2079, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect2, false, 2079, new Class[0], Void.TYPE);
        } else {
            // Offsets are recomputed before super.onResume. The refresh tip shows again until
            // appData says it was shown, and resumeFeedLoad then decides whether to load, jump to
            // a saved position or restart the tip timer.
            this.updateRefreshOffset();
            if (Logger.debug()) {
                Logger.d("EssayBaseFragment", "onResume category id is " + this.categoryId + " level is " + this.categoryLevel);
            }

            if (this.refreshTipLayout != null) {
                this.refreshTipLayout.setVisibility(this.appData.getHasShowRefreshTip() ? View.GONE : View.VISIBLE);
            }

            super.onResume();
            if (this.loadingView != null && this.loadingView.getVisibility() == View.VISIBLE) {
                this.loadingView.startFrameAnimation();
            }

            this.resumeFeedLoad();
            this.notifyVisibility();
        }
    }

    public void resumeFeedLoad() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect2, false, 2080, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect2, false, 2080, new Class[0], Void.TYPE);
        } else {
            this.updateFirstLoad();
            // Loads only when firstLoad is set and the fragment is not hidden; a hidden fragment
            // keeps firstLoad true for a later resume.
            if (this.firstLoad && !this.isHidden()) {
                this.loadOnResume();
                this.firstLoad = false;
            } else if (this.pauseVideo()) {
                this.scrollToPendingPosition();
            }

            // For list 50 with items, the tip task is rescheduled for what is left of the interval
            // since listData.lastLoadTime. Example: a 60000 ms interval with 45000 ms already
            // passed gives 15000 ms. Once the interval has passed, the computed delay is negative.
            if (!this.feedItems.isEmpty() && this.listId == 50) {
                long interval = this.appData.getFeedTipRefreshInterval();
                long passTime = System.currentTimeMillis() - this.listData.lastLoadTime;
                interval -= passTime;
                this.handler3.postDelayed(this.tipRefreshTask, interval);
            }

        }
    }

    /**
     * Returns true when a saved scrollPosition of 0 or more exists and the top item's index in
     * feedItems differs from it. Without a saved position or an adapter it returns false. Example:
     * scrollPosition 7 with the top item at index 3 gives true.
     */
    private boolean pauseVideo() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect2, false, 2081, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeRedirect2, false, 2081, new Class[0], Boolean.TYPE);
        } else if (this.scrollPosition >= 0 && this.adapter != null) {
            FeedItem item = this.adapter.findTopItem(this.recyclerView);
            int pendingIndex = this.feedItems == null ? 0 : this.feedItems.indexOf(item);
            return pendingIndex != this.scrollPosition;
        } else {
            return false;
        }
    }

    /**
     * Subclasses return false so that loadData always starts from an empty list.
     */
    public boolean isRestoreEnabled() {
        return true;
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect2, false, 2082, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect2, false, 2082, new Class[0], Void.TYPE);
        } else {
            if (Logger.debug()) {
                Logger.d("EssayBaseFragment", "onStop category id is " + this.categoryId + " level is " + this.categoryLevel);
            }

            super.onStop();
            // Drops the tip task and any queued badge messages while stopped; resumeFeedLoad posts
            // the tip task again.
            if (this.handler3 != null) {
                this.handler3.removeCallbacksAndMessages((Object) null);
            }

        }
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect2, false, 2083, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect2, false, 2083, new Class[0], Void.TYPE);
        } else {
            if (Logger.debug()) {
                Logger.d("EssayBaseFragment", "onDestroyView category id is " + this.categoryId + " level is " + this.categoryLevel);
            }

            super.onDestroyView();
            // Leaving the view counts as having shown the refresh tip, so onActivityCreated hides
            // it on later views.
            if (!this.appData.getHasShowRefreshTip()) {
                this.appData.setHasShowRefreshTip(true);
            }

        }
    }

    /**
     * Only ever sets firstLoad to true: when feedItems is null or empty, or when its size differs
     * from adapter.getContentCount().
     */
    public void updateFirstLoad() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect2, false, 2084, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect2, false, 2084, new Class[0], Void.TYPE);
        } else if (this.feedItems != null && this.feedItems.size() > 0) {
            if (this.feedItems != null && this.feedItems.size() != this.adapter.getContentCount()) {
                this.firstLoad = true;
            }
        } else {
            this.firstLoad = true;
        }

    }

    @Override
    public boolean shouldRefreshOnResume() {
        // Returning true would make onFeedLoaded follow a cache result with a network request
        // through onEmptyData.
        return false;
    }

    /**
     * Syncs the loading and empty views with loadInProgress and passes the state to any
     * primary-page listener. noNeedReconnect selects the empty-list image: true for the plain
     * empty picture, false for the timeout one.
     */
    public void updateEmptyState(boolean noNeedReconnect) {
        if (PatchProxy.isSupport(new Object[]{noNeedReconnect ? (byte) 1 : (byte) 0}, this, changeRedirect2, false, 2085, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{noNeedReconnect ? (byte) 1 : (byte) 0}, this, changeRedirect2, false, 2085, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            if (this.primaryPageCallback != null) {
                PrimaryPageListener listener = this.primaryPageCallback.get();
                if (listener != null) {
                    listener.setLoading(this.loadInProgress);
                    listener.onLoadStateChanged(this.getListId(), noNeedReconnect);
                }
            }

            // When idle, the loading view and spinner go away, and the empty image shows only for
            // an empty list. While loading, the empty and error views hide, and the loading view
            // appears only if there is nothing to show yet.
            if (!this.loadInProgress) {
                if (this.loadingView != null && this.loadingView.getVisibility() == View.VISIBLE) {
                    this.loadingView.setVisibility(View.GONE);
                }

                this.stopRefreshing();
                if (this.feedItems.isEmpty()) {
                    this.emptyList.setVisibility(View.VISIBLE);
                    if (noNeedReconnect) {
                        this.emptyList.setImageResource(R.drawable.ugc_tip_empty_list);
                    } else {
                        this.emptyList.setImageResource(R.drawable.ugc_tip_timeout);
                    }
                } else {
                    this.emptyList.setVisibility(View.GONE);
                    this.errorLayout.setVisibility(View.GONE);
                }
            } else {
                this.emptyList.setVisibility(View.GONE);
                this.errorLayout.setVisibility(View.GONE);
                if (this.feedItems.isEmpty() && this.loadingView != null) {
                    this.loadingView.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    /**
     * Issues either a refresh (refreshing true) or a load-more request. It forces a refresh for an
     * empty list, makes the request offline when there is no network, and returns early when there
     * is nothing to fetch.
     */
    @Override
    public void onEmptyData() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect2, false, 2086, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect2, false, 2086, new Class[0], Void.TYPE);
        } else if (this.errorLayout != null) {
            this.errorLayout.setVisibility(8);
            // An empty list can only be refreshed, never extended, so refreshing is forced on.
            if (this.feedItems.isEmpty()) {
                this.refreshing = true;
            }

            long toTime = 0L;
            boolean needOffline;
            // No network: a refresh that has items, or nothing more to get, is abandoned with a
            // no-connection toast and the listener is told loading stopped. A load-more with no
            // more data returns silently. All other cases continue as offline requests.
            if (!NetworkUtils.isNetworkAvailable(this.activity)) {
                if (this.refreshing) {
                    if (!this.feedItems.isEmpty() || this.feedItems.isEmpty() && !this.listData.hasMore) {
                        this.stopRefreshing();
                        this.refreshing = false;
                        if (this.isAdded()) {
                            ToastManager.showStickyResource(this.getActivity(), 2, R.string.ss_error_no_connections);
                        }

                        if (this.primaryPageCallback != null) {
                            PrimaryPageListener listener = this.primaryPageCallback.get();
                            if (listener != null) {
                                listener.setLoading(false);
                                listener.onLoadStateChanged(this.getListId(), false);
                            }
                        }

                        return;
                    }
                } else if (!this.listData.hasMore) {
                    return;
                }

                needOffline = true;
            } else {
                // With network, a load-more is skipped only when listData.visible and
                // listData.hasMore are both false.
                if (!this.refreshing && !this.listData.visible && !this.listData.hasMore) {
                    return;
                }

                needOffline = false;
            }

            // Marked busy before the request, so refreshFeed and requestFeed refuse to start
            // another until onFeedLoaded clears the flag.
            this.loadInProgress = true;
            this.updateEmptyState(false);
            boolean scrollTop = false;
            long fromTime;
            int i;
            int size;
            // A refresh asks for items newer than the first non-zero group id (0 after an error or
            // on an empty list), and it sets scrollTop for an empty list.
            if (this.refreshing) {
                FeedItem item;
                if (!this.feedItems.isEmpty() && !this.listData.error) {
                    fromTime = 0L;
                    size = this.feedItems.size();

                    for (i = 0; i < size; ++i) {
                        if (fromTime > 0L) {
                            break;
                        }

                        item = this.feedItems.get(i);
                        fromTime = item.getGroupId();
                    }
                } else {
                    fromTime = 0L;
                }

                if (this.feedItems.isEmpty()) {
                    scrollTop = true;
                }
            } else {
                // loading more: query items older than the last one in the list
                fromTime = 0L;
                i = this.feedItems.size() - 1;

                // toTime takes the last non-zero group id, scanning from the bottom. Example: ids
                // 900, 850, 0 give 850.
                for (size = i; size >= 0; --size) {
                    if (toTime > 0L) {
                        break;
                    }

                    FeedItem item = this.feedItems.get(size);
                    toTime = item.getGroupId();
                }

                this.loadMore();
            }

            ++this.refreshCount;
            // Same sizing as requestFeed: 20 items, or 30 on Wi-Fi for a request that is not
            // offline.
            size = 20;
            if (!needOffline && NetworkUtils.isWifi(this.activity)) {
                size = 30;
            }

            // Both bounds go to the query: fromTime is set for a refresh and toTime for a
            // load-more, and the other stays 0.
            FeedListParams listParams = new FeedListParams(this.refreshCount, needOffline, this.listId, this.categoryId, this.categoryLevel, fromTime, toTime, size, scrollTop);
            this.applyRequestFlags(listParams);
            (new FeedQueryThread(this.activity, this.handler, listParams)).start();
        }
    }

    /**
     * Only logs the loadmore event, whose label is the category name with a suffix, e.g.
     * "bar_loadmore" in this class.
     */
    public void loadMore() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect2, false, 2087, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect2, false, 2087, new Class[0], Void.TYPE);
        } else {
            this.sendEvent("loadmore", this.getCategoryName() + "_loadmore");
        }
    }

    /**
     * Empty hook for subclasses. onFeedLoaded calls it with param.ads when errorCode is -301 and
     * the result has a sort time or belongs to a refresh.
     */
    public void onShowItems(List<BannerItem> list, int refreshType) {
    }

    /**
     * Applies one query result and clears loadInProgress. It ignores a result when the view is
     * gone, param is null, or the id is not the latest refreshCount. On failure it shows an error
     * tip and resets the flags. On success it merges param.essays into feedItems, places the
     * refresh tip, updates the listData flags and scrolls.
     */
    @Override
    public void onFeedLoaded(boolean success, FeedListParams param) {
        if (PatchProxy.isSupport(new Object[]{success ? (byte) 1 : (byte) 0, param}, this, changeRedirect2, false, 2088, new Class[]{Boolean.TYPE, FeedListParams.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{success ? (byte) 1 : (byte) 0, param}, this, changeRedirect2, false, 2088, new Class[]{Boolean.TYPE, FeedListParams.class}, Void.TYPE);
        } else if (this.isViewValid() && param != null && param.id == this.refreshCount) {
            this.loadInProgress = false;
            if (param.errorCode == -301 && (param.sortTime > 0L || this.refreshing)) {
                this.onShowItems(param.ads, param.refreshType);
            }

            if (!success) {
                // The error tip is suppressed only for channelIndex 19 when items are already
                // shown.
                if ((param.channelIndex != 19 || this.feedItems.size() <= 0) && this.isAdded()) {
                    this.showTip(this.getString(AppUtil.getErrorStringRes(param.channelIndex)));
                }

                if (this.refreshing) {
                    this.stopRefreshing();
                }

                this.refreshing = false;
                this.updateEmptyState(false);
            } else {
                int offset = -1;
                // onTimeUpdated and onRefreshEnd are subclass hooks; onRefreshEnd is skipped for
                // cache results.
                if (this.refreshing) {
                    this.onTimeUpdated(param.sortTime);
                    if (param != null && !param.isCache) {
                        this.onRefreshEnd();
                    }
                }

                List items = param.essays;
                offset = param.offset;
                boolean typeCheckPass = false;
                List filteredItems;
                if (this.refreshing) {
                    // A refresh replaces the list when it brings items and either has no sort time
                    // or is an end batch that is not a top batch. When the list is not replaced
                    // and still has items, the new items are deduplicated against it.
                    if (!items.isEmpty() && (param.sortTime <= 0L || !param.isTop && param.isEnd)) {
                        this.feedItems.clear();
                    }

                    if (!this.feedItems.isEmpty()) {
                        items = this.filterDuplicates((List) items, param.source);
                    }

                    // isTop and isEnd both mark the list as visible with more data. They differ
                    // only in listData.error: true for a top batch, false for an end batch.
                    if (items.size() > 0) {
                        if (param.isTop) {
                            this.listData.error = true;
                            this.listData.hasMore = true;
                            this.listData.visible = true;
                        } else if (param.isEnd) {
                            this.listData.visible = true;
                            this.listData.error = false;
                            this.listData.hasMore = true;
                        }

                        if (!param.isCache) {
                            ++refreshCount2;
                            // The login card's index is the batch size capped at 10. Example: 15
                            // items put it at index 10; 4 items append it at index 4. Because
                            // showLoginCard is then cleared, the card is not added again until a
                            // logout sets the flag back.
                            if (showLoginCard && !this.appStateManager.isLogin()) {
                                int pos = items.size();
                                if (pos > 9) {
                                    pos = 10;
                                }
                                items.add(pos, new FeedItem(1001));
                                showLoginCard = false;
                            }

                        }

                        // A cached batch going into an empty list places the tip by
                        // lastRefreshTime; a network batch that is not an end batch appends the
                        // tip after its items instead.
                        if (this.feedItems.isEmpty() && param.isCache) {
                            this.insertRefreshTip((List<FeedItem>) items, false);
                        }

                        if (!param.isCache && !param.isEnd) {
                            this.insertRefreshTip((List<FeedItem>) items, true);
                        }

                        // Cache results feed updateLastTime only while no maxFeedTime is known
                        // yet.
                        if (this.maxFeedTime == 0L || !param.isCache) {
                            this.updateLastTime(items, param.isEnd);
                        }

                        // filteredItems aliases feedItems here. Old items (except type 0) are
                        // appended to the new batch before feedItems is cleared, so clearing first
                        // would lose them. The combined list is added back to feedItems further
                        // down.
                        filteredItems = this.feedItems;

                        // keep the previously shown items after the new ones
                        for (Iterator previous = filteredItems.iterator(); previous.hasNext(); ) {
                            FeedItem remainItem = (FeedItem) previous.next();
                            if (remainItem != null && remainItem.type != 0) {
                                items.add(remainItem);
                            }
                        }

                        this.feedItems.clear();
                        this.notifyTip = param.extra;
                        if (param.extra != null) {
                            this.showNotifyTip();
                        }

                        // A network batch always runs afterFeedLoaded. When the source string is
                        // non-empty and tips are enabled, that string is first shown as a tip and
                        // lastLoadTime restarts the tip clock.
                        if (!param.isCache) {
                            String fetchSource = param.source;
                            if (!StringUtils.isEmpty(fetchSource) && this.isTipEnabled()) {
                                this.listData.lastLoadTime = System.currentTimeMillis();
                                this.showTip(fetchSource);
                            }

                            this.afterFeedLoaded();
                        }
                    } else if (param.isTop) {
                        if (this.isAdded()) {
                            this.showTip(this.getString(R.string.network_unavailable));
                        }

                        typeCheckPass = true;
                    } else {
                        this.notifyTip = param.extra;
                        if (param.extra == null) {
                            if (!StringUtils.isEmpty(param.source) && this.isTipEnabled()) {
                                this.listData.lastLoadTime = System.currentTimeMillis();
                                this.showTip(param.source);
                            }
                        } else {
                            this.showNotifyTip();
                        }
                    }
                } else {
                    // Load-more path: hasMore stays true only if the deduplicated batch is
                    // non-empty and flagged top or end. Example: 10 items that are all already
                    // shown leave 0, so hasMore becomes false (and visible too, unless it is a top
                    // batch), and onEmptyData stops requesting.
                    filteredItems = this.filterDuplicates((List) items, param.source);
                    boolean hasItems = !filteredItems.isEmpty();
                    boolean hasMore = hasItems && (param.isTop || param.isEnd);
                    if (hasItems && !param.isCache) {
                        this.insertRefreshTip(filteredItems, false);
                    }

                    this.listData.hasMore = hasMore;
                    if (!param.isTop) {
                        this.listData.visible = hasMore;
                    }

                    if (hasMore && param.isTop) {
                        this.listData.error = true;
                    }

                    // No position restore applies to a load-more.
                    offset = -1;
                    items = filteredItems;
                }

                if (!items.isEmpty()) {
                    this.feedItems.addAll(items);
                    this.onDataChanged();
                    boolean needScroll = false;
                    int adapterPosition;
                    // A refresh whose offset lies inside the list restores that item: its adapter
                    // position plus the header count is selected 10 ms later. Example: offset 5,
                    // adapter position 5 and 1 header select 6. Any other refresh scrolls to the
                    // top.
                    if (this.refreshing && offset > 0 && offset < this.feedItems.size()) {
                        int selectPosition = this.recyclerView.getHeaderViewsCount();
                        FeedItem scrollTimes = (FeedItem) this.feedItems.get(offset);
                        adapterPosition = this.adapter == null ? 0 : this.adapter.getPositionOf(scrollTimes);
                        if (this.shouldScrollToRestore()) {
                            adapterPosition += selectPosition;
                            needScroll = true;
                            if (this.isAdded()) {
                                this.showTip(this.getString(R.string.hint_position_restored));
                            }

                            this.handler.postDelayed(new FeedSelectPositionTask(this, adapterPosition), 10L);
                        }
                    }

                    if (this.refreshing && !needScroll) {
                        this.handler.postDelayed(new FeedScrollToTopTask(this), 10L);
                    }
                }

                // Only refreshes of list 50 reset the badge tip state; a cache result triggers an
                // immediate tip check.
                if (this.refreshing && this.listId == 50) {
                    this.resetTipState(param.isCache);
                }

                // refreshing is cleared here unless a cache result should be followed by a network
                // request; onEmptyData then keeps refreshing true for that request.
                if (this.refreshing) {
                    if (this.shouldRefreshOnResume() && param.isCache) {
                        this.onEmptyData();
                    } else {
                        this.refreshing = false;
                    }
                }

                // typeCheckPass is true only for an empty top batch; every other success shows the
                // plain empty-list image if the list is empty.
                this.updateEmptyState(!typeCheckPass);
            }
        }
    }

    /**
     * Puts the single refresh-tip item into list, first removing it from feedItems so it appears
     * once. With needRefreshTip true it goes at the end. With false it goes before the first item
     * whose non-zero group id is at most lastRefreshTime, or just after that item when its type is
     * 5. Returns true only when a new tip item had to be created; a null or empty list returns
     * false.
     */
    public boolean insertRefreshTip(List<FeedItem> list, boolean needRefreshTip) {
        if (PatchProxy.isSupport(new Object[]{list, needRefreshTip ? (byte) 1 : (byte) 0}, this, changeRedirect2, false, 2089, new Class[]{List.class, Boolean.TYPE}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{list, needRefreshTip ? (byte) 1 : (byte) 0}, this, changeRedirect2, false, 2089, new Class[]{List.class, Boolean.TYPE}, Boolean.TYPE);
        } else if (list != null && !list.isEmpty()) {
            boolean isInsert = false;
            if (this.refreshTipItem == null || this.refreshTipItem.get() == null) {
                isInsert = true;
                this.refreshTipItem = new WeakReference(new FeedItem(0, this.getListId()));
            }

            FeedItem item = this.refreshTipItem.get();
            if (!needRefreshTip) {
                int size = list.size();

                // place the tip before the first item not newer than the last refresh
                for (int i = 0; i < size; ++i) {
                    FeedItem tmpItem = list.get(i);
                    // Example: lastRefreshTime 1000 and ids 1200, 1100, 900 put the tip at index
                    // 2, and lastRefreshTime becomes -1000. If no id qualifies, nothing is
                    // inserted and the bound is unchanged.
                    if (tmpItem != null && tmpItem.getGroupId() != 0L && tmpItem.getGroupId() <= this.lastRefreshTime) {
                        if (item != null) {
                            this.feedItems.remove(item);
                            if (tmpItem.type == 5) {
                                list.add(i + 1, item);
                            } else {
                                list.add(i, item);
                            }
                        }

                        this.lastRefreshTime = -this.lastRefreshTime;
                        break;
                    }
                }
            } else if (item != null) {
                this.feedItems.remove(item);
                list.add(item);
            }

            return isInsert;
        } else {
            return false;
        }
    }

    /**
     * Takes the first item that is non-null, not type 5 and has a non-zero group id. Order
     * matters: lastRefreshTime gets the previous maxFeedTime before maxFeedTime can rise. Example:
     * maxFeedTime 1000, a first id of 1200 and isEnd true leave lastRefreshTime 1000 and
     * maxFeedTime 1200.
     */
    private void updateLastTime(List<FeedItem> items, boolean isEnd) {
        if (!PatchProxy.isSupport(new Object[]{items, isEnd ? (byte) 1 : (byte) 0}, this, changeRedirect2, false, 2090, new Class[]{List.class, Boolean.TYPE}, Void.TYPE)) {
            long timeStamp = 0L;
            Iterator iterator = items.iterator();

            while (iterator.hasNext()) {
                FeedItem item = (FeedItem) iterator.next();
                if (item != null && item.type != 5 && item.getGroupId() != 0L) {
                    timeStamp = item.getGroupId();
                    break;
                }
            }

            if (isEnd && this.maxFeedTime != 0L) {
                this.lastRefreshTime = this.maxFeedTime;
            }

            if (timeStamp > this.maxFeedTime) {
                this.maxFeedTime = timeStamp;
            }

        } else {
            PatchProxy.accessDispatch(new Object[]{items, isEnd ? (byte) 1 : (byte) 0}, this, changeRedirect2, false, 2090, new Class[]{List.class, Boolean.TYPE}, Void.TYPE);
        }
    }


    /**
     * Zero means no tip bound was set, so maxFeedTime is saved instead. Otherwise the absolute
     * value undoes the negation from insertRefreshTip. Example: -1000 is stored as 1000.
     */
    public void saveRefreshTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect2, false, 2091, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect2, false, 2091, new Class[0], Void.TYPE);
        } else {
            int id = this.getListId();
            if (this.lastRefreshTime == 0L) {
                this.appData.setLastRefreshTime(id, this.maxFeedTime);
            } else {
                this.appData.setLastRefreshTime(id, Math.abs(this.lastRefreshTime));
            }

        }
    }

    /**
     * appData.getCleanList supplies the kept items. For list 50, the size difference is logged as
     * a repetition event. Example: 20 received and 17 kept report 3, together with their group
     * ids.
     */
    public List<FeedItem> filterDuplicates(List<FeedItem> items, String fetchSource) {
        if (PatchProxy.isSupport(new Object[]{items, fetchSource}, this, changeRedirect2, false, 2092, new Class[]{List.class, String.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{items, fetchSource}, this, changeRedirect2, false, 2092, new Class[]{List.class, String.class}, List.class);
        } else {
            List result = this.appData.getCleanList(this.feedItems, items);
            if (this.listId == 50 && items != null && result != null && items.size() != 0) {
                int dupCount = items.size() - result.size();
                if (dupCount > 0) {
                    JSONObject obj = this.buildRepeatReport(items, result, fetchSource);
                    AppLogProxy.getInstance().onEvent(this.getActivity(), "repetition", String.valueOf(this.categoryId), dupCount, 0L, obj);
                }
            }

            return result;
        }
    }

    /**
     * Builds request_id and group_ids from the items in items but not in result; removeAll depends
     * on FeedItem equality. A JSONException is printed and the partly filled object is returned.
     */
    public JSONObject buildRepeatReport(List<FeedItem> items, List<FeedItem> result, String fetchSource) {
        if (PatchProxy.isSupport(new Object[]{items, result, fetchSource}, this, changeRedirect2, false, 2093, new Class[]{List.class, List.class, String.class}, JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{items, result, fetchSource}, this, changeRedirect2, false, 2093, new Class[]{List.class, List.class, String.class}, JSONObject.class);
        } else {
            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("request_id", fetchSource);
                JSONArray ids = new JSONArray();
                List duplicateItems = new ArrayList();
                duplicateItems.addAll(items);
                duplicateItems.removeAll(result);

                Iterator iterator = ((List) duplicateItems).iterator();

                while (iterator.hasNext()) {
                    FeedItem item = (FeedItem) iterator.next();
                    ids.put(item.essay.mGroupId);
                }

                jsonObject.put("group_ids", ids);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return jsonObject;
        }
    }

    public boolean shouldScrollToRestore() {
        return true;
    }

    /**
     * Called after each network refresh that brought items; subclasses can extend it.
     */
    public void afterFeedLoaded() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect2, false, 2094, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect2, false, 2094, new Class[0], Void.TYPE);
        } else {
            this.resumeVideo();
        }
    }

    /**
     * Schedules FeedHotCommentGuideTask on the inherited handler 600 ms later, only when both
     * appData checks return false.
     */
    private void resumeVideo() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect2, false, 2095, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect2, false, 2095, new Class[0], Void.TYPE);
        } else {
            if (!this.appData.isShareHotCommentGuideShowed() && !this.appData.isFirstDislikeShow()) {
                this.handler.postDelayed(new FeedHotCommentGuideTask(this), 600L);
            }

        }
    }

    /**
     * Shows the share comment guide popup anchored to the item after the first essay whose
     * mGodCommentList is non-empty. Returns false when the list is empty, no such essay exists,
     * the match is the last item, the anchor is off screen, or the view is no longer valid.
     */
    private boolean showShareCommentGuide() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect2, false, 2096, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeRedirect2, false, 2096, new Class[0], Boolean.TYPE);
        } else if (this.feedItems != null && !this.feedItems.isEmpty()) {
            int anchorIndex = 0;

            boolean hotComment;
            for (hotComment = false; anchorIndex < this.feedItems.size(); ++anchorIndex) {
                Essay essay = ((FeedItem) this.feedItems.get(anchorIndex)).essay;
                hotComment = essay != null && essay.mGodCommentList != null && essay.mGodCommentList.size() > 0;
                if (hotComment) {
                    break;
                }
            }

            // Example: a match at index 3 whose next item sits at adapter position 4, with 1
            // header, gives anchorPos 3; with positions 2..8 visible, child 1 is used.
            if (anchorIndex + 1 < this.feedItems.size()) {
                // The anchor position adds the header count and subtracts 2. getChildAt is used,
                // relative to the first visible position, only when it falls inside the visible range.
                int anchorPos = this.adapter.getPositionOf((FeedItem) this.feedItems.get(anchorIndex + 1)) + this.recyclerView.getHeaderViewsCount() - 2;
                int firstVisiblePos = this.recyclerView.getFirstVisiblePosition();
                int lastVisiblePos = this.recyclerView.getLastVisiblePosition();
                if (anchorPos >= firstVisiblePos && anchorPos <= lastVisiblePos) {
                    View anchorView = this.recyclerView.getChildAt(anchorPos - firstVisiblePos);
                    if (anchorView != null) {
                        Resources res = this.activity.getResources();
                        View view = LayoutInflater.from(this.activity).inflate(R.layout.popup_share_comment_guide, (ViewGroup) null);
                        // The popup wraps its content and can be dismissed by an outside touch; a
                        // click on its view runs FeedPopupDismissListener.
                        this.shareGuidePopup = new PopupWindow(view, -2, -2);
                        this.shareGuidePopup.setOutsideTouchable(true);
                        this.shareGuidePopup.setFocusable(true);
                        this.shareGuidePopup.setBackgroundDrawable(new BitmapDrawable(res, ""));
                        view.setOnClickListener(new FeedPopupDismissListener(this));
                        int[] location = new int[2];
                        anchorView.getLocationInWindow(location);
                        // y is the anchor's window y plus 32 dp minus 60 dp, which is 28 dp above
                        // the anchor's top. Example: y 500 px at density 2 gives 500 + 64 - 120 =
                        // 444.
                        int y = location[1] + (int) UIUtils.dip2Px(this.activity, 32.0F) - (int) UIUtils.dip2Px(this.activity, 60.0F);
                        if (this.isViewValid()) {
                            this.shareGuidePopup.showAtLocation(anchorView, 49, 0, y);
                            return true;
                        }
                    }

                    return false;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Empty hook; onFeedLoaded passes param.sortTime during a successful refresh.
     */
    public void onTimeUpdated(long refreshTime) {
    }

    public void onRefreshEnd() {
    }

    /**
     * Lists 50 and 64 always request with hasMore set on the parameters.
     */
    public void applyRequestFlags(FeedListParams listParams) {
        if (this.listId == 50 || this.listId == 64) {
            listParams.hasMore = true;
        }

    }

    /**
     * Reads the public tipEnabled flag; onFeedLoaded checks it before showing a source tip.
     */
    public boolean isTipEnabled() {
        return this.tipEnabled;
    }

    /**
     * Records the newest real item's group id as listData.minTime, clears any stored badge count
     * and message, and restarts the tip task: at once when noNewCheck is true, otherwise after the
     * full interval.
     */
    private void resetTipState(boolean noNewCheck) {
        if (PatchProxy.isSupport(new Object[]{noNewCheck ? (byte) 1 : (byte) 0}, this, changeRedirect2, false, 2097, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{noNewCheck ? (byte) 1 : (byte) 0}, this, changeRedirect2, false, 2097, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            this.listData.minTime = this.getFirstItemTime();
            this.listData.sortType = 0;
            this.listData.message = "";
            this.postTipRunnable(noNewCheck);
        }
    }

    /**
     * The first item that is non-null and not type 5 supplies the time; an empty or null list
     * gives 0.
     */
    private long getFirstItemTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect2, false, 2098, new Class[0], Long.TYPE)) {
            return (Long) PatchProxy.accessDispatch(new Object[0], this, changeRedirect2, false, 2098, new Class[0], Long.TYPE);
        } else {
            if (this.feedItems != null) {
                Iterator iterator = this.feedItems.iterator();

                while (iterator.hasNext()) {
                    FeedItem item = (FeedItem) iterator.next();
                    if (item != null && 5 != item.type) {
                        return item.getGroupId();
                    }
                }
            }

            return 0L;
        }
    }

    /**
     * Builds the adapter with the large title-bar height as top padding and an impression key of
     * "bar_feed_" plus categoryId, e.g. "bar_feed_2" for category 2.
     */
    @Override
    public FeedAdapter createAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect2, false, 2099, new Class[0], FeedAdapter.class)) {
            return (FeedAdapter) PatchProxy.accessDispatch(new Object[0], this, changeRedirect2, false, 2099, new Class[0], FeedAdapter.class);
        } else {
            int topPadding = this.getResources().getDimensionPixelSize(R.dimen.title_bar_height_large);
            String impressionKey = "bar_feed_" + String.valueOf(this.categoryId);
            return new EssayRecyclerAdapter(this.activity, false, this, this.shareHelper, this.getCategoryName(), false, topPadding, "feed", impressionKey, true, 0);
        }
    }

    /**
     * When the video service's tag is this same Essay object and the player is playing, its
     * current position goes into the detail intent as start_play_pos. A missing service or a
     * different tag adds nothing.
     */
    @Override
    public void onPrepareDetailIntent(Intent it, FeedItem feedItem) {
        if (PatchProxy.isSupport(new Object[]{it, feedItem}, this, changeRedirect2, false, 2100, new Class[]{Intent.class, FeedItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{it, feedItem}, this, changeRedirect2, false, 2100, new Class[]{Intent.class, FeedItem.class}, Void.TYPE);
        } else {
            super.onPrepareDetailIntent(it, feedItem);
            IVideoPlayControlService impl = ServiceLocator.getService(IVideoPlayControlService.class);
            if (impl != null) {
                Object obj = impl.getTag();
                if (obj instanceof Essay) {
                    Essay mEssay = (Essay) obj;
                    if (mEssay == feedItem.essay && impl.isPlaying()) {
                        it.putExtra("start_play_pos", impl.getCurrentPosition());
                    }
                }
            }

        }
    }

    /**
     * Reports more data every time, whatever listData.hasMore holds.
     */
    @Override
    public boolean hasMore() {
        return true;
    }

    /**
     * Starts FeedBadgeThread with listData.minTime, the category id and the level, and passes
     * handler3; handleMsg accepts message 10 carrying a BadgeState. The tip is shown at once only
     * when the returned state's unreadCount is 1.
     */
    void reportTipRequest(int unreadCount) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(unreadCount)}, this, changeRedirect2, false, 2101, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(unreadCount)}, this, changeRedirect2, false, 2101, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            BadgeState state = new BadgeState(this.listData.minTime, this.categoryId, this.categoryLevel);
            state.unreadCount = unreadCount;
            (new FeedBadgeThread(this.activity.getApplicationContext(), this.handler3, state)).start();
        }
    }

    /**
     * Default category label. It is used for events, the topbar tag and the adapter, and it gates
     * the level-6 refresh label.
     */
    public String getCategoryName() {
        return "bar";
    }

    @Override
    public void onNotifyText(String extraLabel) {
        if (PatchProxy.isSupport(new Object[]{extraLabel}, this, changeRedirect2, false, 2102, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{extraLabel}, this, changeRedirect2, false, 2102, new Class[]{String.class}, Void.TYPE);
        } else {
            this.sendEvent(this.getCategoryName(), extraLabel);
        }

    }

    public void sendEvent(String category, String label) {
        if (PatchProxy.isSupport(new Object[]{category, label}, this, changeRedirect2, false, 2103, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{category, label}, this, changeRedirect2, false, 2103, new Class[]{String.class, String.class}, Void.TYPE);
        } else {
            AppLogProxy.getInstance().onEvent(this.getActivity(), category, label);
        }
    }


    /**
     * Persists the top item's cacheKey as the last read entry for this list id. Nothing is written
     * without an adapter or a top item.
     */
    public void recordReadState() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect2, false, 2104, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect2, false, 2104, new Class[0], Void.TYPE);
        } else {
            int id = this.getListId();
            if (this.adapter != null) {
                FeedItem item = this.adapter.findTopItem(this.recyclerView);
                if (item != null) {
                    EssayDatabase.getInstance(this.activity).saveLastReadGroupId(id, item.cacheKey);
                }
            }
        }
    }


    /**
     * Only categoryId 1, 2 and 65 with levels 3 to 6 replace the base code. The hundreds digit
     * follows the category (2, 3, 4), and the last digit follows the level (4 gives 1, 5 gives 2,
     * 6 gives 3, 3 gives 4). Example: category 2, level 5 gives 302. Any other pair keeps the
     * value from super.
     */
    @Override
    public int getDetailRequestCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect2, false, 2105, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeRedirect2, false, 2105, new Class[0], Integer.TYPE);
        } else {
            int detailRequestCode = super.getDetailRequestCode();
            if (1 == this.categoryId) {
                if (3 == this.categoryLevel) {
                    detailRequestCode = 204;
                } else if (4 == this.categoryLevel) {
                    detailRequestCode = 201;
                } else if (5 == this.categoryLevel) {
                    detailRequestCode = 202;
                } else if (6 == this.categoryLevel) {
                    detailRequestCode = 203;
                }
            } else if (2 == this.categoryId) {
                if (3 == this.categoryLevel) {
                    detailRequestCode = 304;
                } else if (4 == this.categoryLevel) {
                    detailRequestCode = 301;
                } else if (5 == this.categoryLevel) {
                    detailRequestCode = 302;
                } else if (6 == this.categoryLevel) {
                    detailRequestCode = 303;
                }
            } else if (65 == this.categoryId) {
                if (3 == this.categoryLevel) {
                    detailRequestCode = 404;
                } else if (4 == this.categoryLevel) {
                    detailRequestCode = 401;
                } else if (5 == this.categoryLevel) {
                    detailRequestCode = 402;
                } else if (6 == this.categoryLevel) {
                    detailRequestCode = 403;
                }
            }

            return detailRequestCode;
        }
    }

    /**
     * Handles only message 10 carrying a BadgeState. A positive count with non-empty tip text is
     * stored in listData.sortType and message. It is shown at once only when the state's
     * unreadCount is 1.
     */
    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeRedirect2, false, 2106, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeRedirect2, false, 2106, new Class[]{Message.class}, Void.TYPE);
        } else {
            if (10 == msg.what && msg.obj instanceof BadgeState) {
                BadgeState state = (BadgeState) msg.obj;
                if (state.count > 0 && !StringUtils.isEmpty(state.tips)) {
                    this.listData.sortType = state.count;
                    this.listData.message = state.tips;
                    if (1 == state.unreadCount) {
                        this.showTipAndMark();
                    }
                }
            }

        }
    }

    /**
     * Any queued tip task is removed first, so a reschedule replaces it rather than adding a
     * second copy.
     */
    private void postTipRunnable(boolean immediateCheck) {
        if (PatchProxy.isSupport(new Object[]{immediateCheck ? (byte) 1 : (byte) 0}, this, changeRedirect2, false, 2107, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{immediateCheck ? (byte) 1 : (byte) 0}, this, changeRedirect2, false, 2107, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            this.handler3.removeCallbacks(this.tipRefreshTask);
            if (immediateCheck) {
                this.handler3.post(this.tipRefreshTask);
            } else {
                long interval = this.appData.getFeedTipRefreshInterval();
                this.handler3.postDelayed(this.tipRefreshTask, interval);
            }

        }
    }

    /**
     * Shows the stored badge message and restarts the clock that resumeFeedLoad measures from.
     */
    void showTipAndMark() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect2, false, 2108, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect2, false, 2108, new Class[0], Void.TYPE);
        } else {
            this.showTip(this.listData.message);
            this.listData.lastLoadTime = System.currentTimeMillis();
        }
    }

    /**
     * Forwards show or hide to the adapter. When the adapter or the list is not built yet,
     * pendingVisibleHint records that a hint arrived.
     */
    @Override
    public void setUserVisibleHintCompat(boolean isVisibleToUser) {
        if (PatchProxy.isSupport(new Object[]{isVisibleToUser ? (byte) 1 : (byte) 0}, this, changeRedirect2, false, 2109, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{isVisibleToUser ? (byte) 1 : (byte) 0}, this, changeRedirect2, false, 2109, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            Logger.d("EssayBaseFragment", "setUserVisibleHintCompat called and visible is " + isVisibleToUser);
            super.setUserVisibleHintCompat(isVisibleToUser);
            if (this.adapter != null && this.recyclerView != null) {
                if (isVisibleToUser) {
                    this.adapter.onShow(this.recyclerView);
                } else {
                    this.adapter.onHide(this.recyclerView);
                }
            } else {
                this.pendingVisibleHint = true;
            }

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, changeRedirect2, false, 2110, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeRedirect2, false, 2110, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onSaveInstanceState(outState);
            if (Logger.debug()) {
                Logger.d("EssayBaseFragment", "onSaveInstanceState category id is " + this.categoryId + " level is " + this.categoryLevel);
            }

        }
    }

    /**
     * Hides the tip and records it as shown, so onResume and onActivityCreated keep it hidden.
     * Callers null-check refreshTipLayout before calling.
     */
    public synchronized void hideRefreshTip() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect2, false, 2111, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect2, false, 2111, new Class[0], Void.TYPE);
        } else {
            this.refreshTipLayout.setVisibility(View.GONE);
            this.appData.setHasShowRefreshTip(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeRedirect2, false, 2112, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeRedirect2, false, 2112, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Runs only while the view is valid. On login, the first type-1001 card is removed and the
     * list is refreshed; the loop stops right after the removal, before the iterator advances
     * again. On logout, showLoginCard is set back to true for the next network refresh.
     */
    @Override
    public void onAccountRefresh(boolean isLogin, int type) {
        if (PatchProxy.isSupport(new Object[]{isLogin ? (byte) 1 : (byte) 0, type}, this, changeRedirect2, false, 2113, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{isLogin ? (byte) 1 : (byte) 0, type}, this, changeRedirect2, false, 2113, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (this.isViewValid()) {
            if (this.appStateManager.isLogin()) {
                Iterator iterator = this.feedItems.iterator();

                while (iterator.hasNext()) {
                    FeedItem item = (FeedItem) iterator.next();
                    if (item.type == 1001) {
                        this.feedItems.remove(item);
                        this.onDataChanged();
                        break;
                    }
                }
                showLoginCard = false;
            } else {
                showLoginCard = true;
            }

        }
    }

    /**
     * Every refresh request, whatever its source string, runs as a manual refreshFeed.
     */
    @Override
    public void onRefresh(String from) {
        if (PatchProxy.isSupport(new Object[]{from}, this, changeRedirect2, false, 2114, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{from}, this, changeRedirect2, false, 2114, new Class[]{String.class}, Void.TYPE);
        } else {
            this.refreshFeed(true);
        }
    }

    /**
     * On becoming the primary page, the activity, if it is a PrimaryPageListener, is kept weakly
     * and told the current loading state. The page is then registered and the adapter shown.
     */
    @Override
    public void onFeedShown() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect2, false, 2115, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect2, false, 2115, new Class[0], Void.TYPE);
        } else {
            Logger.d("EssayBaseFragment", "onSetAsPrimaryPage called");
            FragmentActivity activity = this.getActivity();
            if (activity instanceof PrimaryPageListener) {
                PrimaryPageListener listener = (PrimaryPageListener) activity;
                this.primaryPageCallback = new WeakReference(listener);
                listener.setLoading(this.loadInProgress);
            }

            this.registerPageCallback();
            this.setUserVisibleHintCompat(true);
        }
    }

    /**
     * Undoes onFeedShown: listeners are told that loading stopped and the page was unselected,
     * both weak references are cleared, and the adapter is hidden.
     */
    @Override
    public void onFeedHidden() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect2, false, 2116, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect2, false, 2116, new Class[0], Void.TYPE);
        } else {
            Logger.d("EssayBaseFragment", "onUnsetAsPrimaryPage called");
            if (this.primaryPageCallback != null) {
                PrimaryPageListener listener = this.primaryPageCallback.get();
                if (listener != null) {
                    listener.setLoading(false);
                }

                this.primaryPageCallback.clear();
            }

            if (this.pageCallback != null) {
                PageSelectionListener pageListener = this.pageCallback.get();
                if (pageListener != null) {
                    pageListener.onPageUnselected(this.getListId());
                }

                this.pageCallback.clear();
            }

            this.setUserVisibleHintCompat(false);
        }
    }

    /**
     * Needs an activity implementing PageSelectionListener and a non-zero list id. A live existing
     * reference is kept, and onPageSelected is called on every call.
     */
    public void registerPageCallback() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect2, false, 2117, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect2, false, 2117, new Class[0], Void.TYPE);
        } else {
            FragmentActivity activity = this.getActivity();
            int listId = this.getListId();
            if (activity instanceof PageSelectionListener && listId != 0) {
                PageSelectionListener listener = (PageSelectionListener) activity;
                if (this.pageCallback == null || this.pageCallback.get() == null) {
                    this.pageCallback = new WeakReference(listener);
                }

                listener.onPageSelected(listId);
            }

        }
    }

    @Override
    public String getTopbarTag() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect2, false, 2118, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeRedirect2, false, 2118, new Class[0], String.class);
        } else {
            return this.getCategoryName();
        }
    }

    @Override
    public int getFeedId() {
        return this.pageType;
    }

    /**
     * onPrepared and onDetached only toggle adapter visibility, and only once both the adapter and
     * the list exist.
     */
    @Override
    public void onPrepared() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect2, false, 2119, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect2, false, 2119, new Class[0], Void.TYPE);
        } else if (this.adapter != null && this.recyclerView != null) {
            this.adapter.onVisibilityChanged(true);
        }
    }

    @Override
    public void onDetached() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect2, false, 2120, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect2, false, 2120, new Class[0], Void.TYPE);
        } else if (this.adapter != null && this.recyclerView != null) {
            this.adapter.onVisibilityChanged(false);
        }
    }

    /**
     * Removes a tip left at the top before the base class updates the adapter, then calls
     * adapter.onShow if the page is visible.
     */
    @Override
    public void onDataChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect2, false, 2121, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect2, false, 2121, new Class[0], Void.TYPE);
        } else {
            this.removeRefreshTip();
            super.onDataChanged();
            this.notifyVisibility();
        }
    }

    /**
     * Example: with tipMaxPosition 1, a tip at index 0 is removed and one at index 4 stays.
     */
    private void removeRefreshTip() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect2, false, 2122, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect2, false, 2122, new Class[0], Void.TYPE);
        } else {
            if (this.refreshTipItem != null && this.refreshTipItem.get() != null && this.feedItems != null) {
                int position = this.feedItems.indexOf(this.refreshTipItem.get());
                if (position != -1 && position < this.tipMaxPosition) {
                    this.feedItems.remove(position);
                }
            }

        }
    }

    private void notifyVisibility() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect2, false, 2123, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect2, false, 2123, new Class[0], Void.TYPE);
        } else if (this.getUserVisibleHintCompat() && this.adapter != null) {
            this.adapter.onShow(this.recyclerView);
        }

    }

    /**
     * A ReadRemindEvent while visible refreshes the parent and the list, runs the event and logs
     * the click. Other events, or this one while hidden, go to the base class.
     */
    @Override
    public void onEvent(BaseEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeRedirect2, false, 2124, new Class[]{BaseEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeRedirect2, false, 2124, new Class[]{BaseEvent.class}, Void.TYPE);
        } else if (event instanceof ReadRemindEvent && this.getUserVisibleHintCompat()) {
            this.requestParentRefresh();
            this.refreshFeed(true);
            event.execute(this.getActivity());
            this.sendEvent("ac_read_remind_click", "click");
        } else {
            super.onEvent(event);
        }
    }

    /**
     * Set through scrollListener2 and called from onListScrolled after the base class's scroll
     * handling.
     */
    public interface ScrollListener {
        void onScrolled(RecyclerView recyclerView);
    }
}
