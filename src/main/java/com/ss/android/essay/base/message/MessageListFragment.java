/*
 * Abstract fragment that shows the items of a UserListManager data model in a ListView, with
 * optional pull-to-refresh, a footer for loading, "more" and retry, an empty view and a
 * short-lived notice bar. onCreateView finds the views. onActivityCreated then builds the model
 * and the adapter in setupList and registers itself as the model's listener. The model reports
 * back through onLoadStart, onResult and onLoadEnd. These copy the model's items into the shared
 * items list, reversed when isReversed is true, and update the spinner, footer and empty view.
 * Subclasses supply the layouts, the adapter, the model and the display order.
 */
package com.ss.android.essay.base.message;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.collection.WeakContainer;
import com.bytedance.ies.uikit.base.AbsFragment;
import com.bytedance.ies.uikit.base.LifeCycleMonitor;
import com.bytedance.ies.uikit.tracker.ListItemTracker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.tracker.EssayListItemTracker;
import com.ss.android.essay.base.widget.LoadStateController;
import com.ss.android.newmedia.app.MessageItemListenerHost;
import com.ss.android.newmedia.dialog.AppTipInfo;
import com.ss.android.newmedia.menu.ActionMenu;
import com.ss.android.newmedia.menu.ActionMenuItem;
import com.ss.android.sdk.app.SpipeData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * T is the row type and V the adapter. The adapter is built over the items list itself, so
 * refilling that list and calling notifyDataSetChanged is how new data reaches the screen.
 */
public abstract class MessageListFragment<T extends ListItem, V extends BaseAdapter> extends AbsFragment implements UserListManager.Listener, MessageItemListenerHost {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected ActionMenuItem buryAction;
    protected ListItemTracker itemTracker;
    protected AppData appData;
    protected V adapter;
    protected ActionMenuItem deleteAction;
    protected TextView footerText;
    protected TextView moreText;
    protected View rootView;
    protected SpipeData accountManager;
    protected View footerView;
    protected UserListManager<T> dataModel;
    /**
     * Weakly held observers; onResult passes each non-null one the same arguments it received,
     * after the fragment's own views are updated.
     */
    protected WeakContainer<DataLoadListener> dataListeners = new WeakContainer<>();
    /**
     * The one list instance handed to the adapter; it is final so the adapter's reference never
     * goes stale, and refreshItems and reloadItems clear and refill it in place.
     */
    protected final List<T> items = new ArrayList<>();
    protected ListView listView;
    protected SwipeRefreshLayout refreshLayout;
    protected View emptyView;
    protected ImageView emptyImage;
    protected TextView addFriendButton;
    protected TextView loginButton;
    protected TextView notifyView;
    protected ActionMenu actionMenu;
    protected ActionMenuItem diggAction;
    protected boolean initialized = false;
    /**
     * When false, refreshLayout is never looked up and stays null, which is why every use of
     * refreshLayout checks for null first.
     */
    protected final boolean swipeRefreshEnabled;
    /**
     * Set from refreshData's silent flag and read by onResult to skip the "N new items" notice;
     * onResult resets it to false on every result, valid view or not.
     */
    protected boolean suppressHint = false;
    protected MessageListFragment<T, V>.RetryFooterHolder footerHolder;
    /**
     * Posted on notifyView by showNotifyFor and removed before each new post, so at most one hide
     * is pending at a time.
     */
    protected Runnable hideNotifyTask = new MessageLoadTask(this);

    public MessageListFragment(boolean swipeRefreshEnabled) {
        this.swipeRefreshEnabled = swipeRefreshEnabled;
    }

    /**
     * When true, the model's items are shown in reverse order and the list is scrolled to its last
     * row.
     */
    public abstract boolean isReversed();

    /**
     * When true, refreshes and automatic loads run only while accountManager reports a login, and
     * the empty view offers the login button instead.
     */
    public boolean requiresLogin() {
        return true;
    }

    /**
     * Read once in onActivityCreated to decide whether the footer view is added to the list.
     */
    public boolean showsFooter() {
        return true;
    }

    public void onPageShown() {
    }

    public abstract V createAdapter(Context context, List<T> list);

    public abstract UserListManager<T> createDataModel(Context context);

    public abstract int getFooterLayoutId();

    public abstract int getLayoutId();

    public abstract void handleUpdate(String text);

