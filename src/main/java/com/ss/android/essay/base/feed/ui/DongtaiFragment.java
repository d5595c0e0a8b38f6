/*
 * Runs the moments feed tab: a login-gated feed list built on FeedItemCommentFragment. Whether to
 * reload on resume or when the tab is shown depends on login state, AppData's new-post flag and
 * whether items are already loaded. Pull-to-refresh requests carry FollowFansManager's last
 * refresh time as sortTime, and onRefreshTime writes the new time back. The fragment is registered
 * as a fans listener from onCreate to onDestroy, so items of removed users drop out. An anchor
 * item (feedData) is saved into listData and restored from it, is bound to the header widget, and
 * is reset when the account changes.
 */
package com.ss.android.essay.base.feed.ui;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.ies.sm.ServiceLocator;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.followfans.data.FollowFansManager;
import com.ss.android.essay.base.followfans.ui.FansUiListener;
import com.ss.android.essay.base.feed.adapter.multipart.actionbar.MultiPartFeedAdapter;
import com.ss.android.essay.base.main.FeedHost;
import com.ss.android.essay.basemodel.essay.app.FeedListParams;
import com.ss.android.essay.basemodel.essay.stat.StayTimeTracker;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.essay.baseview.feed.listener.PrimaryPageListener;
import com.ss.android.essay.baseview.feed.widget.FeedWidgetCallback;
import com.ss.android.essay.mi_videoplay.service.IVideoPlayControlService;

import java.util.Iterator;

/**
 * Moments feed tab.
 */
public class DongtaiFragment extends FeedItemCommentFragment implements FansUiListener {
	/**
	 * Obtained and registered in onCreate and unregistered in onDestroy, so it is non-null between
	 * those two calls.
	 */
	private FollowFansManager followFansManager;
	/**
	 * One-shot flag: the first successful cache load without new posts forces a network load. It
	 * is cleared only if that load could start (logged in and not hidden); otherwise a later cache
	 * load retries.
	 */
	private boolean needsInitialLoad2 = true;
	/**
	 * Set when loadData restores the anchor while not visible; setUserVisibleHintCompat consumes
	 * it.
	 */
	private boolean pendingRefresh2;

	private View emptyLayout;
	private View loginTipLayout;

	private FeedWidgetCallback feedHeaderWidget;
	/**
	 * Anchor item bound to the header widget and saved into listData; nulled when the account
	 * changes or logs out.
	 */
	private FeedItem feedData;
	/**
	 * User id seen at the last account check, used to detect a switch to another account; 0 while
	 * logged out.
	 */
	private long lastUserId;

	@Override
	public int getFeedId() {
		return 103;
	}

	@Override
	public FeedListAdapter createAdapter() {
		return isPositionChanged();
	}

	/**
	 * Builds the adapter with share type 63 and the large title bar height; preloading is switched
	 * on after construction.
	 */
	public MultiPartFeedAdapter isPositionChanged() {
		int topBarHeight = getResources()
				.getDimensionPixelSize(R.dimen.title_bar_height_large);
		shareHelper.setShareType(63);
		MultiPartFeedAdapter adapter = new MultiPartFeedAdapter(activity,
				false, this, shareHelper, getFeedTag(), false, topBarHeight,
				"feed", "", true, 0, true);
		adapter.preloadEnabled = true;
		return adapter;
	}

	@Override
	public boolean shouldRestorePosition() {
		return false;
	}

	@Override
	public boolean shouldRefreshOnResume() {
		// The flag is recomputed on every call, so the answer reflects the current login state and
		// item count.
		updateInitialLoadFlag();
		return needsInitialLoad;
	}

	@Override
	public View createHeaderView(LayoutInflater inflater) {
		return null;
	}

	@Override
	public int getLayoutId() {
		return R.layout.dongtai_layout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// onCreateView runs before onActivityCreated, so its debug log prints the values these
		// fields held before this assignment.
		categoryId = 3;
		categoryLevel = 8;
		
		//初始化界面状态
		if (!appStateManager.isLogin()) {
			loginTipLayout.setVisibility(View.VISIBLE);
			if (feedHeaderWidget != null) feedHeaderWidget.onClear();
		}

		final int feedId = getListId();
		// Writes the visible feed id only when the tab is visible and the stored id differs.
		if (getUserVisibleHintCompat() && appData.getCurrentVisibleFeedId() != feedId) {
			appData.setCurrentVisibleFeedId(feedId);
		}
		
		//刷新状态
		prepareRefresh(true);
		
		// Recorded so onAccountRefresh can tell whether a different account has logged in.
		lastUserId = appStateManager.getUserId();
	}
	
	@Override
	public void onPrepareAppend() {
		super.onPrepareAppend();
		scheduleGuideTip();
	}

