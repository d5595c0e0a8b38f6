/*
 * Abstract feed fragment that shows feedItems in a RecyclerView built by subclasses, loads more as
 * the user nears the end, and sends item actions to the detail, share and comment screens.
 * initData builds the adapter and layout manager and attaches FeedScrollListener, which feeds
 * RecyclerView callbacks into onScrollStateChange and onListScrolled; the stored scroll state then
 * gates onScrollPreload and checkLoadMore. openDetail saves the list into appData and records
 * selectedPosition, and handleActivityResult reads both back to pick a scrollPosition that
 * onFragmentVisible later applies through ScrollToPositionTask2. Between onStart and onStop the
 * fragment is subscribed to EventBus, whose events pause or resume video and open the share
 * dialog.
 */
package com.ss.android.essay.base.feed.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.bytedance.common.utility.Logger;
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
import com.ss.android.essay.base.feed.adapter.multipart.actionbar.EssayRecyclerAdapter;
import com.ss.android.essay.base.main.EssayTabActivity;
import com.ss.android.essay.base.share.action.ShareLauncher;
import com.ss.android.essay.base.share.base.moreaction.MoreActionDialog;
import com.ss.android.essay.base.share.comment.CommentShareFactory;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.essay.baseview.feed.adapter.FeedAdapter;
import com.ss.android.essay.baseview.feed.widget.EssayRecyclerView;
import com.ss.android.essay.mi_videoplay.service.IVideoPlayControlService;
import com.ss.android.sdk.data.CommentItem;

import de.greenrobot.event.EventBus;

public abstract class BaseFeedFragment2 extends BaseFeedFragment {
    protected EssayRecyclerView recyclerView;
    protected FeedAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;
    protected OnFeedScrollListener scrollCallback;
    protected ItemActionCallback feedDelegate;
    /**
     * Built at field initialisation with a reference to this fragment, but only attached to the
     * list in initData.
     */
    protected RecyclerView.OnScrollListener scrollListener = new FeedScrollListener(this);
    private MoreActionDialog shareDialog;
    /**
     * Read from AppData in onActivityCreated and compared against the adapter's reverse position
     * to decide when to preload; it is 0 until then.
     */
    private int preloadNum;
    /**
     * RecyclerView's onScrolled callback carries no state, so the last reported state is kept here
     * for onScrollPreload. Starting at idle means no load-more fires until a drag or fling is
     * reported.
     */
    private int scrollState = RecyclerView.SCROLL_STATE_IDLE;
    /**
     * Adapter position at which the last preload fired, so isItemInSection does not fire again
     * while the same item stays last visible.
     */
    private int lastSectionPosition;


    @Override
    public void initViews(View view, LayoutInflater inflater) {
        recyclerView = createRecyclerView(view, inflater);
    }

    public abstract EssayRecyclerView createRecyclerView(View view, LayoutInflater inflater);

    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // initData hands feedDelegate to an EssayRecyclerAdapter, so it is resolved before the
        // super call; any other host activity leaves it null.
        if (getActivity() instanceof EssayTabActivity) {
            feedDelegate = ((EssayTabActivity) getActivity()).getTabTipView();
        } else if (getActivity() instanceof ChannelActivity) {
            feedDelegate = ((ChannelActivity) getActivity()).getFeedFragment();
        }
        super.onActivityCreated(savedInstanceState);

        // The adapter is created in initData and must already exist here for addHeader to work.
        View header = createHeaderView(LayoutInflater.from(getContext()));
        if (header != null) {
            adapter.addHeader(header);
        }

