/*
 * Abstract base for a fragment that shows a list of feed items, manages a tip banner, removes
 * favorited items and opens the detail screen for a chosen item. onCreate registers the fragment
 * as a setting listener on AppData, and onDestroy removes it. onCreateView inflates the subclass
 * layout and looks up the optional notify view. onActivityCreated builds the result handler and
 * the digg and share helpers, reads the arguments, resets the load flags, then calls initData and
 * loadData. openDetail publishes feedItems to AppData under getListId() and starts DetailActivity
 * for a result; results for the known request codes are passed to handleActivityResult.
 */
package com.ss.android.essay.base.feed.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.detail.ui.DetailActivity;
import com.ss.android.essay.base.favorite.FavoriteManager;
import com.ss.android.essay.base.feed.adapter.FeedAdapter;
import com.ss.android.essay.base.feed.fetch.FeedResultHandler;
import com.ss.android.essay.base.fragment.BaseFragment;
import com.ss.android.essay.base.share.action.EssayShareHelper;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.essay.basemodel.essay.feed.data.FeedState;
import com.ss.android.essay.basemodel.essay.feed.listener.FeedLoadListener;
import com.ss.android.newmedia.dialog.AppTipInfo;
import com.ss.android.sdk.ItemType;
import com.ss.android.sdk.app.DiggBuryHelper;
import com.ss.android.sdk.app.SettingListener;
import com.ss.android.sdk.app.SpipeData;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFeedFragment extends BaseFragment
        implements FeedAdapter, FeedLoadListener, SettingListener {
    /**
     * Every method first asks PatchProxy whether a redirect is installed for its numeric id; if
     * one is, the call is dispatched there and the method body is skipped.
     */
    public static ChangeQuickRedirect changeRedirect;

    public Activity activity;

    /**
     * -1 means no pending scroll target; it is reset in onActivityCreated and again before each
     * handleActivityResult.
     */
    protected int scrollPosition = -1;
    protected String userName;
    /**
     * Read from the arguments with -1 as the fallback, and handed to the detail screen through
     * listData.maxTime.
     */
    protected long userId;
    public AppData appData;
    /**
     * While true, loadOnResume does not treat the list as empty and onActivityResult ignores
     * detail results.
     */
    protected boolean loadInProgress = false;
    /**
     * The value 50 marks a category feed, whose real id getListId derives from categoryId and
     * categoryLevel.
     */
    protected int listId;
    protected boolean refreshing;
    protected int categoryId;
    protected int categoryLevel;
    protected TextView notifyView;
    protected AppTipInfo notifyTip;
    /**
     * Incremented once per onActivityCreated.
     */
    protected int refreshCount;
    public List<FeedItem> feedItems = new ArrayList();
    protected DiggBuryHelper feedDataManager;
    /**
     * Index of the item most recently opened through openDetail.
     */
    protected int selectedPosition = -1;
    /**
     * A single reused snapshot: openDetail overwrites its fields and stores it in AppData for the
     * detail screen.
     */
    protected FeedState listData = new FeedState();
    protected SpipeData appStateManager;
    protected EssayShareHelper shareHelper;
    protected FeedResultHandler handler;
    /**
     * Removed from notifyView's queue before a new tip is shown and in onDestroyView.
     */
    protected Runnable hideNotifyRunnable = new FeedInitTask(this);
    private EssayShareHelper.ShareListener shareCallback = new ShareCallbackForItem(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeRedirect, false, 1837, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeRedirect, false, 1837, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // onInitData runs before appData and appStateManager are assigned, so an override still
        // sees both as null.
        onInitData();
        this.appData = AppData.inst();
        this.appStateManager = SpipeData.getInstance();
        // Paired with removeSettingListener in onDestroy.
        this.appData.addSettingListener(this);
    }

    public void onInitData() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeRedirect, false, 1838, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeRedirect, false, 1838, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // Inflated with attachToRoot false because the fragment manager attaches the view; the
        // layout need not contain empty_notify_view, which is why every notify method null-checks
        // notifyView.
        View localView = inflater.inflate(getLayoutId(), container, false);
        this.notifyView = ((TextView) localView.findViewById(R.id.empty_notify_view));
        if (null != this.notifyView) {
            this.notifyView.setOnClickListener(new TipsClickListener(this));
        }
        initViews(localView, inflater);
        return localView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeRedirect, false, 1839, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeRedirect, false, 1839, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // The activity is only taken here, so handler, feedDataManager and shareHelper stay null
        // until this runs; onDestroy null-checks handler for that reason.
        this.activity = getActivity();
        this.handler = new FeedResultHandler(this, this.activity);
        this.feedDataManager = new DiggBuryHelper(this.activity, this.appData, null, null);
        this.shareHelper = new EssayShareHelper(this.activity, this);
        this.shareHelper.setListener(this.shareCallback);
        Bundle bundle = getArguments();
        // With no arguments, categoryId and categoryLevel stay 0, userName null and userId 0; the
        // -1 fallback applies only when a bundle exists but lacks user_id.
        if (null != bundle) {
            this.categoryId = bundle.getInt("category_id");
            this.categoryLevel = bundle.getInt("category_level");
            this.userName = bundle.getString("user_name");
            this.userId = bundle.getLong("user_id", -1L);
        }
        this.refreshCount += 1;
        // Flags are cleared before initData and loadData so the first load starts from a clean
        // state.
        this.loadInProgress = false;
        this.refreshing = false;
        this.scrollPosition = -1;
        initData();
        loadData();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 1840, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 1840, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        if (shouldRefreshOnResume()) {
            loadOnResume();
        }
    }

    /**
     * Calls at most one hook: onEmptyData when nothing is loaded and no load is running, otherwise
     * onFragmentVisible if the fragment is not hidden.
     */
    public void loadOnResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 1841, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 1841, new Class[0], Void.TYPE);
            return;
        }
        boolean bool = false;
        if ((!this.loadInProgress) && (this.feedItems.isEmpty())) {
            bool = true;
            onEmptyData();
        }
        if ((!bool) && (!isHidden())) {
            onFragmentVisible();
        }
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 1842, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 1842, new Class[0], Void.TYPE);
            return;
        }
        if (null != this.notifyView) {
            // Drops a pending hide so it cannot run against a view that is being torn down.
            this.notifyView.removeCallbacks(this.hideNotifyRunnable);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 1843, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 1843, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        if (this.appData != null) {
            this.appData.removeSettingListener(this);
        }
        if (this.handler != null) {
            // A null token removes every queued callback and message, so no fetch result is
            // delivered after destroy.
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Category feeds (listId 50) get an id generated from categoryId and categoryLevel, giving
     * each category its own slot in AppData; any other listId is returned unchanged.
     */
    public int getListId() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 1844, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 1844, new Class[0], Integer.TYPE)).intValue();
        }
        int i = this.listId;
        if (50 == i) {
            return AppData.generateCategoryFeedId(this.categoryId, this.categoryLevel);
        }
        return i;
    }

    public void showNotifyTip() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 1845, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 1845, new Class[0], Void.TYPE);
            return;
        }
        if (!isViewValid()) {
            return;
        }
        if ((null == this.notifyView) || (this.notifyTip == null)) {
            return;
        }
        // displayDuration is in seconds and becomes milliseconds for the delay listener, e.g. 3
        // becomes 3000.
        long l = this.notifyTip.displayDuration * 1000L;
        this.notifyView.setText(this.notifyTip.displayInfo);
        Activity localActivity = getActivity();
        if (null != localActivity) {
            AppLogProxy.getInstance().onEvent(localActivity, "notify", "tips_show");
        }
        // Clearing the previous hide first keeps an earlier tip's timer from cutting the new one
        // short.
        this.notifyView.removeCallbacks(this.hideNotifyRunnable);
        this.notifyView.setVisibility(View.VISIBLE);
        Animation localAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.feed_notify_zoom_in);
        localAnimation.setAnimationListener(new AnimationDelayListener(this, l));
        this.notifyView.startAnimation(localAnimation);
    }

    public void showTip(String tip) {
        if (PatchProxy.isSupport(new Object[]{tip}, this, changeRedirect, false, 1846, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tip}, this, changeRedirect, false, 1846, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (!isViewValid()) {
            return;
        }
        if (notifyView == null) {
            return;
        }
        boolean isSameMsg = TextUtils.equals(tip, notifyView.getText());
        // Returning here when the same text is already visible avoids restarting the zoom-in
        // animation.
        if (isSameMsg && notifyView.getVisibility() == View.VISIBLE) {
            return;
        }
        notifyView.setText(tip);
        notifyView.setVisibility(View.VISIBLE);
        notifyView.removeCallbacks(hideNotifyRunnable);
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.feed_notify_zoom_in);
        animation.setAnimationListener(new AnimationPostListener(this));
        notifyView.startAnimation(animation);
    }

    public void hideNotify() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 1847, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 1847, new Class[0], Void.TYPE);
            return;
        }
        if ((!isViewValid()) || (null == this.notifyView)) {
            return;
        }
        // INVISIBLE rather than GONE keeps the view's space in the layout.
        this.notifyView.setVisibility(View.INVISIBLE);
    }

    public void onEmptyData() {
    }

    /**
     * Each non-null item with an essay is unfavorited locally (repin flag cleared, count
     * decremented) and removed from feedItems and FavoriteManager; the essays are then sent to
     * feedDataManager as one batch with action 5, followed by onDataChanged and a success toast.
     */
    public void deleteEssays(List<FeedItem> localList, ItemType paramItemType) {
        if (PatchProxy.isSupport(new Object[]{localList, paramItemType}, this, changeRedirect, false, 1848, new Class[]{List.class, ItemType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{localList, paramItemType}, this, changeRedirect, false, 1848, new Class[]{List.class, ItemType.class}, Void.TYPE);
            return;
        }
        int i = localList.size();
        ArrayList localArrayList = new ArrayList();
        for (int j = 0; j < i; ++j) {
            FeedItem localFeedItem = localList.get(j);
            if ((localFeedItem == null) || (localFeedItem.essay == null)) {
                continue;
            }
            Essay localEssay = localFeedItem.essay;
            localEssay.mUserRepin = false;
            --localEssay.mRepinCount;
            // Clamps the count at zero, so an essay with 0 repins goes to -1 and back to 0.
            if (localEssay.mRepinCount < 0) {
                localEssay.mRepinCount = 0;
            }
            localEssay.mDeleteFlag = 0;
            localArrayList.add(localEssay);
            this.feedItems.remove(localFeedItem);
            FavoriteManager.getInstance().removeFavorite(localEssay.mItemId);
        }
        // Runs even when nothing was collected, so the toast also appears for an empty or all-null
        // list.
        feedDataManager.dispatchActions(5, localArrayList);
        onDataChanged();
        UIUtils.displayToast(getActivity(), R.string.toast_delete_success, Gravity.CENTER);
    }

    /**
     * Gives up with a logged event when the list is null or empty or the item cannot be found.
     * Otherwise it records the position and the shared feedItems list in listData and stores it in
     * AppData under getListId() for DetailActivity to read.
     */
    @Override
    public void openDetail(FeedItem refItem, boolean viewComments) {
        if (PatchProxy.isSupport(new Object[]{refItem, new Byte((byte) (viewComments ? 1 : 0))}, this, changeRedirect, false, 1851, new Class[]{FeedItem.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{refItem, new Byte((byte) (viewComments ? 1 : 0))}, this, changeRedirect, false, 1851, new Class[]{FeedItem.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (this.feedItems == null || feedItems.isEmpty()) {
            if (feedItems == null) {
                AppLogProxy.getInstance().onEvent(getActivity(), "on_comment_click", "data_null");
            } else {
                AppLogProxy.getInstance().onEvent(getActivity(), "on_comment_click", "data_empty");
            }
            return;
        }

        int i = indexOfItem(refItem);
        // indexOfItem returns -1 on failure, which this range check catches and logs together with
        // the list size and the item's cache key.
        if (i < 0 || i >= feedItems.size()) {
            AppLogProxy.getInstance().onEvent(getActivity(), "on_comment_click", i + " " + feedItems.size());
            AppLogProxy.getInstance().onEvent(
                    activity,
                    "detail_not_enter",
                    "position_error:" + i + " " + feedItems.size() + " id:" + (refItem == null ? null : refItem.cacheKey));
            return;
        }

        this.selectedPosition = i;
        this.listData.unreadCount = i;
        this.listData.items = this.feedItems;
        this.listData.maxTime = this.userId;
        int feedId = getListId();
        this.appData.setListData(feedId, this.listData);
        Intent intent = new Intent(getActivity(), DetailActivity.class);
        // Ads pass their position as ad_index with get_detail_by_id set; other items pass it as
        // index.
        if (refItem.isAd()) {
            intent.putExtra("ad_index", i);
            intent.putExtra("get_detail_by_id", true);
        } else {
            intent.putExtra("index", i);
        }
        intent.putExtra("list_id", this.listId);
        intent.putExtra("feed_id", feedId);
        intent.putExtra("category_id", this.categoryId);
        intent.putExtra("category_level", this.categoryLevel);
        intent.putExtra("view_comments", viewComments);
        if (i >= 0 && i < feedItems.size()) {
            intent.putExtra("detail_id", Long.valueOf(feedItems.get(i).cacheKey));
        }
        onPrepareDetailIntent(intent, refItem);
        Fragment parentFragment = getParentFragment();
        // When nested, the parent fragment starts the activity, so the result arrives in the
        // parent's onActivityResult.
        if (parentFragment != null) {
            parentFragment.startActivityForResult(intent, getDetailRequestCode());
        } else {
            startActivityForResult(intent, getDetailRequestCode());
        }
    }

    /**
     * Returns the first position whose item is the same object or has an equal cacheKey, e.g. keys
     * [a, b, c] with ref key b give 1. It returns -1, with a logged reason, when the list is
     * empty, ref is null or its key is empty, or no item matches.
     */
    private int indexOfItem(FeedItem refItem) {
        if (PatchProxy.isSupport(new Object[]{refItem}, this, changeRedirect, false, 1852, new Class[]{FeedItem.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{refItem}, this, changeRedirect, false, 1852, new Class[]{FeedItem.class}, Integer.TYPE)).intValue();
        }
        if (feedItems == null || feedItems.isEmpty() || refItem == null || TextUtils.isEmpty(refItem.cacheKey)) {
            if (refItem == null) {
                AppLogProxy.getInstance().onEvent(getActivity(), "on_comment_click", "ref_null");
            } else {
                AppLogProxy.getInstance().onEvent(getActivity(), "on_comment_click", "ref_mid_empty");
            }
            return -1; // indicate fail
        }
        int i = 0;
        for (FeedItem item : feedItems) {
            if (item == refItem || TextUtils.equals(item.cacheKey, refItem.cacheKey)) {
                return i;
            }
            i ++;
        }
        AppLogProxy.getInstance().onEvent(getActivity(), "on_comment_click", "cannot_find");
        return -1; // indicate fail
    }

    /**
     * Hook for subclasses to add extras just before the detail activity starts; the default adds
     * nothing.
     */
    public void onPrepareDetailIntent(Intent detail_intent, FeedItem feedItem) {
    }

    public boolean isAutoRefresh() {
        return true;
    }

    /**
     * Detail request codes reach handleActivityResult only with RESULT_OK, non-null data, a live
     * view, no load in progress and a non-empty list. Any other code is passed to super only once
     * the view is valid and shareHelper exists.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeRedirect, false, 1853, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeRedirect, false, 1853, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        switch (requestCode) {
            case 100:
            case 201:
            case 202:
            case 203:
            case 204:
            case 301:
            case 302:
            case 303:
            case 304:
            case 401:
            case 402:
            case 403:
            case 404:
                if (resultCode == Activity.RESULT_OK && data != null &&
                        isViewValid() && !loadInProgress && feedItems != null && !feedItems.isEmpty()) {
                    scrollPosition = -1;
                    handleActivityResult(data);
                }
                break;
            default:
                if (isViewValid() && shareHelper != null) {
                    super.onActivityResult(requestCode, resultCode, data);
                }
                break;
        }
    }

    /**
     * An override must return a code listed in onActivityResult's switch, or detail results will
     * not reach handleActivityResult.
     */
    public int getDetailRequestCode() {
        return 100;
    }

    public boolean shouldRefreshOnResume() {
        return true;
    }

    public void onItemUpdated(FeedItem feedItem) {
    }

    /**
     * Receives the detail screen's result data once onActivityResult's checks pass.
     */
    public abstract void handleActivityResult(Intent intent);

    /**
     * Called from onCreateView after notifyView has been looked up.
     */
    public abstract void initViews(View contentView, LayoutInflater inflater);

    public abstract void onNotifyText(String notifyText);

    public abstract int getLayoutId();

    /**
     * Called after the arguments are read and just before loadData.
     */
    public abstract void initData();

    /**
     * Called after deleteEssays has changed feedItems.
     */
    public abstract void onDataChanged();

    public abstract boolean hasMore();

    /**
     * Called from loadOnResume when the list already has data or a load is running, and the
     * fragment is not hidden.
     */
    public abstract void onFragmentVisible();

    /**
     * The last step of onActivityCreated.
     */
    public abstract void loadData();
}
