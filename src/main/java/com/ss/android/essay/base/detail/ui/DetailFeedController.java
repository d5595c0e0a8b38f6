/*
 * Holds the feed items the detail screen pages through, loads more of them, and keeps their counts
 * and user data in step with background results. readArguments must run first: it either adopts
 * the cached FeedState for feed_id and filters it into displayItems, or flags that a single item
 * must be fetched by id. The background tasks started here receive the WeakHandler, whose messages
 * arrive in handleMsg, while extra pages arrive in onFeedLoaded; both change displayItems and then
 * notify the DetailFeedCallback. listData.items is the raw list and displayItems its filtered
 * subset, so indexes are converted between them with findIndexInList and mapToDisplayIndex.
 */
package com.ss.android.essay.base.detail.ui;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;

import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.database.EssayDatabase;
import com.ss.android.essay.base.detail.DetailRecoder;
import com.ss.android.essay.base.detail.fetch.EssayDetailTask;
import com.ss.android.essay.base.detail.fetch.FollowFanThread;
import com.ss.android.essay.base.feed.fetch.FeedQueryThread;
import com.ss.android.essay.base.feed.fetch.FeedResultHandler;
import com.ss.android.essay.basemodel.essay.feed.listener.FeedLoadListener;
import com.ss.android.essay.basemodel.essay.app.FeedListParams;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.essay.basemodel.essay.feed.data.FeedState;
import com.ss.android.essay.basemodel.essay.stats.StatusUpdateThread;
import com.ss.android.sdk.ItemType;
import com.ss.android.sdk.data.CommentItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 详情页的数据列表，负责加载更多和状态同步。
 */
public class DetailFeedController implements WeakHandler.IHandler, FeedLoadListener {

    /**
     * Robust patch hook: each method below first asks PatchProxy.isSupport, and when a patch is
     * registered for its number the patch runs instead of the body.
     */
    public static ChangeQuickRedirect redirect;
    /**
     * Fixed at construction; when true, filterDisplayable keeps only type 1 essays with a usable
     * video cover and type 8 essays, otherwise it applies the general display rules.
     */
    private boolean filterMode;
    /*package*/int listId;
    int feedId;
    int categoryId;
    @Deprecated
    int categoryLevel;
    long activityId;
    /**
     * Position in displayItems, not in listData.items; readArguments converts the incoming list
     * index with findIndexInList and resets it to 0 when it is out of range.
     */
    public int currentIndex;
    public boolean fromAd;
    boolean fromNotification;
    String actionStatisticsString;
    long detailId;
    /*package*/long hotCommentId;
    /*package*/ CommentItem fakeComment;
    /*package*/long stickCommentId;
    /*package*/boolean viewComments;
    /*package*/int mixType;
    /**
     * True when the screen shows one item fetched by detail_id instead of a cached list; in this
     * mode removeItem never deletes anything.
     */
    public boolean needFetchDetail;
    /*package*/int startPlayPos;
    /*package*/int resolvedIndex;
    /**
     * Raw item list; in list mode it is the very FeedState object returned by appData.getListData,
     * so appended pages and setCursor write into that object.
     */
    private FeedState listData;
    /**
     * Set by loadMore and cleared only when the response for the latest request arrives, so at
     * most one page request is in flight.
     */
    private boolean loading;
    private AppData appData;
    private int requestId;
    /**
     * Filtered view of listData.items built by filterDisplayable; currentIndex, getDisplayItem and
     * getDisplayCount all index this list.
     */
    private List<FeedItem> displayItems;
    /*package*/EssayDatabase dbHelper;
    private FeedResultHandler feedLoader;
    private Context context;

    /**
     * Wraps this controller, so messages sent to it by the background tasks are delivered to
     * handleMsg.
     */
    private WeakHandler handler;
    private DetailFeedCallback callback;

    /**
     * Reads no arguments; listData stays null until readArguments sets it in list mode or for an
     * ad entry, and most list methods below rely on it.
     */
    DetailFeedController(Context context, DetailFeedCallback callback, boolean filterMode) {
        this.callback = callback;
        this.context = context;
        this.handler = new WeakHandler(this);
        // The result handler gets this controller as its FeedLoadListener, the interface that
        // declares onFeedLoaded.
        feedLoader = new FeedResultHandler(this, this.context);
        appData = AppData.inst();
        dbHelper = EssayDatabase.getInstance(this.context);
        displayItems = new ArrayList<FeedItem>();

        this.filterMode = filterMode;
    }

