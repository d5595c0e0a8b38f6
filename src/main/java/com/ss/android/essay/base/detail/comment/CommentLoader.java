/*
 * Loads pages of comments for one item on background threads and merges them into three lists,
 * hot, top and regular, that the detail controller's adapter shows. bind resets the lists for a
 * new item and seeds a random request id. loadMore increments that id, then starts a
 * CommentQueryThread and, for a first page, a DetailAdTask, both given the weak handler. handleMsg
 * discards replies whose request id or item id no longer match. A matching reply goes to
 * handleResult, which merges the page and updates the footer, comment count and scroll position,
 * or to handleResultState, which shows an error footer. The loading flag stops loadMore from
 * starting a query while one is pending.
 */
package com.ss.android.essay.base.detail.comment;

import android.location.Address;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.location.LocationRefresher;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.app.CommentMerger;
import com.ss.android.essay.base.database.EssayDatabase;
import com.ss.android.essay.base.detail.fetch.DetailAdTask;
import com.ss.android.essay.basemodel.essay.feed.data.EssayAd;
import com.ss.android.sdk.EssayMonitor;
import com.ss.android.sdk.SpipeItem;
import com.ss.android.sdk.app.CommentListData;
import com.ss.android.sdk.app.CommentQueryThread;
import com.ss.android.sdk.data.CommentItem;
import com.ss.android.sdk.data.CommentQuery;