	@Override
	public void resumeVideo() {
		// Logged out: does nothing. Logged in: recomputes the flag and, if not hidden, calls
		// loadOnResume, which may start a refresh.
		if (appStateManager.isLogin()) {
			updateInitialLoadFlag();
			if (! isHidden()) loadOnResume();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		followFansManager.removeFanListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		followFansManager = FollowFansManager.getInstance();
		followFansManager.addFanListener(this);
	}

	/**
	 * sortTime is set only for pull-to-refresh; load-more requests keep their params unchanged.
	 */
	@Override
	public void applyRequestFlags(FeedListParams param) {
		// 下拉刷新根据updatetime拉取
		if (refreshing)
			param.sortTime = followFansManager.getLastRefreshTime();
	}

	@Override
	public void onRefresh(String sourceStr) {
		// When logged out the toast is shown and super is never called, so no refresh starts.
		if (!appStateManager.isLogin()) {
			UIUtils.displayToast(getActivity(), R.string.login_first);
		} else {
			super.onRefresh(sourceStr);
		}
	}

	@Override
	public void onFeedLoaded(boolean success, FeedListParams param) {

		// Read before super.onFeedLoaded runs, so the anchor step below uses the value from before
		// that call.
		boolean refresh = refreshing;
		super.onFeedLoaded(success, param);

		// Three cases: a successful cache load with new posts notifies the parent and reloads; the
		// first successful cache load otherwise forces one network load; every other result,
		// including failures, clears the new-post flag and the parent's red dot.
		if (success && param != null && param.isCache
				&& AppData.inst().hasNewDongtai()) {
			notifyParentFragment();
			resumeVideo();
		} else if (success && param != null && param.isCache
				&& needsInitialLoad2) {
			if (appStateManager.isLogin() && (!isHidden())) {
				needsInitialLoad = true;
				loadOnResume();
				needsInitialLoad2 = false;
			}
		} else {
			//切换至最新朋友圈的tip
			Fragment fragment = this.getParentFragment();
			if (fragment != null && fragment instanceof FeedHost) {
				appData.setHasNewDongtai(false);
				((FeedHost) fragment).setKeepDongtaiLive(false);
				((FeedHost) fragment).updateDongtaiRedDot();
			}
		}
		
		// Only refresh loads move the anchor. A cache load rebinds the current feedData; a network
		// load takes param.feedItem.
		if(param != null && refresh) {
			if(param.isCache) {
				indexOfItem(feedData);
			} else {
				indexOfItem(param.feedItem);
			}
		}
	}

	@Override
	public void onRefreshTime(long updateTime) {
		followFansManager.updateRefreshTime(0 + updateTime, true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (Logger.debug()) {
			Logger.d("DongtaiFragment", "onCreateView category id is "
					+ categoryId + " level is " + categoryLevel);
		}
		View rootView = super.onCreateView(inflater, container,
				savedInstanceState);
		// findViewById returns null for a missing id, and setOnClickListener below would then
		// throw.
		emptyLayout = rootView.findViewById(R.id.dongtai_empty_layout);
		View recommendClickMe = rootView.findViewById(R.id.dongtai_click_me);
		View loginBtn = rootView.findViewById(R.id.friend_circle_login_btn);
		loginTipLayout = rootView.findViewById(R.id.login_tip_layout);

		recommendClickMe
				.setOnClickListener(new RecommendFollowingClickListener(this));
		loginBtn.setOnClickListener(new LoginClickListener(this));

		return rootView;
	}

	@Override
	public void onInitData() {
		listId = 63;
	}
	
	@Override
	public void updateEmptyState(boolean forceTimeout) {
		final boolean isLoading = loadInProgress;

		// Both the reference and its target may be null, and each is checked before use.
		if (pageCallbackRef != null) {
			final PrimaryPageListener listener = pageCallbackRef.get();
			if (listener != null) {
				listener.setLoading(isLoading);
				listener.onLoadStateChanged(getListId(), forceTimeout);
			}
		}
		if (!isLoading) {
			stopRefreshing();
			if (loadingView != null
					&& loadingView.getVisibility() == View.VISIBLE) {
				loadingView.setVisibility(View.GONE);
			}
			if (feedItems.isEmpty()) {
				if (forceTimeout) {
					emptyLayout.setVisibility(View.VISIBLE);
				} else {
					errorLayout.setVisibility(View.VISIBLE);
					errorTipView.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.ugc_tip_timeout, 0, 0);
				}
			}
		} else {
			emptyLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);
			if (feedItems.isEmpty()) {
				if (loadingView != null) {
					loadingView.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public void onUserRemoved(long userId) {
		removeItemsByUserId(userId);
	}

	/**
	 * A negative id, null list or empty list is a no-op. Example: items from users 5, 7 and 5,
	 * removing 5, leave one item and call onDataChanged once. The empty layout appears only if
	 * removal empties the list.
	 */
	private void removeItemsByUserId(long userId) {
		if (userId < 0 || feedItems == null || feedItems.isEmpty()) {
			return;
		}
		// Removal goes through the iterator so the list can change during the loop without
		// ConcurrentModificationException.
		Iterator<FeedItem> iterator = feedItems.iterator();
		boolean hasRemove = false;
		while (iterator.hasNext()) {
			FeedItem item = iterator.next();
			if (item != null && item.essay != null
					&& item.essay.mUserId == userId) {
				iterator.remove();
				hasRemove = true;
			}
		}
		if (hasRemove) {
			onDataChanged();
			if (feedItems.isEmpty()) {
				emptyLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onAccountRefresh(boolean login, int source) {
		super.onAccountRefresh(login, source);
		// Only login events are handled. The list and adapter are emptied first, then the current
		// login state decides the layouts.
		if (login) {
			feedItems.clear();
			adapter.clearItems();
			adapter.notifyDataSetChanged();
			if (appStateManager.isLogin()) {
				loginTipLayout.setVisibility(View.GONE);
				resumeVideo();
				// The same user keeps the anchor; a different id clears it and the header widget.
				if (lastUserId != appStateManager.getUserId()) {
					feedData = null;
					if (feedHeaderWidget != null) feedHeaderWidget.onClear();
				}
				lastUserId = appStateManager.getUserId();
			} else {
				emptyLayout.setVisibility(View.GONE);
				loginTipLayout.setVisibility(View.VISIBLE);
				lastUserId = 0l;
				feedData = null;
				if (feedHeaderWidget != null) feedHeaderWidget.onClear();
			}
		}
	}

	@Override
	public void updateInitialLoadFlag() {
		if (!appStateManager.isLogin()) {
			needsInitialLoad = false;
		} else if (appData.hasNewDongtai()) {
			needsInitialLoad = true;
		} else if (feedItems != null && feedItems.size() > 0) {
			needsInitialLoad = false;
		} else {
			needsInitialLoad = true;
		}
	}
	
	@Override
	public void loadOnResume() {
		boolean startedLoad = false;

		// Loads only when idle, flagged and visible. The flag is cleared so repeated calls do not
		// start a second refresh.
		if (!loadInProgress && needsInitialLoad && getUserVisibleHintCompat()) {
			shouldNotifyParent = false;
			refreshList(true);
			needsInitialLoad = false;
			startedLoad = true;
		}

		// When no load was started and the tab is not hidden, onFragmentVisible runs instead.
		if (!startedLoad && !isHidden()) {
			onFragmentVisible();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}

	@Override
	public String getFeedTag() {
		return "moment_topbar";
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Showing runs these steps, then onFeedShown repeats them when isActive() holds.
		super.onHiddenChanged(hidden);

		if (hidden) {
			onFeedHidden();
		} else {
			resumeVideo();
			scheduleGuideTip();
			
			final int feedId = getListId();
			appData.setCurrentVisibleFeedId(feedId);
			
			onFeedShown();
		}
	}

	@Override
	public void onFeedHidden() {
		super.onFeedHidden();
		if (isActive()) {
			// Hide reports false to the stay-time tracker; show reports true.
			prepareRefresh(false);
		}
	}

	@Override
	public void onFeedShown() {
		super.onFeedShown();
		if (isActive()) {
			resumeVideo();
			
			scheduleGuideTip();
			
			final int feedId = getListId();
			appData.setCurrentVisibleFeedId(feedId);
			
			prepareRefresh(true);
		}
	}

	private void prepareRefresh(boolean isRefresh) {
		int refreshSource = -1;
		StayTimeTracker.getInstance().trackTabStay(activity, refreshSource,
				getFeedTag(), isRefresh);
	}

	private void scheduleGuideTip() {
		// Does nothing when no video service is registered. The active region sets only its top,
		// to the title bar height; the other edges are 0.
		IVideoPlayControlService videoPlayService = ServiceLocator
				.getService(IVideoPlayControlService.class);
		if (null != videoPlayService) {
			int topOffset = getResources().getDimensionPixelSize(
					R.dimen.title_bar_height_large);

			Rect rect = new Rect();
			rect.left = 0;
			rect.top = topOffset;
			rect.right = 0;
			rect.bottom = 0;

			videoPlayService.setActiveRegion(rect);
		}
	}

	@Override
	public void loadMore() {
		// Only reports the load-more stats events; super.loadMore is not called.
		reportStats("loadmore", "moment_topbar_loadmore");
	}

	@Override
	public void loadData() {
		super.loadData();
		// The anchor is restored after super.loadData. When not visible, the restore waits until
		// setUserVisibleHintCompat runs.
		if(listData != null) {
			if(getUserVisibleHintCompat()) {
				indexOfItem(listData.getAnchor());
			} else {
				pendingRefresh2 = true;
			}
		}
	}

	@Override
	public void saveListState() {
		// The anchor is written into listData before super.saveListState runs.
		if(listData != null) {
			listData.setAnchor(feedData);
		}
		super.saveListState();
	}
	
	@Override
	public void setUserVisibleHintCompat(boolean isVisibleToUser) {
		super.setUserVisibleHintCompat(isVisibleToUser);
		// A pending restore runs once on the next call, whether the new hint is true or false.
		if(pendingRefresh2 && listData != null) {
			indexOfItem(listData.getAnchor());
			pendingRefresh2 = false;
		}
	}
	
	private void indexOfItem(FeedItem feedItem) {
		// Null is passed straight to the widget; without a header widget (createHeaderView makes
		// none) only the item is kept, as onActivityCreated does.
		feedData = feedItem;
		if (feedHeaderWidget != null) feedHeaderWidget.onBindData(feedData);
	}
}