        preloadNum = AppData.inst().getFeedPreLoadmoreNum();
    }

    public View createHeaderView(LayoutInflater inflater) {
        return null;
    }

    public void onPrepare() {

    }

    @Override
    public void initData() {
        onPrepare();
        // The adapter and layout manager are both created before anything is attached, and
        // onPrepare runs first so subclasses can set up state that createAdapter needs.
        adapter = createAdapter();
        layoutManager = createLayoutManager();
        if (adapter instanceof EssayRecyclerAdapter) {
            EssayRecyclerAdapter recyclerAdapter = (EssayRecyclerAdapter) adapter;
            recyclerAdapter.setFeedListener(feedDelegate);
            recyclerAdapter.setDisplayMode(getDisplayMode());
        }
        adapter.setRecyclerView(recyclerView);

        // The adapter is registered for lifecycle callbacks before it is bound to the list.
        registerLifeCycleMonitor(adapter);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(scrollListener);
    }

    public abstract FeedAdapter createAdapter();

    public int getDisplayMode() {
        return 0;
    }

    public void onScrollStateChange(RecyclerView view, int scrollState) {
        if (Logger.debug()) {
            Logger.d("scroll", "onScrollStateChanged called and scroll state is " + scrollState);
        }

        // Stored before dispatching so later onScrolled calls see the new state.
        this.scrollState = scrollState;
        dispatchScrollState(view, scrollState);
    }

    public void onListScrolled(RecyclerView view, int firstVisibleItem,
                               int visibleItemCount, int totalItemCount) {
        onScrollPreload(view, scrollState, firstVisibleItem, visibleItemCount, totalItemCount);
        if (feedDelegate != null) {
            feedDelegate.onDataChanged();
        }
    }


    public void dispatchScrollState(RecyclerView view, int scrollState) {
        if (scrollCallback != null) {
            scrollCallback.onScrollStateChanged(view, scrollState);
        }
        adapter.onScrollStateChanged(view, scrollState);
    }

    public void onScrollPreload(RecyclerView view, int scrollState, int firstVisibleItem,
                                int visibleItemCount, int totalItemCount) {
        // No preload while a load is running or before any items exist, and the adapter is not
        // told about the scroll in that case either.
        if (loadInProgress || feedItems == null || feedItems.isEmpty()) {
            return;
        }


        adapter.onScrolled(view, scrollState, firstVisibleItem, visibleItemCount, totalItemCount);

        // Example: firstVisibleItem 10 and visibleItemCount 5 give lastVisibleItem 14; with
        // totalItemCount 15, isBottomReached is true.
        int lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
        boolean isInPreLoadSection = isItemInSection(lastVisibleItem, preloadNum);
        boolean isBottomReached = (totalItemCount == firstVisibleItem + visibleItemCount);

        // load more once the bottom or the preload point is reached while scrolling
        if (totalItemCount > 1 && (isBottomReached || isInPreLoadSection)
                && scrollState != RecyclerView.SCROLL_STATE_IDLE) {
            checkLoadMore();
            // Only a preload hit records its position; reaching the bottom does not, so the bottom
            // can trigger checkLoadMore on every scrolled event.
            if (isInPreLoadSection && !isBottomReached) {
                this.lastSectionPosition = adapter.getItemPosition(lastVisibleItem);
            }
        }
        if (scrollCallback != null) {
            scrollCallback.onScrolled(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * True only when the adapter's reverse position of the item equals sectionIndex and its item
     * position differs from the one saved at the last preload.
     */
    public boolean isItemInSection(int itemPosition, int sectionIndex) {
        return lastSectionPosition != adapter.getItemPosition(itemPosition)
                && adapter.getReversePosition(itemPosition) == sectionIndex;
    }


    /**
     * onEmptyData runs when no load is in progress and the list is empty, listData reports an
     * error, or listData is visible while hasMore() is true.
     */
    public void checkLoadMore() {
        if (!loadInProgress && (feedItems.isEmpty()
                || listData.error || (!hasMore() || listData.visible) && hasMore())) {
            onEmptyData();
        }
    }

    public void onPullDownRefresh() {
        onNotifyText("refresh_pulldown");
    }

    @Override
    public void onDataChanged() {
        adapter.setData(feedItems);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFragmentVisible() {
        if (!isViewValid() || adapter == null) {
            return;
        }
        onDataChanged();

        scrollToPendingPosition();

    }

    public void scrollToPendingPosition() {
        // Turns an index into feedItems into an adapter position by adding the header count.
        // Example: scrollPosition 3, one header and getPositionOf returning 3 give 4, applied 10
        // ms later.
        if (scrollPosition >= 0) {
            if (feedItems != null && scrollPosition < feedItems.size() && adapter != null) {
                int headers = adapter.getHeaderCount();
                int realPostion = adapter.getPositionOf(feedItems.get(scrollPosition)) + headers;
                handler.postDelayed(new ScrollToPositionTask2(this, realPostion), 10);
            }
            // Cleared even when the index is out of range, so a pending scroll is tried only once.
            scrollPosition = -1;
        }
    }

    public void onPositionSelected(final int position) {

    }


    @Override
    public void handleActivityResult(Intent data) {
        int feedId = getListId();
        // Reloads the list saved by openDetail under the same list id, so edits made on the detail
        // screen are reflected here.
        if (shouldLoadListData()) {
            listData = appData.getListData(feedId);
        }
        if (listData != null) {
            feedItems = listData.items;
        }
        // A scroll is scheduled only when a detail screen was opened from this list and it
        // returned a different index; otherwise any pending scroll is dropped.
        int position = data.getIntExtra("index", -1);
        if (-1 != selectedPosition && selectedPosition != position) {
            selectedPosition = -1;
            scrollPosition = position;
        } else {
            scrollPosition = -1;
        }
        adapter.notifyDataSetChanged();
    }

    public boolean shouldLoadListData() {
        return true;
    }


    @Override
    public void onStop() {
        unbindChildViews();
        // Paired with the registration in onStart; child views are refreshed first.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    private void pauseVideo() {
        IVideoPlayControlService svr = com.bytedance.ies.sm.ServiceLocator.getService(IVideoPlayControlService.class);
        // Pauses only when the service exists and is playing.
        if (svr != null && svr.isPlaying()) {
            svr.pause();
        }
    }

    private void resumeVideo() {
        IVideoPlayControlService svr = com.bytedance.ies.sm.ServiceLocator.getService(IVideoPlayControlService.class);
        // Resumes only when the service exists and isAutoPlayAllowed permits it.
        if (svr != null && isAutoPlayAllowed()) {
            svr.resume();
        }
    }

    public boolean isAutoPlayAllowed() {
        AppData appData = AppData.inst();
        NetworkUtils.NetworkType type = NetworkUtils.getNetworkType(activity);
        // Wi-Fi and 4G both count, and the auto-play setting must also be on.
        boolean wifi = (NetworkUtils.NetworkType.WIFI == type || NetworkUtils.NetworkType.MOBILE_4G == type);
        return appData.getAutoPlayVideo() && wifi;
    }

    @Override
    public void onSettingLoaded() {
        if (!isViewValid() || adapter == null) {
            return;
        }
        adapter.onSettingsChanged();
    }

    /**
     * Hands each currently attached child view to adapter.refreshItem; a view not yet created is
     * skipped.
     */
    public void unbindChildViews() {
        if (recyclerView == null) {
            return;
        }
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = recyclerView.getChildAt(i);
            adapter.refreshItem(child);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus.register throws when the subscriber is already registered, so this guard allows
        // repeated onStart calls.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Every branch ends by calling event.execute with the host activity; the known event types
     * first pause or resume video, or show the share dialog.
     */
    public void onEvent(BaseEvent event) {
        if (event instanceof PauseVideoEvent) {
            pauseVideo();
            event.execute(getActivity());
        } else if (event instanceof ResumeVideoEvent) {
            resumeVideo();
            event.execute(getActivity());
        } else if (event instanceof CommentPostEvent) {
            CommentPostEvent commentEvent = (CommentPostEvent) event;
            FeedItem essay = commentEvent.feedItem;
            showShareDialog(essay, commentEvent.comment, commentEvent.shareType);
            event.execute(getActivity());
            // A video item is paused once its share dialog is requested.
            if (essay != null && essay.essay != null && ((Essay) essay.essay).mIsVideo) {
                pauseVideo();
            }
        } else {
            event.execute(getActivity());
        }
    }


    private void showShareDialog(FeedItem essay, CommentItem comment, int shareType) {
        // Nothing is shown while the fragment is not visible to the user or the item has no essay.
        if (!getUserVisibleHintCompat() || essay == null || essay.essay == null) {
            return;
        }
        // The dialog is created once and reused, while a new listener bound to the current item is
        // set on each call.
        if (shareDialog == null) {
            shareDialog = new MoreActionDialog(getActivity(), R.style.more_action_dialog);
        }
        ShareDialogListener listener = new ShareDialogListener(this, essay);
        shareDialog.setActionListener(listener);
        // 2: share together with the comment, 1: share the item only
        if (2 == shareType && null != comment) {
            CommentShareFactory factory = new CommentShareFactory(getActivity(), essay.essay, "", comment);
            factory.showShareDialog(shareDialog);
        }
        // A shareType of 2 without a comment, or any value other than 1 and 2, shows no dialog.
        if (1 == shareType) {
            ShareLauncher launcher = new ShareLauncher(getActivity(), essay.essay, "");
            launcher.showShareDialog(shareDialog);

        }
    }


    @Override
    public void onCommentClick(FeedItem essay, CommentItem comment) {
        if (essay == null || essay.essay == null) {
            return;
        }
        openDetail(essay, comment);
    }

    public void onEssayClicked(FeedItem essay) {

    }

    @Override
    public void updateItem(FeedItem essay, int position, boolean hasUpdatedFromServer) {

    }

    public void onEssayLongClick(FeedItem essay) {

    }

    @Override
    public void onShareCommentClick(FeedItem essay, CommentItem comment) {
        if (essay == null || essay.essay == null) {
            return;
        }
        shareComment(essay, comment);
    }

    public void onCommentReply(FeedItem essay, CommentItem commentItem) {

    }

    public void openComments(FeedItem item) {
    }

    public void onCommentSubmitted(FeedItem item) {
    }

    public void onFakeCommentClick(FeedItem item, CommentItem comment) {
        onCommentClick(item, comment);
    }

    private void shareComment(FeedItem essay, CommentItem comment) {
        if (essay == null || essay.essay == null) {
            return;
        }
        // A comment whose mShareType is 1 is shared through a CommentPostEvent, which onEvent
        // turns into the share dialog; other comments, or none, open ShareHotCommentActivity.
        if (null != comment && 1 == comment.mShareType) {
            EventBus.getDefault().post(new CommentPostEvent(essay, comment));
        } else {
            Intent intent = new Intent(getActivity(), ShareHotCommentActivity.class);
            intent.putExtra("group_id", essay.essay.mItemId);
            if (null != comment) {
                intent.putExtra("comment_id", comment.mId);
            }
            startActivityForResult(intent, getDetailRequestCode());
        }
    }

    private void openDetail(FeedItem essay, CommentItem comment) {

        if (feedItems == null || feedItems.isEmpty()) {
            return;
        }
        // Items not in feedItems are ignored, as is an empty or null list.
        int index = feedItems.indexOf(essay);
        if (index < 0) {
            return;
        }
        if (index < feedItems.size()) {
            // selectedPosition is compared with the returned index in handleActivityResult.
            selectedPosition = index;
            listData.unreadCount = index;
            listData.items = feedItems;
            listData.maxTime = userId;
            int feedId = getListId();

            // The list state is saved under the list id that handleActivityResult later reads
            // back.
            appData.setListData(feedId, listData);
            // 0 is passed as the hot comment id when the tap came from the item rather than a
            // comment.
            long commentId = comment != null ? comment.mId : 0;
            Intent intent = new Intent(getActivity(), DetailActivity.class);
            intent.putExtra("index", index);
            intent.putExtra("list_id", listId);
            intent.putExtra("feed_id", feedId);
            intent.putExtra("category_id", categoryId);
            intent.putExtra("category_level", categoryLevel);
            intent.putExtra("view_comments", isAutoRefresh());
            intent.putExtra("hot_comment_id", commentId);
            onPrepareDetailIntent(intent, essay);
            startActivityForResult(intent, getDetailRequestCode());

            AppLogProxy.getInstance().onEvent(
                    activity, "comment", "list_star_comment");
        }
    }

}