import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentLoader implements WeakHandler.IHandler {
    public static ChangeQuickRedirect patchRedirect;
    SpipeItem item;
    long groupId;
    long userId;
    /**
     * When true and there is no pending comment, the first applied page scrolls the list to the
     * first row after the header views. The flag is then cleared, so this happens once per bind.
     */
    boolean scrollToHeader;
    private boolean forceRefresh;
    private long enterTime;
    CommentListData hotList;
    CommentListData quoteList;
    CommentListData commentList;
    private int sourceType;
    /**
     * Comment passed in through bind, placed or scrolled to once a page is applied, then cleared.
     */
    CommentItem pendingComment;
    /**
     * Local comment added at the top of commentList; replacePendingComment swaps it for the server
     * copy when a later page carries the same id.
     */
    CommentItem highlightedComment;
    WeakHandler handler = new WeakHandler(this);
    /**
     * Set from outside. When false, loadMore clears the adapter's ad instead of fetching one;
     * paging itself follows commentList.hasMore.
     */
    private boolean hasMore = true;
    DetailCommentController detailHost;
    private boolean loading;
    /**
     * Tag carried by every CommentQuery; handleMsg ignores replies whose tag differs.
     */
    private int requestId;

    CommentLoader(DetailCommentController detailHost, int sourceType) {
        this.detailHost = detailHost;
        this.sourceType = sourceType;
        this.hotList = new CommentListData();
        this.quoteList = new CommentListData();
        this.commentList = new CommentListData();
    }

    /**
     * Must be called before loadMore, since loadMore and handleMsg read item. Clearing loading
     * lets a new load start at once even if a query for the previous item is still out; its reply
     * fails the id checks.
     */
    void bind(SpipeItem item, boolean scrollToHeader, long groupId, long userId, CommentItem pending) {
        if (PatchProxy.isSupport(new Object[]{item, new Byte(scrollToHeader ? (byte) 1 : (byte) 0), new Long(groupId), new Long(userId), pending}, this, patchRedirect, false, 723, new Class[]{SpipeItem.class, Boolean.TYPE, Long.TYPE, Long.TYPE, CommentItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, new Byte(scrollToHeader ? (byte) 1 : (byte) 0), new Long(groupId), new Long(userId), pending}, this, patchRedirect, false, 723, new Class[]{SpipeItem.class, Boolean.TYPE, Long.TYPE, Long.TYPE, CommentItem.class}, Void.TYPE);
            return;
        }
        this.item = item;
        this.scrollToHeader = scrollToHeader;
        this.groupId = groupId;
        this.userId = userId;
        this.pendingComment = pending;
        this.loading = false;
        // Seeding from the clock gives each bind a fresh starting id, so replies to queries sent
        // before the rebind almost surely no longer match.
        this.requestId = new Random(System.currentTimeMillis()).nextInt();
        this.commentList.reset();
        this.quoteList.reset();
        this.hotList.reset();
    }

    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, patchRedirect, false, 724, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, patchRedirect, false, 724, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        // Codes 1003, 1066 and 1067 carry results that go to handleResult; code 1004 goes to
        // handleResultState. Any other code is ignored.
        switch (msg.what) {
            case 1003:
            case 1066:
            case 1067:
                CommentQuery result = (CommentQuery) msg.obj;
                // A result is used only when it is completed, not canceled, and still tagged with
                // the current request id and item. Otherwise it is dropped and the loading flag is
                // left unchanged.
                if (!result.completed || result.canceled || result.requestId != this.requestId || result.item.mItemId != this.item.mItemId) {
                    return;
                }
                this.loading = false;
                handleResult(result);
                return;
            case 1004:
                CommentQuery result2 = (CommentQuery) msg.obj;
                if (result2.requestId != this.requestId || result2.item.mItemId != this.item.mItemId) {
                    return;
                }
                this.loading = false;
                handleResultState(result2);
                return;
            default:
                return;
        }
    }

    private void handleResultState(CommentQuery params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, patchRedirect, false, 725, new Class[]{CommentQuery.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, patchRedirect, false, 725, new Class[]{CommentQuery.class}, Void.TYPE);
            return;
        }
        // Error codes 12, 14 and 15 select the no-connection, network-error and timeout footers.
        // Every other code shows the unknown-error footer.
        switch (params.errorCode) {
            case 12:
                this.detailHost.footerHolder.showNoConnection();
                return;
            case 14:
                this.detailHost.footerHolder.showNetworkError();
                return;
            case 15:
                this.detailHost.footerHolder.showTimeout();
                return;
            default:
                this.detailHost.footerHolder.showUnknownError();
                return;
        }
    }

    private void handleResult(CommentQuery params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, patchRedirect, false, 726, new Class[]{CommentQuery.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, patchRedirect, false, 726, new Class[]{CommentQuery.class}, Void.TYPE);
        } else if (params.requestId == this.requestId && params.item.mItemId == this.item.mItemId && (!params.requiresReady || this.detailHost.adapter.isReady())) {
            // Hot and top comments are taken only from the first page (offset 0). Later pages add
            // only regular comments.
            if (params.offset == 0) {
                if (params.hotComments != null) {
                    // The merged result from CommentMerger is appended to the list already held
                    // rather than replacing it.
                    this.hotList.comments.addAll(CommentMerger.mergeComments(this.hotList.comments, params.hotComments.comments));
                }
                if (params.topComments != null) {
                    this.quoteList.comments.addAll(CommentMerger.mergeComments(this.quoteList.comments, params.topComments.comments));
                }
            }
            // Runs before the page is merged, so the server copy of the highlighted comment
            // replaces the local copy in place instead of being listed a second time.
            replacePendingComment(params.comments.comments);
            this.commentList.comments.addAll(CommentMerger.mergeComments(this.commentList.comments, params.comments.comments));
            this.commentList.hasMore = params.comments.hasMore;
            if (this.commentList.hasMore) {
                this.detailHost.footerHolder.showMore();
            } else {
                this.detailHost.footerHolder.hide();
            }
            // The server total wins. When it differs, it is stored on the item, written to the
            // database, and reported to the activity callback.
            if (this.item.mCommentCount != params.totalCount) {
                this.item.mCommentCount = params.totalCount;
                EssayDatabase.getInstance(this.detailHost.context).updateEssayCommentCount(this.item.mItemId, this.item.mCommentCount);
                this.detailHost.activityCallback.onCommentCountChanged(this.item);
            }
            // When all three lists are empty the "sofa" footer is shown, and any ad in this result
            // is not set.
            if ((this.commentList.comments.size() + this.quoteList.comments.size()) + this.hotList.comments.size() == 0) {
                this.detailHost.footerHolder.showSofa();
            } else if (params.ad != null && (params.ad instanceof EssayAd)) {
                this.detailHost.adapter.setEssayAd((EssayAd) params.ad);
            }
            this.detailHost.adapter.setTotalCommentCount(this.item.mCommentCount);
            this.detailHost.adapter.notifyDataSetChanged();
            // A pending comment with a positive id is added only if the controller does not
            // already list it, and it is then remembered as highlighted. If it is already listed,
            // the list scrolls to it when its position is above 0. A comment with id 0 or less is
            // added without highlighting.
            if (this.pendingComment != null) {
                if (this.pendingComment.mId > 0) {
                    if (this.detailHost.findComment(this.pendingComment) == null) {
                        this.detailHost.addComment(this.pendingComment);
                        this.highlightedComment = this.pendingComment;
                    } else {
                        int pos = this.detailHost.findPosition(this.pendingComment);
                        if (pos > 0) {
                            this.detailHost.scrollToPosition(pos);
                        }
                    }
                } else {
                    this.detailHost.addComment(this.pendingComment);
                }
                this.pendingComment = null;
            } else if (this.scrollToHeader) {
                this.scrollToHeader = false;
                // Scrolling to the header count lands on the first row after the headers; with 2
                // header views the target is position 2.
                int scrollPosition = this.detailHost.commentListView.getHeaderViewsCount();
                this.detailHost.scrollToPosition(scrollPosition);
            }
            // Only the first applied page after setEnterTime is reported, because reportDuration
            // resets enterTime to 0.
            reportDuration(params.url);
        }
    }

    // Swaps the locally inserted comment for its server copy and drops duplicates from the new page
    private void replacePendingComment(List<CommentItem> commentList) {
        if (PatchProxy.isSupport(new Object[]{commentList}, this, patchRedirect, false, 727, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{commentList}, this, patchRedirect, false, 727, new Class[]{List.class}, Void.TYPE);
        } else if (this.highlightedComment != null && commentList != null && !commentList.isEmpty()) {
            // Only entries whose id equals the highlighted comment are touched. If the local copy
            // still sits at index 0 of commentList, it is swapped for the server object and the
            // highlight is cleared. Otherwise the entry is just removed from the incoming page.
            for (int i = 0; i < commentList.size(); i++) {
                CommentItem comment = (CommentItem) commentList.get(i);
                // highlightedComment is checked on every pass because a swap inside the loop sets
                // it to null.
                if (this.highlightedComment != null && this.highlightedComment.mId == comment.mId) {
                    if (this.commentList.comments == null || this.commentList.comments.isEmpty() || this.commentList.comments.get(0) != this.highlightedComment) {
                        commentList.remove(i);
                    } else {
                        this.commentList.comments.remove(0);
                        this.commentList.comments.add(0, comment);
                        commentList.remove(i);
                        this.highlightedComment = null;
                    }
                }
            }
        }
    }

    /**
     * Fetches the next page of 20 only when no query is pending and commentList.hasMore is true.
     * The offset is the number of regular comments already held, so 40 held comments request items
     * 40 to 59.
     */
    public void loadMore() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 728, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 728, new Class[0], Void.TYPE);
        } else if (!this.loading && this.commentList.hasMore) {
            int offset = this.commentList.comments.size();
            // Offset 0 means a first load, so all three lists are reset to drop old hot and top
            // entries. Later pages log a "more_comment" event instead.
            if (offset == 0) {
                this.commentList.reset();
                this.quoteList.reset();
                this.hotList.reset();
            } else {
                AppLogProxy.getInstance().onEvent(this.detailHost.context, "xiangping", "more_comment");
            }
            this.loading = true;
            // Incrementing the id makes any earlier outstanding reply fail the id check in
            // handleMsg.
            this.requestId++;
            this.detailHost.footerHolder.showLoading();
            CommentQuery params = new CommentQuery(this.requestId, this.item, -1, offset, 20, this.groupId, this.userId, false);
            CommentQueryThread task2 = new CommentQueryThread(this.detailHost.context, this.handler, params);
            // For source type 52, or when hasMore was set to false, the adapter's ad is cleared.
            // Otherwise an ad task starts only for the first page, with forceRefresh passed
            // through.
            if (this.sourceType == 52 || !this.hasMore) {
                this.detailHost.adapter.setEssayAd(null);
            } else if (offset == 0) {
                new DetailAdTask(this.handler, this.detailHost.context, params, this.forceRefresh).start();
            }
            task2.start();
        }
    }

    /**
     * Reports the time from setEnterTime to the first applied page as "essay_detail_show", tagged
     * with the request URL's host and the city of the last known address, which may be null.
     * Nothing is reported when the URL is empty or enterTime is 0.
     */
    private void reportDuration(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, patchRedirect, false, 729, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, patchRedirect, false, 729, new Class[]{String.class}, Void.TYPE);
        } else if (!TextUtils.isEmpty(url) && this.enterTime != 0) {
            String host = Uri.parse(url).getHost();
            String city = null;
            Address address = LocationRefresher.getInstance(this.detailHost.context).getAddress();
            if (address != null) {
                city = address.getLocality();
            }
            long current = System.currentTimeMillis() - this.enterTime;
            this.enterTime = 0;
            // Durations longer than five minutes are not reported
            if (current <= 300000) {
                JSONObject metric = new JSONObject();
                JSONObject category = new JSONObject();
                try {
                    // The duration goes in as float milliseconds; 1500 ms becomes 1500.0. A
                    // JSONException is ignored and the metric is still sent.
                    metric.put("detail", (float) current);
                    category.put("city", city);
                    category.put("host", host);
                } catch (JSONException e) {
                }
                EssayMonitor.monitorDuration("essay_detail_show", metric, category);
            }
        }
    }

    /**
     * Read only when loadMore starts an ad task for a first page.
     */
    public void setForceRefresh(boolean refresh) {
        this.forceRefresh = refresh;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * Taken in the same milliseconds as System.currentTimeMillis; a value of 0 turns duration
     * reporting off.
     */
    public void setEnterTime(long enterTime) {
        this.enterTime = enterTime;
    }
}
