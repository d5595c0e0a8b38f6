/*
 * Loads and holds the comment lists for one essay's comment detail screen: top, hot, reply and
 * ordinary comments. loadMoreComments starts a CommentLoadTask for the next offset under a new
 * request id. Results return as messages on the weak handler, and handleMsg drops any whose
 * request id or item id no longer match before handleLoadResult merges them. Each result also sets
 * the host footer state (loading, more, hidden, sofa or an error) and refreshes the host adapter.
 * When the first page yields a group id, the essay is fetched once through EssayDetailTask and
 * given to the adapter.
 */
package com.ss.android.essay.base.detail.ui;

import android.content.Context;
import android.os.Message;

import com.bytedance.common.utility.CollectionUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.essay.base.app.CommentMerger;
import com.ss.android.essay.base.detail.fetch.CommentLoadTask;
import com.ss.android.essay.base.detail.fetch.EssayDetailTask;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.sdk.SpipeItem;
import com.ss.android.sdk.app.CommentListData;
import com.ss.android.sdk.app.CommentDeleteTask;
import com.ss.android.sdk.data.CommentItem;
import com.ss.android.sdk.data.CommentQuery;

import java.util.List;
import java.util.Random;

public class CommentListManager implements WeakHandler.IHandler {
    /**
     * Results from the comment load task and the essay fetch arrive here and are routed to
     * handleMsg.
     */
    WeakHandler handler = new WeakHandler(this);
    /**
     * On each first page topList is replaced, while hot and reply comments are appended through
     * CommentMerger.
     */
    private CommentListData topList;
    private CommentListData replyList;
    private CommentListData hotList;
    private CommentListData commentList;
    /**
     * When false, an empty result does not switch the footer to the sofa view.
     */
    private boolean showEmpty = true;
    /**
     * Starts at a random value and is incremented before every load. Responses carrying any other
     * id are ignored, so only the latest request changes the lists.
     */
    private int requestId;
    private long groupId;
    private long essayId;
    private long[] extraIds;
    private Essay essay;
    /**
     * True while a page request is in flight, so loadMoreComments cannot start a second one.
     */
    private boolean loading;
    /**
     * One-shot: fired when a first page holds exactly one top comment, then set to null.
     */
    private CommentCallback callback;
    /**
     * May be null, so every UI update in this class checks it first.
     */
    private CommentPostView host;
    private Context context;

    public CommentListManager(Context context, CommentPostView host, long essayId, long[] extraIds) {
        this.context = context;
        this.host = host;
        replyList = new CommentListData();
        commentList = new CommentListData();
        topList = new CommentListData();
        hotList = new CommentListData();
        this.essayId = essayId;
        this.extraIds = extraIds;
        requestId = new Random(System.currentTimeMillis()).nextInt();
    }

    public void setShowEmpty(boolean showEmpty) {
        this.showEmpty = showEmpty;
    }

    public void setCallback(CommentCallback callback) {
        this.callback = callback;
    }

    public List<CommentItem> getTopList() {
        return topList.comments;
    }

    public List<CommentItem> getReplyList() {
        return replyList.comments;
    }

    public List<CommentItem> getCommentList() {
        return commentList.comments;
    }

    public List<CommentItem> getHotList() {
        return hotList.comments;
    }

    public void setEssay(Essay essay) {
        this.essay = essay;
    }

