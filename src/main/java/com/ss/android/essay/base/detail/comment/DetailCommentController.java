/*
 * Drives one page of an essay detail screen, built around a ListView. The list's header is the
 * essay pager view and its footers are a load-state footer plus an invisible bar, and the rows
 * come from a CommentLoader's hot, quote and recent comment lists. The constructor builds these
 * views and wires the adapter to the loader's lists. bindEssayData then binds an item and starts
 * loading, while setActive and bindContent track visibility and report a "comment_show" event. A
 * long press opens a menu whose listeners later call deleteComment or openCommentDetail through
 * selectedPosition. Scroll state of the list and the video part feeds title alpha and visible
 * ratio to a VideoViewHolder host.
 */
package com.ss.android.essay.base.detail.comment;

import android.content.Context;
import android.graphics.ColorFilter;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.ies.uikit.base.AbsActivity;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.detail.CommentDeleteDialog;
import com.ss.android.essay.base.detail.CommentManager;
import com.ss.android.essay.base.detail.ui.CommentDetailActivity;
import com.ss.android.essay.base.detail.ui.CommentListHost;
import com.ss.android.essay.base.detail.ui.DetailActivity;
import com.ss.android.essay.base.detail.ui.DetailFeedController;
import com.ss.android.essay.base.detail.ui.EssayDetailAdapter;
import com.ss.android.essay.base.detail.ui.VideoViewHolder;
import com.ss.android.essay.base.feed.adapter.FeedAdapter;
import com.ss.android.essay.base.image.ListeningImageLoader;
import com.ss.android.essay.base.share.action.EssayShareHelper;
import com.ss.android.essay.base.widget.LoadStateController;
import com.ss.android.essay.basemodel.essay.stat.StayTimeTracker;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.essay.baseview.feed.adapter.holder.FeedItemHolder;
import com.ss.android.essay.baseview.feed.holder.FeedHolder;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.app.MessageItemListenerHost;
import com.ss.android.sdk.SpipeItem;
import com.ss.android.sdk.app.CommentDeleteTask;
import com.ss.android.sdk.app.SpipeData;
import com.ss.android.sdk.data.CommentItem;

import org.json.JSONObject;