    public abstract void loadData();

    /** Asks to delete the entry whose menu is open; lists that delete override it. */
    public void onPrepareList() {
    }

    public abstract void onLoadingChanged(boolean loading);

    /**
     * Called by refreshData after the busy check and before the network check, so it runs even
     * when no refresh is then started.
     */
    public abstract void prepareRefresh();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 2800, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 2800, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // Inflated without attaching, as Fragment.onCreateView requires; the container only
        // supplies layout parameters.
        View view = inflater.inflate(getLayoutId(), container, false);
        this.rootView = view;
        this.notifyView = (TextView) view.findViewById(R.id.notify_view);
        this.emptyView = view.findViewById(R.id.empty_view);
        this.emptyImage = (ImageView) view.findViewById(R.id.empty_view_image);
        this.addFriendButton = (TextView) view.findViewById(R.id.social_btn_update_addfriend);
        this.loginButton = (TextView) view.findViewById(R.id.social_btn_login);
        if (this.swipeRefreshEnabled) {
            this.refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        }
        this.listView = (ListView) view.findViewById(R.id.listview);
        // The footer gets the list as parent for its layout parameters but is not attached here;
        // onActivityCreated adds it when showsFooter() is true.
        View footer = inflater.inflate(getFooterLayoutId(), this.listView, false);
        this.footerText = (TextView) footer.findViewById(R.id.ss_text);
        this.moreText = (TextView) footer.findViewById(R.id.ss_more);
        // The holder wraps only the inner content view, so hiding it leaves the footer row in the
        // list while its loading, "more" and retry content is toggled.
        this.footerHolder = new RetryFooterHolder(footer.findViewById(R.id.ss_footer_content));
        this.footerView = footer;
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2801, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2801, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // setupList must run first: it creates dataModel, which updateViewState and addListener
        // both dereference.
        setupList();
        updateViewState();
        this.dataModel.addListener(this);
        if (showsFooter()) {
            // Added with null data and not selectable, so the footer row never counts as a
            // clickable item.
            this.listView.addFooterView(this.footerView, null, false);
        }
        // Runs after updateViewState, so even a paging load already under way shows no footer
        // until the next state update.
        this.footerHolder.hide();
    }

    public void setupList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2802, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2802, new Class[0], Void.TYPE);
            return;
        }
        FragmentActivity activity = getActivity();
        this.accountManager = SpipeData.getInstance();
        this.appData = AppData.inst();
        // Reuses a model created by an earlier call, so its items and load state outlast a
        // recreated view.
        if (this.dataModel == null) {
            this.dataModel = createDataModel(activity);
        }
        this.items.clear();
        // Fills items before the adapter exists; notify is false because adapter is still null at
        // this point.
        refreshItems(false, -1);
        this.adapter = createAdapter(activity, this.items);
        if (this.adapter instanceof AbsListView.RecyclerListener) {
            this.listView.setRecyclerListener((AbsListView.RecyclerListener) this.adapter);
        }
        if (this.adapter instanceof LifeCycleMonitor) {
            registerLifeCycleMonitor((LifeCycleMonitor) this.adapter);
        }
        this.listView.setAdapter(this.adapter);
        // Example: with 5 items the selection is row 4; with none, -1 is clamped to row 0.
        if (isReversed()) {
            int size = this.items.size() - 1;
            if (size < 0) {
                size = 0;
            }
            this.listView.setSelection(size);
        }
        if (this.refreshLayout != null) {
            this.refreshLayout.setColorSchemeColors(getResources().getColor(R.color.s4));
            // The spinner's end offset; the same value becomes the notice bar's top margin below.
            int dimensionPixelOffset = 0 + getResources().getDimensionPixelOffset(R.dimen.swipepefresh_progress_end);
            this.refreshLayout.setProgressViewOffset(false, 0, dimensionPixelOffset);
            if (this.notifyView != null) {
                // Keep the notify bar below the refresh indicator.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.notifyView.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.setMargins(0, dimensionPixelOffset, 0, 0);
                    this.notifyView.setLayoutParams(layoutParams);
                }
            }
            this.refreshLayout.setOnRefreshListener(new PullRefreshListener(this));
        }
        if (this.addFriendButton != null) {
            this.addFriendButton.setOnClickListener(new FollowClickListener(this));
        }
        if (this.loginButton != null) {
            this.loginButton.setOnClickListener(new LoginClickListener(this));
        }
        this.listView.setOnScrollListener(new ListScrollListener(this));
        setupActionMenu();
        Bundle arguments = getArguments();
        int cachedState;
        // With "use_cached_list" set, a non-negative model state redisplays the model's current
        // items and notifies the adapter. A missing argument, a false flag or a negative state
        // leaves the list as filled above.
        if (arguments != null && arguments.getBoolean("use_cached_list", false)) {
            cachedState = this.dataModel.getState();
        } else {
            cachedState = -1;
        }
        if (cachedState >= 0) {
            refreshItems(true, cachedState);
        }
    }

    /**
     * Asks for the next page once the last row is on screen. Example: 20 rows, first visible 15
     * and 5 visible gives 15 + 5 = 20, so tryLoadMore runs. A total of 1 or less, or an adapter
     * with no data, never triggers it.
     */
    public void loadMoreOnScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, 2803, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, 2803, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (totalItemCount > 1 && totalItemCount == firstVisibleItem + visibleItemCount && this.adapter.getCount() != 0) {
            tryLoadMore();
        }
    }

    /**
     * Builds the long-press action menu. The integer passed to each ActionMenuItem is its id;
     * digg, bury and repost are added in that order.
     */
    public void setupActionMenu() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2804, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2804, new Class[0], Void.TYPE);
            return;
        }
        this.actionMenu = new ActionMenu(getActivity());
        this.diggAction = new ActionMenuItem(1, getString(R.string.ss_action_digg), null);
        this.buryAction = new ActionMenuItem(2, getString(R.string.ss_action_bury), null);
        this.deleteAction = new ActionMenuItem(4, getString(R.string.ss_action_delete), null);
        ActionMenuItem repostAction = new ActionMenuItem(3, getString(R.string.ss_action_repost), null);
        this.actionMenu.addItem(this.diggAction);
        this.actionMenu.addItem(this.buryAction);
        this.actionMenu.addItem(repostAction);
        this.actionMenu.setOnItemClickListener(new StateChangeListener(this));
    }

    /**
     * Default false; onHiddenChanged consults it to decide whether becoming visible forces a full
     * refresh.
     */
    public boolean shouldRefreshOnShow(Context context) {
        return false;
    }

    public boolean isCacheEnabled() {
        return false;
    }

    /**
     * Acts only when the fragment becomes visible while resumed and the network is up. It
     * refreshes if the subclass asks for it, login allows it and no load is running. It then tries
     * an automatic load under the same login rule. Without a network nothing is requested.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2806, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2806, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (!hidden && isResumed()) {
            FragmentActivity activity = getActivity();
            if (activity != null && NetworkUtils.isNetworkAvailable(activity)) {
                if (shouldRefreshOnShow(activity) && (!requiresLogin() || this.accountManager.isLogin())) {
                    if (!this.dataModel.isLoading()) {
                        this.dataModel.refresh();
                    }
                }
                if (!requiresLogin() || this.accountManager.isLogin()) {
                    this.dataModel.tryAutoLoad();
                }
            }
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2807, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2807, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // A hidden fragment does not load on resume; onHiddenChanged covers the moment it is
        // shown.
        if (!isHidden() && (!requiresLogin() || this.accountManager.isLogin())) {
            this.dataModel.tryAutoLoad();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2808, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2808, new Class[0], Void.TYPE);
            return;
        }
        // Releases the tracker and drops the menu so neither is kept after destruction;
        // trackVisibleItems recreates the tracker lazily if needed.
        if (this.itemTracker != null) {
            this.itemTracker.release();
        }
        this.itemTracker = null;
        this.actionMenu = null;
        super.onDestroy();
    }

    /**
     * The model reports that a load began; only the spinner, footer and empty view are refreshed,
     * and only while isViewValid() is true.
     */
    @Override
    public void onLoadStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2809, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2809, new Class[0], Void.TYPE);
        } else if (isViewValid()) {
            updateViewState();
        }
    }

    /**
     * Applies a finished load. isEmpty records whether the list was empty before this result, so
     * the first page never shows an update count. Branches: an error over 0 shows the
     * unknown-error notice. A positive newCount scrolls to the newest end and may show "N new". A
     * negative count or changed data with 0 new only offers tipInfo to handleItemError. Nothing
     * new and nothing changed shows tipInfo or, for a non-empty list, the rest hint.
     */
    @Override
    public void onResult(boolean dataChanged, int error, int newCount, AppTipInfo tipInfo) {
        if (PatchProxy.isSupport(new Object[]{new Byte(dataChanged ? (byte) 1 : (byte) 0), new Integer(error), new Integer(newCount), tipInfo}, this, changeQuickRedirect, false, 2810, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, AppTipInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(dataChanged ? (byte) 1 : (byte) 0), new Integer(error), new Integer(newCount), tipInfo}, this, changeQuickRedirect, false, 2810, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, AppTipInfo.class}, Void.TYPE);
            return;
        }
        if (isViewValid()) {
            boolean isEmpty = this.items.isEmpty();
            if (dataChanged) {
                refreshItems(true, -1);
            }
            if (error > 0) {
                showNotify(getString(R.string.ss_error_unknown));
            } else if (newCount > 0) {
                if (isReversed()) {
                    int size = this.items.size() - 1;
                    if (size < 0) {
                        size = 0;
                    }
                    this.listView.setSelection(size);
                } else {
                    this.listView.setSelection(0);
                }
                // Example: 3 new items arriving into a non-empty list, with no silent refresh and
                // tipInfo not consumed, formats the update pattern with 3.
                if ((tipInfo == null || !handleItemError(tipInfo)) && !isEmpty && !this.suppressHint) {
                    showNotify(String.format(getString(R.string.ss_pattern_update), Integer.valueOf(newCount)));
                }
            } else if (newCount != 0 || dataChanged) {
                if (tipInfo != null) {
                    handleItemError(tipInfo);
                }
            } else if ((tipInfo == null || !handleItemError(tipInfo)) && !isEmpty) {
                showRestHint();
            }
            updateViewState();
        }
        // Reset and listener fan-out sit outside the isViewValid check, so observers hear every
        // result even when the view is gone.
        this.suppressHint = false;
        Iterator<DataLoadListener> iterator = this.dataListeners.iterator();
        while (iterator.hasNext()) {
            DataLoadListener dataLoadListener = iterator.next();
            if (dataLoadListener != null) {
                dataLoadListener.onDataChanged(dataChanged, error, newCount, tipInfo);
            }
        }
    }

    /**
     * After each load, updates the empty view and, while the fragment is resumed, visible and
     * allowed by login, asks the model for any further automatic load.
     */
    @Override
    public void onLoadEnd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2811, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2811, new Class[0], Void.TYPE);
            return;
        }
        if (isViewValid()) {
            updateEmptyView(this.dataModel.isLoading());
        }
        if (isResumed() && !isHidden() && (!requiresLogin() || this.accountManager.isLogin())) {
            this.dataModel.tryAutoLoad();
        }
    }

    /**
     * Copies the model's items into the shared list. When reversed, it reverses them and selects
     * the last row both before and after notifying the adapter. Example: 10 items give position 9,
     * and since 9 <= getCount() the selection is set again after notify. With no items, position
     * is -1, so row 0 is selected before notify and the second selection is skipped.
     */
    public void refreshItems(boolean notify, int position) {
        if (PatchProxy.isSupport(new Object[]{new Byte(notify ? (byte) 1 : (byte) 0), new Integer(position)}, this, changeQuickRedirect, false, 2812, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(notify ? (byte) 1 : (byte) 0), new Integer(position)}, this, changeQuickRedirect, false, 2812, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.items.clear();
        this.items.addAll(this.dataModel.getItems());
        boolean isReversed = isReversed();
        if (isReversed) {
            Collections.reverse(this.items);
            position = this.items.size() - 1;
            this.listView.setSelection(position >= 0 ? position : 0);
        }
        if (notify) {
            this.adapter.notifyDataSetChanged();
            if (isReversed && position >= 0 && position <= this.adapter.getCount()) {
                this.listView.setSelection(position);
            }
        }
    }

    /**
     * Performs the same copy and reversal as refreshItems, but sets the reversed selection only
     * once, before any adapter notification.
     */
    public void reloadItems(boolean notify) {
        if (PatchProxy.isSupport(new Object[]{new Byte(notify ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2813, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(notify ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2813, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.items.clear();
        this.items.addAll(this.dataModel.getItems());
        if (isReversed()) {
            Collections.reverse(this.items);
            int size = this.items.size() - 1;
            if (size < 0) {
                size = 0;
            }
            this.listView.setSelection(size);
        }
        if (notify) {
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Default returns false, so tipInfo is never treated as consumed and onResult falls through to
     * its own notices.
     */
    public boolean handleItemError(AppTipInfo tipInfo) {
        return false;
    }

    public void showRestHint() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2814, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2814, new Class[0], Void.TYPE);
        } else {
            showNotify(getString(R.string.ss_have_a_rest));
        }
    }

    /**
     * Maps model state to three display states. A refresh shows the spinner and hides the footer.
     * A paging load shows the footer's loading content. Idle stops the spinner and hides the
     * footer. The empty view and the onDataStateChanged hook follow in every case.
     */
    public void updateViewState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2815, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2815, new Class[0], Void.TYPE);
            return;
        }
        boolean isLoading = this.dataModel.isLoading();
        if (isLoading) {
            if (this.dataModel.isRefreshing()) {
                if (this.refreshLayout != null) {
                    this.refreshLayout.setRefreshing(true);
                }
                this.footerHolder.hide();
            } else {
                this.footerHolder.showLoading();
            }
        } else {
            if (this.refreshLayout != null) {
                this.refreshLayout.setRefreshing(false);
            }
            this.footerHolder.hide();
        }
        updateEmptyView(isLoading);
        onDataStateChanged(isLoading);
    }

    public void onDataStateChanged(boolean loading) {
    }

    /**
     * The three icon getters are overridable images for the empty view, chosen by updateEmptyView.
     */
    public int getNoUpdateIcon() {
        return R.drawable.social_error_tip_no_update;
    }

    public int getLoadingIcon() {
        return R.drawable.nologin_loading;
    }

    public int getNoNetworkIcon() {
        return R.drawable.social_error_tip_no_network;
    }

    /**
     * Values 8 and 0 are View.GONE and View.VISIBLE. The empty view is hidden while loading or
     * when items exist. For an empty list it picks one case: a missing required login shows the
     * loading icon with only the login button; no network shows the no-network icon with neither
     * button; otherwise the no-update icon with only the add-friend button. A null activity skips
     * the network test and lands in the last case.
     */
    public void updateEmptyView(boolean loading) {
        if (PatchProxy.isSupport(new Object[]{new Byte(loading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2816, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(loading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2816, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (isViewValid()) {
            if (loading) {
                this.emptyView.setVisibility(8);
            } else if (this.items.isEmpty()) {
                FragmentActivity activity = getActivity();
                // The login button only shows when a required login is missing.
                int loginVisibility = 8;
                int addFriendVisibility;
                if (requiresLogin() && !this.accountManager.isLogin()) {
                    this.emptyImage.setImageResource(getLoadingIcon());
                    addFriendVisibility = 8;
                    loginVisibility = 0;
                } else if (activity != null && !NetworkUtils.isNetworkAvailable(activity)) {
                    this.emptyImage.setImageResource(getNoNetworkIcon());
                    addFriendVisibility = 8;
                } else {
                    this.emptyImage.setImageResource(getNoUpdateIcon());
                    addFriendVisibility = 0;
                }
                if (this.loginButton != null) {
                    this.loginButton.setVisibility(loginVisibility);
                }
                if (this.addFriendButton != null) {
                    this.addFriendButton.setVisibility(addFriendVisibility);
                }
                this.emptyView.setVisibility(0);
            } else {
                this.emptyView.setVisibility(8);
            }
        }
    }

    /**
     * Invoked by the footer's retry and by paging on wifi; both go through the model's reload.
     */
    public void loadNextPage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2817, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2817, new Class[0], Void.TYPE);
        } else {
            this.dataModel.reload();
        }
    }

    /**
     * Hides the footer first, then pages only when idle and the model has more. Wifi loads at
     * once; another available network shows the "more" footer instead. No network, or no more
     * data, leaves the footer hidden.
     */
    public void tryLoadMore() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2818, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2818, new Class[0], Void.TYPE);
        } else if (!this.dataModel.isLoading()) {
            this.footerHolder.hide();
            if (this.dataModel.isHasMore()) {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    // Load automatically on wifi, otherwise offer a "more" footer.
                    if (NetworkUtils.isWifi(activity)) {
                        this.dataModel.reload();
                    } else if (NetworkUtils.isNetworkAvailable(activity)) {
                        this.footerHolder.showMore();
                    }
                }
            }
        }
    }

    /**
     * A user-visible refresh: passes silent = false, so a successful result may announce its
     * update count.
     */
    public void refresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2819, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2819, new Class[0], Void.TYPE);
        } else {
            refreshData(false);
        }
    }

    /**
     * Three outcomes stop the spinner that a pull gesture may have started and show a notice: a
     * load already running, no network, or a required login missing. Only the remaining case
     * stores the silent flag and calls the model's refresh.
     */
    public void refreshData(boolean silent) {
        if (PatchProxy.isSupport(new Object[]{new Byte(silent ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2820, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(silent ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2820, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (isViewValid()) {
            if (this.dataModel.isLoading()) {
                if (this.refreshLayout != null) {
                    this.refreshLayout.setRefreshing(false);
                }
                showNotify(getString(R.string.ss_hint_loading));
                return;
            }
            FragmentActivity activity = getActivity();
            prepareRefresh();
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                if (this.refreshLayout != null) {
                    this.refreshLayout.setRefreshing(false);
                }
                showNotify(getString(R.string.ss_error_no_connections));
            } else if (!requiresLogin() || this.accountManager.isLogin()) {
                this.suppressHint = silent;
                this.dataModel.refresh();
            } else {
                if (this.refreshLayout != null) {
                    this.refreshLayout.setRefreshing(false);
                }
                showNotify(getString(R.string.ss_hint_not_login));
            }
        }
    }

    /**
     * The tracker is created lazily on first use; with no activity yet, tracking of this range is
     * skipped.
     */
    @Override
    public void trackVisibleItems(int first, int last) {
        if (PatchProxy.isSupport(new Object[]{new Integer(first), new Integer(last)}, this, changeQuickRedirect, false, 2821, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(first), new Integer(last)}, this, changeQuickRedirect, false, 2821, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (this.itemTracker == null) {
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            this.itemTracker = new EssayListItemTracker(activity);
        }
        ListView listView = this.listView;
        if (listView != null) {
            this.itemTracker.track(listView, first, last);
        }
    }

    public void showNotify(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 2822, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 2822, new Class[]{String.class}, Void.TYPE);
        } else {
            // Default display time is 1500 ms.
            showNotifyFor(text, 1500);
        }
    }

    /**
     * Removing the pending hide first gives each notice its full duration. Example: a 1500 ms
     * notice at t=0 followed by another at t=1000 stays visible until t=2500. A null text, no
     * notice view or an invalid view shows nothing.
     */
    public void showNotifyFor(String text, long duration) {
        if (PatchProxy.isSupport(new Object[]{text, new Long(duration)}, this, changeQuickRedirect, false, 2823, new Class[]{String.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text, new Long(duration)}, this, changeQuickRedirect, false, 2823, new Class[]{String.class, Long.TYPE}, Void.TYPE);
        } else if (isViewValid() && this.notifyView != null && text != null) {
            onNotifyShow();
            this.notifyView.removeCallbacks(this.hideNotifyTask);
            this.notifyView.setText(text);
            this.notifyView.setVisibility(0);
            this.notifyView.postDelayed(this.hideNotifyTask, duration);
        }
    }

    public void onNotifyShow() {
    }

    /**
     * Sets the notice bar to GONE, and only while the fragment's view is valid.
     */
    void hideNotify() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2824, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2824, new Class[0], Void.TYPE);
        } else if (isViewValid()) {
            if (this.notifyView != null) {
                this.notifyView.setVisibility(8);
            }
        }
    }

    /**
     * Receives the raw arguments of onResult after the fragment has updated its own views.
     */
    public interface DataLoadListener {
        void onDataChanged(boolean dataChanged, int error, int newCount, AppTipInfo tipInfo);
    }

    /**
     * Footer controller whose retry action pages again through loadNextPage, which calls the
     * model's reload.
     */
    protected class RetryFooterHolder extends LoadStateController {
        public ChangeQuickRedirect changeQuickRedirect;

        public RetryFooterHolder(View view) {
            super(view);
        }

        @Override
        public void onRetry() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2799, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2799, new Class[0], Void.TYPE);
            } else {
                MessageListFragment.this.loadNextPage();
            }
        }
    }
}