    /**
     * Dispatches task results by msg.what. Comment results are compared with the current requestId
     * and essayId, so a stale response neither clears loading nor touches the lists.
     */
    public void handleMsg(Message msg) {

        switch (msg.what) {

            // Page result: applied only when the query completed and was not canceled.
            case 1003:
                CommentQuery listResult = (CommentQuery) msg.obj;
                if (listResult.completed) {
                    if (!listResult.canceled) {
                        if (listResult.requestId != requestId || listResult.itemId != essayId) {
                            break;
                        }

                        loading = false;
                        handleLoadResult(listResult);
                    }
                }
                break;
            // Failed page: clears loading so a retry can start, then shows the footer state for
            // the error code.
            case 1004:
                CommentQuery listErrResult = (CommentQuery) msg.obj;
                if (listErrResult.requestId != requestId || listErrResult.itemId != essayId) {
                    break;
                }
                loading = false;
                updateFooter(listErrResult);
                break;
            // Refresh result: clears loading and marks the list as having no further pages.
            case 1071:
                CommentQuery refreshResult = (CommentQuery) msg.obj;
                if (!refreshResult.canceled) {
                    if (refreshResult.requestId != requestId || refreshResult.itemId != essayId) {
                        break;
                    }
                    loading = false;
                    onRefreshDone(refreshResult);

                }

                break;
            // Fetched essay: stored so loadEssay does not request it again, then set as the
            // adapter's data item.
            case 10006:
                if (msg.obj instanceof FeedItem) {
                    FeedItem item = (FeedItem) msg.obj;
                    essay = item.essay;
                    if (host != null) {
                        host.getAdapter().setDataItem((SpipeItem) essay);
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Maps the query's error code to a footer state: 12 shows no connection, 14 a network error,
     * 15 a timeout, and any other code an unknown error.
     */
    private void updateFooter(CommentQuery refreshResult) {
        switch (refreshResult.errorCode) {
            case 12:
                if (host != null) {
                    host.getFooter().showNoConnection();
                }
                break;
            case 14:
                if (host != null) {
                    host.getFooter().showNetworkError();
                }
                break;
            case 15:
                if (host != null) {
                    host.getFooter().showTimeout();
                }
                break;
            default:
                if (host != null) {
                    host.getFooter().showUnknownError();
                }
                break;
        }
    }

    /**
     * Re-checks the ids, then sets hasMore to false so loadMoreComments stops requesting, marks
     * the host as loaded and hides the footer.
     */
    private void onRefreshDone(CommentQuery refreshResult) {

        if (refreshResult.requestId != requestId || refreshResult.itemId != essayId) {
            return;
        }
        commentList.hasMore = false;
        if (host != null) {
            host.setLoaded(true);
            host.getFooter().hide();
        }

    }

    /**
     * Merges one page into the lists. Top, hot and reply comments are read only from the first
     * page (offset 0). Ordinary comments from every page are appended, and the page's hasMore flag
     * decides whether the footer shows more or hides.
     */
    private void handleLoadResult(CommentQuery appendResult) {

        if (appendResult.requestId != requestId || appendResult.itemId != essayId) {
            return;
        }

        if (appendResult.offset == 0) {
            if (appendResult.topComments != null) {
                topList.clear();
                topList.comments.addAll(appendResult.topComments.comments);

                // Exactly one top comment triggers the callback. Nulling it afterwards stops a
                // later first page from firing it again.
                if (topList.comments.size() == 1 && callback != null) {
                    callback.replyFirstComment();
                    callback = null;
                }
            }

            if (appendResult.hotComments != null) {
                hotList.comments.addAll(CommentMerger.mergeComments(hotList.comments, appendResult.hotComments.comments));
            }

            if (appendResult.replyComments != null) {
                replyList.comments.addAll(CommentMerger.mergeComments(replyList.comments, appendResult.replyComments.comments));
            }

            // The first top comment's group id drives the essay fetch. loadEssay skips the fetch
            // when an essay is already set or the id is not positive.
            if (appendResult.topComments != null && !CollectionUtils.isEmpty(appendResult.topComments.comments)) {
                groupId = appendResult.topComments.comments.get(0).mGroupId;
                loadEssay(groupId);
            }
        }

        commentList.comments.addAll(CommentMerger.mergeComments(commentList.comments, appendResult.comments.comments));
        commentList.hasMore = appendResult.comments.hasMore;
        if (commentList.hasMore) {
            if (host != null) {
                host.getFooter().showMore();
            }
        } else {
            if (host != null) {
                host.getFooter().hide();
            }
        }

        // Top comments are not counted. A page with one top comment and no hot, reply or ordinary
        // comments therefore counts as empty and shows the sofa.
        boolean isEmpty = hotList.comments.size() + commentList.comments.size() + replyList.comments.size() == 0;

        if (isEmpty && host != null && showEmpty) {
            host.getFooter().showSofa();
        }
        if (host != null) {
            // The total shown comes from the server result, not from the list sizes.
            host.getAdapter().setTotalCommentCount(appendResult.totalCount);
            host.getAdapter().notifyDataSetChanged();
            // The host displays the author name of the first top comment.
            if (topList.comments.size() >= 1) {
                host.setTopUserName(topList.comments.get(0).mUserName);
            }
        }
    }

    /**
     * Removes a comment from the local lists, updates the host, notifies the delete listeners,
     * then starts a CommentDeleteTask for the given group and comment.
     */
    public void removeComment(long groupId, long id) {

        if (id > 0 && id > 0) {
            hotList.remove(id);

            // Through short-circuiting, a comment found in replyList is not removed from
            // commentList. The count drops by one only when the id was absent from replyList, was
            // removed from commentList, and a host exists.
            if (!replyList.remove(id) && commentList.remove(id) && host != null) {
                int count = host.getAdapter().getTotalCommentCount();
                host.getAdapter().setTotalCommentCount(count - 1);

            }
            // Unlike handleLoadResult, this shows the sofa regardless of showEmpty.
            boolean isEmpty = hotList.comments.size() + commentList.comments.size() + replyList.comments.size() == 0;
            if (isEmpty && host != null) {
                host.getFooter().showSofa();
            }
            BaseAppData.inst().notifyCommentDeleteListeners(id);
            // Like the calls above, this call checks host for null.
            if (host != null) {
                host.getAdapter().notifyDataSetChanged();
            }
            // The local lists have already changed when the task starts, and no handler is passed
            // to it.
            new CommentDeleteTask(context, null, groupId, id).start();
        }
    }

    /**
     * Starts the next page request unless one is in flight or the last page reported no more. The
     * offset is the number of ordinary comments held, for example 40 after two pages of 20.
     * Incrementing requestId makes the responses to earlier requests be ignored.
     */
    public void loadMoreComments() {
        if (loading || !commentList.hasMore) {
            return;
        }

        int offset = commentList.comments.size();
        // Offset 0 means a fresh start, so the hot, ordinary and reply lists are emptied first.
        // topList is kept until the first page replaces it.
        if (offset == 0) {
            hotList.clear();
            commentList.clear();
            replyList.clear();
        }

        loading = true;
        ++requestId;
        if (host != null) {
            host.getFooter().showLoading();
        }
        // Whether topList is empty is passed to the query along with the offset and a page size of
        // 20.
        boolean topListEmpty = CollectionUtils.isEmpty(topList.comments);
        CommentQuery action = new CommentQuery(requestId, essayId,
                        topListEmpty, extraIds, offset, 20);
        new CommentLoadTask(context, handler, action).start();
    }

    /**
     * Fetches the essay at most while none is set and groupId is positive. The result arrives on
     * the handler, and handleMsg stores it.
     */
    public void loadEssay(long groupId) {
        if (essay == null && groupId > 0) {
            new EssayDetailTask(handler, groupId, false).start();
        }
    }

}