    /*package*/boolean readArguments(Bundle args) {
        // Loads screen state from the launch extras; returns false when there is nothing to show,
        // e.g. no positive detail_id and no ad_index in fetch mode, or a missing or empty cached
        // list in list mode.
        if (PatchProxy.isSupport(new Object[]{args}, this, redirect, false, 1018, new Class[]{Bundle.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{args}, this, redirect, false, 1018, new Class[]{Bundle.class}, boolean.class);
        }

        hotCommentId = args.getLong("hot_comment_id", 0);
        stickCommentId = args.getLong("stick_comment_id", 0);
        viewComments = args.getBoolean("view_comments", false);
        fakeComment = (CommentItem) args.getSerializable("feed_fake_comment");
        int adIndex = args.getInt("ad_index", -1);

        feedId = args.getInt("feed_id", 0);
        com.ss.android.essay.basemodel.essay.feed.data.FeedState feedState = appData.getListData(feedId);

        boolean getDetailById = args.getBoolean("get_detail_by_id", false);
        // Fetch mode is chosen when the caller asks for it or when the cache is empty, so
        // get_detail_by_id=false with 0 cached items still yields needFetchDetail=true.
        needFetchDetail = getDetailById || feedState.items.isEmpty();
        // Logs every feed id AppData holds and its item count, in the form "want to enter 3 <hash>
        // 1:0 3:12 ", to trace why the list was empty on entry.
        if (!getDetailById && feedState.items.isEmpty()) {
            StringBuilder logInfo = new StringBuilder();
            logInfo.append("want to enter " + feedId + " " + appData.hashCode());
            for (Map.Entry<String, com.ss.android.essay.basemodel.essay.feed.data.FeedState> entry : appData.getListDataMap().entrySet()) {
                if (entry.getValue() == null || entry.getValue().items == null) {
                    logInfo.append(entry.getKey() + ":" + 0 + " ");
                } else {
                    logInfo.append(entry.getKey() + ":" + entry.getValue().items.size() + " ");
                }
            }
            DetailRecoder.getInstance().appendEnterLog(logInfo.toString());
            DetailRecoder.getInstance().deleteLogIfDisabled();
        }

        if (needFetchDetail) {
            fromNotification = args.getBoolean("from_notification", false);
            detailId = args.getLong("detail_id", 0);
            // With detail_id 0 and ad_index -1 there is neither an id to fetch nor a cached ad
            // item, so the screen cannot open.
            if (detailId <= 0 && adIndex < 0) {
                return false;
            }
            currentIndex = 0;
            startPlayPos = args.getInt("start_play_pos", 0);
            // An ad entry shows only the cached item at ad_index, wrapped in a new one-item
            // FeedState, so later appends and removals act on that wrapper rather than on the
            // cached list.
            if (adIndex >= 0) {
                fromAd = true;
                feedId = args.getInt("feed_id", 0);
                if (feedState != null && !feedState.items.isEmpty()) {
                    listData = new FeedState();
                    listData.items.add(feedState.items.get(adIndex));
                    rebuildItems();
                } else {
                    return false;
                }
            }
        } else {
            // List mode: the cached list is shown directly and the launch position comes from
            // "index".
            listId = args.getInt("list_id", 0);
            categoryId = args.getInt("category_id", 0);
            categoryLevel = args.getInt("category_level", 0);
            activityId = args.getLong("activity_id", 0);
            currentIndex = args.getInt("index", 0);
            actionStatisticsString = args.getString("action_statistics_string");
            mixType = args.getInt("mix_type", 0);
            startPlayPos = args.getInt("start_play_pos", 0);
            if (feedState != null) {
                if (feedState.items.isEmpty()) {
                    AppLogProxy.getInstance().onEvent(context, "detail_not_enter", "listdata_empty:" + feedId);
                    // The release string is cut to its first 10 characters before logging, e.g. a
                    // 14-character value keeps 10.
                    String osVersion = Build.VERSION.RELEASE;
                    if (null != osVersion && osVersion.length() > 10) {
                        osVersion = osVersion.substring(0, 10);
                    }
                    AppLogProxy.getInstance().onEvent(context, "detail_not_enter_device", "device_type:" + Build.MODEL + " device_brand:" + Build.BRAND
                            + " os_version:" + osVersion);
                    return false;
                } else {
                    listData = feedState;
                    rebuildItems();
                    // "index" counts positions in the raw list; findIndexInList turns it into a
                    // displayItems position, and an entry item that was filtered out falls back to
                    // position 0.
                    currentIndex = findIndexInList(currentIndex);
                    if (currentIndex < 0 || currentIndex >= displayItems.size()) {
                        currentIndex = 0;
                    }
                }
            } else {
                return false;
            }
            // Stored globally; loadMore also sends the same value as params.mode.
            AppData.inst().setMixType(mixType);
        }
        // Kept apart from currentIndex so isCurrentIndex can still recognise the entry item after
        // currentIndex moves.
        resolvedIndex = currentIndex;

        return true;
    }

    public void rebuildItems() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 1019, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 1019, new Class[0], void.class);
            return;
        }

        // Builds a new list on every call, so anything still holding the previous displayItems
        // list does not see the rebuild.
        displayItems = filterDisplayable(listData.items);
    }

    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, redirect, false, 1020, new Class[]{Message.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, redirect, false, 1020, new Class[]{Message.class}, void.class);
            return;
        }

        switch (msg.what) {
            // Detail result: the fetched item replaces displayItems as its only entry;
            // onDetailLoaded is called even when the message carries no FeedItem.
            case 10006:
                if (msg.obj != null && msg.obj instanceof FeedItem) {
                    FeedItem item = (FeedItem) msg.obj;
                    if (displayItems == null) {
                        displayItems = new ArrayList<FeedItem>();
                    } else {
                        displayItems.clear();
                    }
                    displayItems.add(item);
                }
                callback.onDetailLoaded();
                break;
            case 10007:
                callback.onDetailLoadFinished();
                break;
            // Carries the refreshed counts that submitEssayAction asked StatusUpdateThread for.
            case 1013:
                if (msg.obj != null && msg.obj instanceof StatusUpdateThread.EssayStats) {
                    applyActionResult((StatusUpdateThread.EssayStats) msg.obj);
                }
                break;
            // Both codes carry a FollowFanResult and are applied the same way.
            case 10014:
            case 10015:
                if (msg.obj != null && msg.obj instanceof FollowFanThread.FollowFanResult) {
                    applyVoteUsers((FollowFanThread.FollowFanResult) msg.obj);
                }
                break;
        }
    }

    public FeedItem getCurrentItem() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 1021, new Class[0], FeedItem.class)) {
            return (FeedItem) PatchProxy.accessDispatch(new Object[0], this, redirect, false, 1021, new Class[0], FeedItem.class);
        }

        // Returns null instead of throwing when currentIndex falls outside displayItems, e.g.
        // index 3 on a 3-item list.
        if (displayItems != null && !displayItems.isEmpty() && currentIndex >= 0 && currentIndex < displayItems.size()) {
            return displayItems.get(currentIndex);
        }

        return null;
    }

    /*package*/void fetchEssayDetail() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 1022, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 1022, new Class[0], void.class);
            return;
        }

        // Uses the detailId and fromNotification values that readArguments set in fetch mode.
        new EssayDetailTask(handler, detailId, fromNotification).start();
    }

    /*package*/void reloadDetail() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 1023, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 1023, new Class[0], void.class);
            return;
        }

        // Only the vote users are refreshed; the detail itself is not fetched again.
        fetchVoteUsers(detailId);
    }

    private void fetchVoteUsers(final long essayId) {
        if (PatchProxy.isSupport(new Object[]{essayId}, this, redirect, false, 1024, new Class[]{long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{essayId}, this, redirect, false, 1024, new Class[]{long.class}, void.class);
            return;
        }

        // The result object carries the essay id into the thread; applyVoteUsers later matches
        // incoming results to displayed essays by that id.
        FollowFanThread.FollowFanResult result = new FollowFanThread.FollowFanResult();
        result.essayId = essayId;
        new FollowFanThread(handler, result).start();
    }

    public void submitEssayAction(Essay essay) {
        if (PatchProxy.isSupport(new Object[]{essay}, this, redirect, false, 1025, new Class[]{Essay.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{essay}, this, redirect, false, 1025, new Class[]{Essay.class}, void.class);
            return;
        }

        if (null == essay) {
            return;
        }
        // Starts two refreshes for the same item id: counts and user stats through
        // StatusUpdateThread, and vote users through fetchVoteUsers.
        StatusUpdateThread.EssayStats result = new StatusUpdateThread.EssayStats();
        result.essayId = essay.mItemId;
        new StatusUpdateThread(handler, result).start();
        fetchVoteUsers(essay.mItemId);
    }

    public int findIndexInList(int index) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, redirect, false, 1026, new Class[]{int.class}, int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, redirect, false, 1026, new Class[]{int.class}, int.class);
        }

        // Clamps into the raw list first: with 5 items, index 9 becomes 4 and index -2 becomes 0.
        if (index >= listData.items.size()) {
            index = listData.items.size() - 1;
        }
        if (index < 0) {
            index = 0;
        }
        FeedItem detailItem = listData.items.get(index);
        int position = displayItems.indexOf(detailItem);

        // indexOf gives -1 when the item was filtered out; that and position 0 both return 0.
        return position > 0 ? position : 0;
    }

    public int mapToDisplayIndex(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, redirect, false, 1027, new Class[]{int.class}, int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, redirect, false, 1027, new Class[]{int.class}, int.class);
        }

        // Maps a displayItems position back to a listData.items index, the reverse of
        // findIndexInList; an empty display list ends at position 0 and the guard below returns 0.
        if (position >= displayItems.size()) {
            position = displayItems.size() - 1;
        }
        if (position < 0) {
            position = 0;
        }
        if (position < displayItems.size()) {
            FeedItem displayItem = displayItems.get(position);
            int index = listData.items.indexOf(displayItem);
            // Example: 4 displayed items and position 7 clamp to 3; that item's index in the raw
            // list is returned, or 0 if it is absent.
            return index > 0 ? index : 0;
        }
        return 0;
    }

    public void loadMore() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 1028, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 1028, new Class[0], void.class);
            return;
        }

        // Ignored while a request is in flight.
        if (loading) {
            return;
        }
        int maxCount = 20;
        boolean isCache;
        // Online on Wi-Fi: proceeds only while listData.visible is true and asks for 30 items;
        // online otherwise: 20 items; offline: reads the cache, only while listData.showEmpty is
        // true.
        if (NetworkUtils.isNetworkAvailable(context)) {
            if (NetworkUtils.isWifi(context)) {
                if (!listData.visible) {
                    return;
                } else {
                    maxCount = 30;
                }
            }
            isCache = false;
        } else if (!listData.showEmpty) {
            return;
        } else {
            isCache = true;
        }

        int count = displayItems.size();
        // The last displayed item's group id bounds the next page, so displayItems must not be
        // empty when this runs.
        long minTime = displayItems.get(count - 1).getGroupId();

        loading = true;
        // Each request gets a new id, so results from older requests are dropped in
        // onFeedLoaded.
        requestId++;
        FeedListParams params = new FeedListParams(requestId, isCache, listId,
                categoryId, categoryLevel, 0, minTime, maxCount, false);
        // Sends the mixType read from the launch arguments.
        params.mode = mixType;

        new FeedQueryThread(context, feedLoader, params).start();
    }

    @Override
    public void onFeedLoaded(boolean success, FeedListParams result) {
        if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), result}, this, redirect, false, 1029, new Class[]{boolean.class, FeedListParams.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), result}, this, redirect, false, 1029, new Class[]{boolean.class, FeedListParams.class}, void.class);
            return;
        }

        // A stale or null response is dropped without clearing loading.
        if (result == null || result.id != requestId) {
            return;
        }
        // Cleared before checking success, so a failed page lets the next loadMore try again.
        loading = false;

        if (!success) {
            return;
        }
        // Only the list getCleanList builds from result.essays against the current items is
        // appended.
        List<FeedItem> freshItems = appData.getCleanList(listData.items, result.essays);
        // Cache results update showEmpty and network results update visible; these two flags
        // decide whether the next loadMore runs.
        if (result.isCache) {
            listData.showEmpty = !freshItems.isEmpty() || result.isLoading;
        } else {
            listData.visible = result.isEnd;
        }

        if (result.isCache && !freshItems.isEmpty()) {
            listData.error = true;
        }

        if (!freshItems.isEmpty()) {
            listData.items.addAll(freshItems);

            // Refilled in place when the list already exists, keeping the same ArrayList instance,
            // unlike rebuildItems.
            if (displayItems == null) {
                displayItems = filterDisplayable(listData.items);
            } else {
                displayItems.clear();
                displayItems.addAll(filterDisplayable(listData.items));
            }

            // Only for list id 55 does listData.minTime follow the group id of the last new item.
            if (55 == listId) {
                int freshCount = freshItems.size();
                listData.minTime = freshItems.get(freshCount - 1).getGroupId();
            }

            // The callback fires only when something was appended.
            callback.onMoreItemsLoaded();
        }
    }

    private List<FeedItem> filterDisplayable(List<FeedItem> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, redirect, false, 1030, new Class[]{List.class}, List.class)) {
            return (List<FeedItem>) PatchProxy.accessDispatch(new Object[]{items}, this, redirect, false, 1030, new Class[]{List.class}, List.class);
        }

        // Always returns a new list; null or empty input gives an empty list, and null or checked
        // items are always dropped.
        List<FeedItem> result = new ArrayList<FeedItem>();
        if (items == null || items.isEmpty()) {
            return result;
        }

        for (FeedItem item : items) {
            if (item == null || item.checked)
                continue;

            // The two tests need different types, so one item can match at most one of them and is
            // never added twice.
            if (filterMode) {
                if (item.type == 1 && item.essay != null
                        && item.essay.mItemType == ItemType.ESSAY
                        && item.essay.hasAvaliableVideoCover()) {
                    result.add(item);
                }

                if (item.type == 8 && item.essay != null
                        && item.essay.mItemType == ItemType.ESSAY) {
                    result.add(item);
                }
            } else {
                // General rule: drop type 0 and type 10 items, items without an essay, ARTICLE
                // items, essays whose showStatusBlock is true, and real videos with no available
                // cover.
                boolean displayable = item.type != 0 && item.essay != null;
                displayable = displayable && item.essay.mItemType != ItemType.ARTICLE;
                displayable = displayable && !item.essay.showStatusBlock();
                displayable = displayable && (!item.essay.isRealVideo() || item.essay.hasAvaliableVideoCover());
                displayable = displayable && item.type != 10;
                if (displayable)
                    result.add(item);
            }
        }
        return result;
    }

    public void updateUserInfo(Essay item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, redirect, false, 1031, new Class[]{Essay.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, redirect, false, 1031, new Class[]{Essay.class}, void.class);
            return;
        }

        if (null == item)
            return;

        // Every type 1 displayed essay by the same user id is updated, not only the first.
        int count = displayItems.size();
        for (int i = 0; i < count; i++) {
            FeedItem feedItem = displayItems.get(i);
            if (feedItem != null && feedItem.essay != null
                    && feedItem.type == 1
                    && feedItem.essay.mUserId == item.mUserId) {
                Essay essay = feedItem.essay;
                boolean update = false;
                if (essay.mIsFollowing != item.mIsFollowing) {
                    update = true;
                    essay.mIsFollowing = item.mIsFollowing;
                }
                if (essay.mUgcCount != item.mUgcCount) {
                    update = true;
                    essay.mUgcCount = item.mUgcCount;
                }
                if (essay.mFollowers != item.mFollowers) {
                    update = true;
                    essay.mFollowers = item.mFollowers;
                }
                // The user string is rebuilt when a value changed or it was never built.
                if (essay.mUserStr == null || update) {
                    essay.updateUser();
                    update = true;
                }

                // The essay with the same item id is saved even when nothing changed.
                if (essay.mItemId == item.mItemId) {
                    update = true;
                }

                if (update) {
                    dbHelper.updateEssayStats(essay);
                }
            }
        }
    }

    private void applyActionResult(StatusUpdateThread.EssayStats stats) {
        if (PatchProxy.isSupport(new Object[]{stats}, this, redirect, false, 1032, new Class[]{StatusUpdateThread.EssayStats.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{stats}, this, redirect, false, 1032, new Class[]{StatusUpdateThread.EssayStats.class}, void.class);
            return;
        }

        if (null == stats)
            return;
        // Applies refreshed counts to the first type 1 displayed essay whose id is stats.essayId
        // and stops there.
        int count = displayItems.size();
        for (int i = 0; i < count; i++) {
            FeedItem item = displayItems.get(i);
            if (item != null && item.essay != null
                    && item.type == 1
                    && item.essay.mItemId == stats.essayId) {
                Essay essay = item.essay;
                boolean update = false;
                if (essay.mBuryCount != stats.buryCount) {
                    update = true;
                    essay.mBuryCount = stats.buryCount;
                }
                if (essay.mDiggCount != stats.diggCount) {
                    update = true;
                    essay.mDiggCount = stats.diggCount;
                }
                if (essay.mCommentCount != stats.commentCount) {
                    update = true;
                    essay.mCommentCount = stats.commentCount;
                }
                if (essay.mIsFollowing != stats.isFollowingAuthor) {
                    update = true;
                    essay.mIsFollowing = stats.isFollowingAuthor;
                }
                // User stats apply only when present and at least one of the four values differs;
                // a DetailActivity context also gets its title bar refreshed.
                if (stats.userStats != null
                        && (essay.mUgcCount != stats.userStats.ugcCount
                        || essay.mFollowers != stats.userStats.followers
                        || essay.mFollowings != stats.userStats.followings
                        || essay.isLiving() != stats.userStats.isLiving)) {
                    update = true;

                    essay.updateUser(stats.userStats);
                    if (context instanceof DetailActivity) {
                        DetailActivity ac = (DetailActivity) context;
                        ac.updateTitleBar();
                    }
                }
                // Only a changed essay is passed to EssayLoadThread and reported to the callback.
                if (update) {
                    new EssayLoadThread(this, essay).start();
                    callback.onEssayUpdated(essay);
                }
                break;
            }
        }
    }

    private void applyVoteUsers(FollowFanThread.FollowFanResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, redirect, false, 1033, new Class[]{FollowFanThread.FollowFanResult.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, redirect, false, 1033, new Class[]{FollowFanThread.FollowFanResult.class}, void.class);
            return;
        }

        if (null == result)
            return;
        int count = displayItems.size();
        for (int i = 0; i < count; i++) {
            FeedItem item = displayItems.get(i);
            if (item != null && item.essay != null
                    && item.type == 1
                    && item.essay.mItemId == result.essayId) {
                Essay essay = item.essay;
                boolean update = false;
                // A null voteUsers list, or one not equal to the new list, is replaced; an equal
                // list causes no callback.
                if (essay.voteUsers == null || !essay.voteUsers.equals(result.followFans)) {
                    update = true;
                    essay.voteUsers = result.followFans;
                }
                if (update) {
                    callback.onEssayUpdated(essay);
                }
                break;
            }
        }
    }

    public int getListId() {
        return listId;
    }

    public boolean isCurrentIndex(int index) {
        // Compares with resolvedIndex, the position fixed at entry, not the live currentIndex.
        return resolvedIndex == index;
    }

    public int getDisplayCount() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 1034, new Class[0], int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, redirect, false, 1034, new Class[0], int.class);
        }

        return displayItems.size();
    }

    public FeedItem getDisplayItem(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, redirect, false, 1035, new Class[]{int.class}, FeedItem.class)) {
            return (FeedItem) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, redirect, false, 1035, new Class[]{int.class}, FeedItem.class);
        }

        if (position >= 0 && position < displayItems.size()) {
            return displayItems.get(position);
        }

        return null;
    }

    boolean removeItem(FeedItem toDelete) {
        if (PatchProxy.isSupport(new Object[]{toDelete}, this, redirect, false, 1036, new Class[]{FeedItem.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{toDelete}, this, redirect, false, 1036, new Class[]{FeedItem.class}, boolean.class);
        }

        // Fetch mode never removes. True only when the item left both lists; an item found in
        // listData.items but filtered out of displayItems is still removed from the raw list and
        // false is returned.
        boolean removed = needFetchDetail ? false : listData.items.remove(toDelete);
        if (removed && displayItems.remove(toDelete)) {
            return true;
        }

        return false;
    }

    /*package*/void setCursor(int cursor) {
        if (PatchProxy.isSupport(new Object[]{new Integer(cursor)}, this, redirect, false, 1037, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(cursor)}, this, redirect, false, 1037, new Class[]{int.class}, void.class);
            return;
        }

        // Accepts 0 through items.size() inclusive, e.g. 0 to 12 for 12 items; any other value is
        // ignored.
        if (cursor < 0 || cursor > listData.items.size()) {
            return;
        }
        listData.unreadCount = cursor;
    }
}