public class DetailCommentController extends FeedHolder implements FeedItemHolder {
    final Context context;
    final MessageItemListenerHost listener;
    final CommentListHost activityCallback;
    private JSONObject extraLogJson;
    private String fromPage;
    CommentLoader commentData;
    public final ListView commentListView;
    CommentAdapter adapter;
    public LoadStateController footerHolder;
    public SpipeItem essayItem;
    public EssayDetailViewHolder detailPager;
    /**
     * Gets the commentsAdded value at the moment scrollToPosition is called; stays -1 until the
     * first scroll request.
     */
    int pendingScrollPosition = -1;
    /**
     * Incremented once per bindEssayData call, so it counts binds, not comments.
     */
    int commentsAdded = 0;
    CommentDeleteDialog commentMenu;
    /**
     * Adapter position chosen by the last showCommentMenu; bindEssayData resets it to -1, which
     * makes deleteComment and openCommentDetail return early.
     */
    int selectedPosition = -1;
    private boolean isVisibleToUser;
    int unusedCounter;
    /**
     * Set by setActive(true) and cleared by bindContent, so at most one comment_show event is
     * logged per period of visibility.
     */
    private boolean shouldReportShow = false;
    private int listPosition;
    private int displayMode;
    final boolean isDetailMode;
    final boolean isFromFeed;
    private DetailFeedController detailConfig;
    /**
     * Host interfaces are taken from the context by instanceof checks and left null when not
     * implemented, so every use of listener or activityCallback is null-guarded. Header and
     * footers are added before setAdapter, and detailConfig and displayMode are assigned before
     * setupPagerView because the pager holder is built with them.
     */
    public DetailCommentController(Context context, final View v, CommentAdapter adapter,
            FeedAdapter detailAdapter, EssayShareHelper shareHelper, ListeningImageLoader imageLoader,
            int position, final String category_name, ColorFilter nightModeFilter, boolean nightMode,
            PowerManager.WakeLock wakeLock, int volumeState, boolean isDetailMode, boolean isFromFeed, int listPosition, int displayMode,
            String fromPage, DetailFeedController config) {
        super(v);
        if (context instanceof MessageItemListenerHost) {
            listener = (MessageItemListenerHost)context;
        } else {
            listener = null;
        }
        if (context instanceof CommentListHost)
            activityCallback = (CommentListHost)context;
        else
            activityCallback = null;
        this.detailConfig = config;
        this.context = context;
        this.isDetailMode = isDetailMode;
        this.isFromFeed = isFromFeed;
        this.listPosition = listPosition;
        commentListView = (ListView) v.findViewById(R.id.detail_page_listview);
        extraLogJson = new JSONObject();
        this.displayMode = displayMode;
        this.fromPage = fromPage;
        setupPagerView(detailAdapter, shareHelper, imageLoader, position, category_name, nightModeFilter,
                nightMode, wakeLock, volumeState, isDetailMode, isFromFeed);

        LayoutInflater inflater = LayoutInflater.from(context);
        View footerView = inflater.inflate(R.layout.ss_comment_footer, null, false);
        footerHolder = new FooterHolder(footerView.findViewById(R.id.ss_footer_content));
        // The load-state footer is added as not selectable, so tapping it does not fire list item
        // clicks.
        commentListView.addFooterView(footerView, null, false);

        View barView = inflater.inflate(R.layout.tool_bar_comment, null, false);
        // The bar is INVISIBLE, not GONE, so it keeps its layout space at the end of the list
        // without being drawn.
        barView.setVisibility(View.INVISIBLE);
        commentListView.addFooterView(barView);

        commentData = new CommentLoader(this, this.listPosition);
        if (adapter == null) {
            this.adapter = new CommentAdapter(context, false, activityCallback);
        } else {
            this.adapter = adapter;
            this.adapter.setDetailView(activityCallback);
        }
        // The adapter receives the loader's three lists; addComment, deleteComment and updateDigg
        // change these lists and then call notifyDataSetChanged.
        this.adapter.setRecentComments(commentData.commentList.comments);
        this.adapter.setTopComments(commentData.quoteList.comments);
        this.adapter.setHotComments(commentData.hotList.comments);
        this.adapter.setListView(commentListView);
        if (context instanceof AbsActivity) {
            ((AbsActivity)context).registerLifeCycleMonitor(this.adapter);
        }
        commentListView.setAdapter(this.adapter);
        commentListView.setRecyclerListener(this.adapter);
        commentListView.setOnScrollListener(new DetailScrollListener(this));
        this.adapter.setCountListener(new PageSelectListener(this));
        // Reply actions on rows are wired only when the host is a DetailActivity.
        if (context instanceof DetailActivity) {
            this.adapter.setActionListener(new CommentReplyListener(this));
        }
    }
    /**
     * The video flag receives the constructor's isDetailMode value and chooses between the video
     * and plain pager layouts. The inflated view becomes the list's only header added here.
     */
    private void setupPagerView(FeedAdapter adapter, EssayShareHelper shareHelper,
            ListeningImageLoader imageLoader, int position, String category_name,
            ColorFilter nightModeFilter, boolean nightMode, PowerManager.WakeLock wakeLock,
            int volumeState, boolean video, boolean isFromFeed) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View pager;
        if (video) {
            pager = inflater.inflate(R.layout.pager_item_video, null);
        } else {
            pager = inflater.inflate(R.layout.pager_item, null);
        }
        commentListView.addHeaderView(pager, null, false);
        detailPager = new EssayDetailViewHolder(context, pager, adapter, shareHelper,
                imageLoader, position, category_name, nightModeFilter, nightMode, wakeLock, volumeState, displayMode, detailConfig);
    }

    public void setGroupId(long groupId) {
        if (commentData != null)
            commentData.setEnterTime(groupId);
    }

    public void setRefreshing(boolean forceRefresh) {
        if (commentData != null)
            commentData.setForceRefresh(forceRefresh);
        if (adapter != null)
            adapter.setForceAdShow(forceRefresh);
    }

    /**
     * The isDetailMode parameter shadows the field and only decides whether the loader reports
     * more pages. Loader binding happens before loadMore so the request uses the new item.
     */
    public void bindEssayData(FeedItem item, long enterFrom, long categoryId, boolean forceAdShow, boolean needObserver, int listIndex, int visibleHeight, boolean isDetailMode, CommentItem comment) {
        this.essayItem = item.essay;
        commentData.bind(essayItem, forceAdShow, enterFrom, categoryId, comment);
        commentsAdded++;
        selectedPosition = -1;
        footerHolder.hide();
        commentData.setHasMore(isDetailMode);
        // Phony items are never loaded from the network; their comment lists stay as bound.
        if (!commentData.item.isPhony())
            commentData.loadMore();

        // The pager is bound after the loader, and the adapter becomes its data listener so pager
        // events reach the comment list.
        detailPager.bind(item, needObserver, listIndex, visibleHeight);
        detailPager.setDataListener(adapter);
        adapter.setEssay(item.essay);
    }

    /**
     * Detaches the pager and releases the adapter, then logs a comment_show event if the page was
     * made visible since the last call.
     */
    @Override
    public void bindContent() {
        detailPager.onDetach();
        adapter.release();
        if (shouldReportShow) {
            // If adding the ad flag throws, the extra JSON is dropped to null rather than sent
            // half-built.
            try {
                if (extraLogJson == null)
                    extraLogJson = new JSONObject();
                extraLogJson.put("is_showed_ad", adapter.hasAdItem() ? 1 : 0);
            } catch (Exception e) {
                extraLogJson = null;
            }
            int visiblePosition = adapter.getVisiblePosition();
            int topCommentCount = adapter.getTopCommentCount();
            // The event is logged only when at least one value is positive, and any non-positive
            // value is sent as -1. For example, visible position 3 with no top comments logs 3 and
            // -1.
            if (visiblePosition > 0 || topCommentCount > 0) {
                if (visiblePosition <= 0) {
                    visiblePosition = -1;
                }
                if (topCommentCount <= 0) {
                    topCommentCount = -1;
                }
                AppLogProxy.getInstance().onEvent(context, "detail", "comment_show", visiblePosition, topCommentCount , extraLogJson);
            }
        }
        // Positions and the report flag are reset so the next event needs a fresh setActive(true).
        adapter.resetPositions();
        shouldReportShow = false;
    }

    @Override
    public void setActive(boolean visibleToUser) {
        adapter.setAdVisible(visibleToUser);
        // Stay-time tracking receives every visibility change, including the change to hidden.
        StayTimeTracker.getInstance().trackDetailStay(context, essayItem, fromPage, visibleToUser);

        isVisibleToUser = visibleToUser;
        updateViewState();
        if (visibleToUser) {
            shouldReportShow = true;
        }
    }

    @Override
    public SpipeItem getFeedItem() {
        return commentData.item;
    }

    /**
     * Comments whose key differs from the bound item's key are ignored, so a comment posted on
     * another essay never lands in this list.
     */
    public void addComment(CommentItem item) {
        if (item != null && item.key != null) {
            final String groupKey = commentData.item.getItemKey();
            if (item.key.equals(groupKey)) {
                // New comments go to the front of the recent list, and the local count is raised
                // to match.
                commentData.commentList.comments.add(0, item);

                footerHolder.hide();
                essayItem.mCommentCount++;
                adapter.setTotalCommentCount(essayItem.mCommentCount);

                adapter.notifyDataSetChanged();

                // The target adds each header view, one extra row plus its items for each
                // non-empty hot or quote section, and one more. With one header, two hot comments
                // and no quotes, it is 1 + 3 + 1 = 5.
                int position = commentListView.getHeaderViewsCount();
                if (!commentData.hotList.comments.isEmpty())
                    position += 1 + commentData.hotList.comments.size();
                if (!commentData.quoteList.comments.isEmpty())
                    position += 1 + commentData.quoteList.comments.size();
                position += 1;
                scrollToPosition(position);

                if (activityCallback != null) {
                    activityCallback.onCommentCountChanged(essayItem);
                }
            }
        }
    }

    /**
     * Returns a list position counted from the header views. Each non-empty section adds one row,
     * and each item adds one up to and including the match. With one header and two hot comments,
     * the second hot comment gives 1 + 1 + 2 = 4. Returns -1 for null input, a foreign key or no
     * match.
     */
    public int findPosition(CommentItem findComment) {
        if (findComment != null && findComment.key != null) {
            final String groupKey = commentData.item.getItemKey();
            if (findComment.key.equals(groupKey)) {
                final long findId = findComment.mId;
                int position = commentListView.getHeaderViewsCount();
                // hot comments
                if (!commentData.hotList.comments.isEmpty()) {
                    position += 1;
                    for (CommentItem item : commentData.hotList.comments) {
                        position += 1;
                        if (item != null && item.mId == findId)
                            return position;
                    }
                }
                // quote
                if (!commentData.quoteList.comments.isEmpty()) {
                    position += 1;
                    for (CommentItem item : commentData.quoteList.comments) {
                        position += 1;
                        if (item != null && item.mId == findId)
                            return position;
                    }
                }
                // normal comments
                if (!commentData.commentList.comments.isEmpty()) {
                    position += 1;
                    for (CommentItem item : commentData.commentList.comments) {
                        position += 1;
                        if (item != null && item.mId == findId)
                            return position;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Searches hot, then quote, then recent comments, and returns the first entry with the same
     * id. The result is the stored instance, not the argument.
     */
    public CommentItem findComment(CommentItem findComment) {
        if (findComment != null && findComment.key != null) {
            final String groupKey = commentData.item.getItemKey();
            if (findComment.key.equals(groupKey)) {
                final long findId = findComment.mId;
                // hot comments
                if (!commentData.hotList.comments.isEmpty()) {
                    for (CommentItem item : commentData.hotList.comments) {
                        if (item != null && item.mId == findId)
                            return item;
                    }
                }
                // quote
                if (!commentData.quoteList.comments.isEmpty()) {
                    for (CommentItem item : commentData.quoteList.comments) {
                        if (item != null && item.mId == findId)
                            return item;
                    }
                }
                // normal comments
                if (!commentData.commentList.comments.isEmpty()) {
                    for (CommentItem item : commentData.commentList.comments) {
                        if (item != null && item.mId == findId)
                            return item;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Prefers the host's toast channel and falls back to a plain toast when the context is not a
     * MessageItemListenerHost.
     */
    void showToast(int resId) {
        if (listener != null) {
            listener.showToast(0, resId);
        } else {
            UIUtils.displayToast(context, resId);
        }
    }
    private class FooterHolder extends LoadStateController {

        public FooterHolder(View footer) {
            super(footer);
        }

        /**
         * The footer's retry action asks the loader for another page.
         */
        @Override
        public void onRetry() {
            commentData.loadMore();
        }

    }
    /**
     * selectedPosition is stored before the null check, so it may point at a row without a
     * comment. The delete and detail actions check that again.
     */
    void showCommentMenu(int position) {
        if (position < 0 || position >= adapter.getCount()) {
            return;
        }
        selectedPosition = position;
        CommentItem comment = adapter.getComment(position);
        if (comment == null) {
            return;
        }
        AppLogProxy.getInstance().onEvent(context, "xiangping", "long_press");
        // The dialog is created on first use and reused, with its actions replaced on every press.
        if (commentMenu == null) {
            commentMenu = new CommentDeleteDialog(context, 0);
        }
        // Own comments get delete and no report, other users' comments get report and no delete,
        // and reply is always offered.
        final boolean mine = (SpipeData.getInstance().getUserId() == comment.mUserId);
        commentMenu.setActions(
                comment.mContent,
                mine ? new DeleteClickListener(this) : null,
                new ReplyClickListener2(this, mine),
                mine ? null : new ReportClickListener(this, comment)
        );
        // The show event is logged only when the dialog was not already open. The video is paused
        // in either case.
        if (!commentMenu.isShowing()) {
            commentMenu.show();
            AppLogProxy.getInstance().onEvent(context, "comment_report", "long_press_show", comment.mId, 0L);
        }
        updateAdapterState();
    }
    private void updateAdapterState() {
        detailPager.pauseVideo();
    }
    final void deleteComment() {
        if (essayItem == null || selectedPosition < 0 || selectedPosition >= adapter.getCount())
            return;
        // The network check comes before any local removal, so offline deletes leave the list
        // unchanged.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            showToast(R.string.network_unavailable);
            return;
        }
        CommentItem comment = adapter.getComment(selectedPosition);
        if (comment == null)
            return;
        if (comment.isFake) {
            CommentManager.INSTANCE.remove(comment);
        }
        AppLogProxy.getInstance().onEvent(context, "xiangping", "delete_myself", comment.mGroupId, comment.mId);
        // A comment is removed from the recent list, or from the quote list if it was not in
        // recent. Hot comments are removed by id on their own, so a comment in both recent and hot
        // leaves both.
        if (!commentData.commentList.comments.remove(comment)) {
            commentData.quoteList.comments.remove(comment);
        }
        commentData.hotList.remove(comment.mId);
        essayItem.mCommentCount--;
        adapter.setTotalCommentCount(essayItem.mCommentCount);
        if (activityCallback != null) {
            activityCallback.onCommentCountChanged(essayItem);
        }
        BaseAppData.inst().notifyCommentDeleteListeners(comment.mId);
        adapter.notifyDataSetChanged();

        // When the count reaches zero, the footer switches to its empty "sofa" state.
        if (essayItem.mCommentCount == 0) {
            footerHolder.showSofa();
        }
        // Only comments with a positive id are deleted on the server; the others were only removed
        // locally.
        if (comment.mId > 0)
            new CommentDeleteTask(context, null, comment.mId, true).start();
    }
    final void openCommentDetail() {
        if (essayItem == null || selectedPosition < 0 || selectedPosition >= adapter.getCount())
            return;
        if (!NetworkUtils.isNetworkAvailable(context)) {
            showToast(R.string.network_unavailable);
            return;
        }
        CommentItem comment = adapter.getComment(selectedPosition);
        if (comment == null)
            return;
        CommentDetailActivity.startWithEssay(context, detailPager.getEssay(), comment.mId, null, true, false);
    }

    /**
     * The first branch tells a video host that comments are loaded when detail fetching is needed
     * and the page is visible but neither in detail mode nor opened from the feed. Pages in that
     * state stop there.
     */
    public void updateViewState() {
        if (detailConfig.needFetchDetail && !isDetailMode && !isFromFeed && context instanceof VideoViewHolder && isVisibleToUser)
            ((VideoViewHolder)context).onCommentsLoaded();
        if (!isDetailMode && !isFromFeed)
            return;
        // A first visible position of 1 or more means the header pager has scrolled out of the
        // list's first slot.
        detailPager.onScroll(commentListView.getFirstVisiblePosition() >= 1, isVisibleToUser);
        if (context instanceof VideoViewHolder && isVisibleToUser) {
            float alpha = getVisibleAlpha();
            ((VideoViewHolder)context).updateTitleAlpha((Essay)essayItem, alpha, getVisibleRatio());
        }
    }

    /**
     * Records the bind count, then selects the position after 300 ms. In detail mode with an
     * overflowing video, a title scroll follows at 380 ms, so it runs after the selection.
     */
    public void scrollToPosition(final int position) {
        pendingScrollPosition = commentsAdded;
        detailPager.getVideoPart().setDownloadVisible(true);
        commentListView.postDelayed(new DelayedSelectRunnable(this, position), 300);
        if (isDetailMode) {
            if (EssayDetailAdapter.isVideoOverflow(context, (Essay)essayItem)) {
                commentListView.postDelayed(new ScrollToTitleRunnable(this), 380);
            }
        }
    }

    public CommentAdapter getAdapter() {
        return adapter;
    }

    /**
     * -1 for either argument skips the update. Every match in all three lists is updated, with no
     * early exit, because one comment can appear in more than one list.
     */
    public void updateDigg(long commentId, int diggCount) {
        if(commentId != -1 && diggCount != -1) {
            for(CommentItem item : commentData.hotList.comments){
                if(item.mId == commentId){
                    item.mDiggCount = diggCount;
                    item.mUserDigg = true;
                }
            }
            for(CommentItem item : commentData.quoteList.comments){
                if(item.mId == commentId){
                    item.mDiggCount = diggCount;
                    item.mUserDigg = true;
                }
            }
            for(CommentItem item : commentData.commentList.comments){
                if(item.mId == commentId){
                    item.mDiggCount = diggCount;
                    item.mUserDigg = true;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns 1 unless the page is in detail mode with an overflowing video and the header is
     * still first in the list. Between height - padding and height, the ratio is 0.5 + 0.5 *
     * (height - scroll) / padding. With height 2000, padding 200 and scroll 1900, that is 0.75.
     * With padding 0 the middle branch cannot be reached, so the division never sees zero.
     */
    public float getVisibleRatio() {
        if (!isDetailMode || !EssayDetailAdapter.isVideoOverflow(context, (Essay)essayItem))
            return 1;
        if (commentListView.getFirstVisiblePosition() >= 1)
            return 1;
        int scroll = detailPager.getVideoPart().getScrollY();
        int padding = 0;
        if (context instanceof VideoViewHolder) {
            padding = ((VideoViewHolder)context).getHeaderHeight();
        }
        int height  = UIUtils.getScreenHeight(context);
        if (scroll >= height) {
            return 0.5f;
        } else if (scroll >= (height - padding)) {
            float value = scroll;
            float max = 4 * 0.5f * (height - value) / 4 / padding;
            return 0.5f + max;
        } else {
            return 1f;
        }
    }

    /**
     * Alpha falls linearly from 1 to 0 as scrollY / (contentHeight + 1) goes from 0.67 to 1. A
     * ratio of 0.835 gives 0.5. The + 1 keeps the divisor non-zero for empty content.
     */
    public float getVisibleAlpha() {
        if (!isDetailMode || !EssayDetailAdapter.isVideoOverflow(context, (Essay)essayItem))
            return 1.0f;
        float alpha = 1f;
        if (commentListView.getFirstVisiblePosition() >= 1) {
            return alpha;
        }
        int maxScroll = detailPager.getVideoPart().getContentHeight();
        float scrollRatio = detailPager.getVideoPart().getScrollY() * 1.0f / (maxScroll + 1);
        alpha = 1 - ((scrollRatio - 0.67f) / (1 - 0.67f));
        // The negated test also sends NaN to 0, not only negative values.
        if (alpha > 1)
            alpha = 1;
        else if (!(alpha > 0))
            alpha = 0;
        return alpha;
    }

    // maps values from [0.5, 1] onto [0.6, 1], lower values stay as they are
    public static float mapAlpha(float alpha) {
        // Example: 0.75 maps to 0.6 + 0.25 / 0.5 * 0.4 = 0.8, and 1 stays 1.
        if (alpha < 0.5f)
            return alpha;
        return 0.6f + (alpha - 0.5f) / 0.5f * (1 - 0.6f);
    }
}
