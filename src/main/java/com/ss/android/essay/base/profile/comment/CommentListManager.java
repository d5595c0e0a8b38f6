/*
 * Keeps the paged list of profile comments for one user, fetching pages on a worker thread and
 * applying the results on the handler's thread. A load starts in startLoad, which bumps requestId
 * and builds a LoadRequest with a publish-time cursor. LoadThread calls loadInBackground, whose
 * fetchPage fills the request from the server, and the result comes back as message 10 or 11 to
 * handleMsg and then handleResult. Results whose requestId no longer matches are dropped, so only
 * the newest load changes items. Observers are held weakly and are told about load starts, data
 * changes, errors and account resets.
 */
package com.ss.android.essay.base.profile.comment;

import android.content.Context;
import android.os.Message;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakContainer;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.basemodel.essay.app.EssayUrls;
import com.ss.android.newmedia.AppUtil;
import com.ss.android.newmedia.TimeCallback;
import com.ss.android.sdk.app.AccountRefreshListener;
import com.ss.android.sdk.app.SpipeData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentListManager implements WeakHandler.IHandler, TimeCallback, AccountRefreshListener {

    public static ChangeQuickRedirect redirect;

    /**
     * Application context taken in the constructor, used for network checks and error-code lookup.
     */
    private final Context context;

    /**
     * Observers are held weakly; each entry is null-checked during iteration before it is called.
     */
    private final WeakContainer<ListObserver> listeners;

    /**
     * Receives the messages 10 and 11 posted from loadInBackground and passes them to handleMsg.
     */
    private final WeakHandler handler;

    /**
     * Comments in display order: startLoad treats element 0 as the newest (refresh cursor) and the
     * last element as the oldest (load-more cursor).
     */
    private final List<ProfileComment> items;

    private boolean hasMore;

    /**
     * True from startLoad until handleResult accepts the matching result; while it is set,
     * startLoad does nothing.
     */
    private boolean loading;

    /**
     * Whether the running or last load was a refresh; handleResult uses it to choose between the
     * refresh merge and the load-more append.
     */
    private boolean refreshing;

    private long currentUserId;

    /**
     * Time of the last applied refresh, -1 before any; loadIfNeeded only loads while it is at most
     * 0.
     */
    private long lastLoadTime;

    private final SpipeData account;

    /**
     * 0 selects the signed-in user's own comments; a positive value is sent as user_id.
     */
    private final long profileUserId;

    /**
     * Incremented for every load started and when a logout cancels a load; handleResult ignores a
     * result carrying an older value.
     */
    private int requestId;

    /**
     * Public, starts at -1 and is only read back by getPosition.
     */
    public int position;

    /**
     * A non-positive userId is stored as 0, selecting the own list. The manager registers itself
     * for account changes and captures the current user id only if someone is signed in.
     */
    public CommentListManager(Context context, long userId, int pos) {
        lastLoadTime = -1;
        handler = new WeakHandler(this);
        items = new ArrayList<>();
        position = -1;
        this.profileUserId = userId > 0 ? userId : 0;
        this.context = context.getApplicationContext();
        this.listeners = new WeakContainer<>();
        this.account = SpipeData.getInstance();
        this.account.addAccountListener(this);
        this.currentUserId = 0;
        if (this.account.isLogin()) {
            this.currentUserId = this.account.getUserId();
        }
    }

    private ProfileComment parseItem(JSONObject json) throws JSONException {
        // When a patch is registered in redirect, the call is forwarded to it and the body is
        // skipped; every method here starts with the same check.
        if (PatchProxy.isSupport(new Object[]{json}, this, redirect, false, 3522, new Class[]{JSONObject.class}, ProfileComment.class)) {
            return (ProfileComment) PatchProxy.accessDispatch(new Object[]{json}, this, redirect, false, 3522, new Class[]{JSONObject.class}, ProfileComment.class);
        }
        return ProfileComment.parse(json);
    }

    /**
     * Listeners are told only when the comment was actually in the list; ProfileComment as shown
     * does not override equals, so the match is by identity.
     */
    public void removeItem(ProfileComment comment) {
        if (PatchProxy.isSupport(new Object[]{comment}, this, redirect, false, 3523, new Class[]{ProfileComment.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{comment}, this, redirect, false, 3523, new Class[]{ProfileComment.class}, void.class);
        } else if (this.items.remove(comment)) {
            notifyListeners(true, 0, 0);
        }
    }

    @Override
    public void onProgress(long commentId) {
        if (PatchProxy.isSupport(new Object[]{new Long(commentId)}, this, redirect, false, 3524, new Class[]{long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Long(commentId)}, this, redirect, false, 3524, new Class[]{long.class}, void.class);
            return;
        }
        boolean changed = false;
        // Walks backwards so removing index i does not shift entries still to be visited; every
        // item whose id matches is removed, not just the first.
        for (int i = this.items.size() - 1; i >= 0; i--) {
            ProfileComment c = this.items.get(i);
            // The id compared is the second-level comment's if present, else the first-level
            // one's, the same choice ProfileComment.parse makes; with neither, -1 is compared.
            long id = -1;
            if (c.secondLevelComment != null) {
                id = c.secondLevelComment.mId;
            } else if (c.comment != null) {
                id = c.comment.mId;
            }
            if (id == commentId) {
                this.items.remove(i);
                changed = true;
            }
        }
        if (changed) {
            notifyListeners(true, 0, -1);
        }
    }

    public int getPosition() {
        return this.position;
    }

    @Override
    public void onAccountRefresh(boolean logout, int platform) {
        if (PatchProxy.isSupport(new Object[]{new Byte(logout ? (byte) 1 : (byte) 0), new Integer(platform)}, this, redirect, false, 3525, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(logout ? (byte) 1 : (byte) 0), new Integer(platform)}, this, redirect, false, 3525, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        } else if (this.account.isLogin()) {
            // On sign-in or an account change only the cached user id is updated and the list is
            // kept.
            this.currentUserId = this.account.getUserId();
        } else if (this.profileUserId <= 0) {
            // Signed out while showing the own list: an in-flight load is abandoned by bumping
            // requestId so its result is ignored, the list is emptied and lastLoadTime is set to 0
            // so loadIfNeeded can load again after the next sign-in.
            if (this.loading) {
                this.loading = false;
                this.requestId++;
            }
            this.items.clear();
            this.lastLoadTime = 0;
            notifyListeners(true, 0, -1);
        }
        // Every observer gets onReset on each account change, whichever branch ran above,
        // including when another user's profile is shown.
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ListObserver observer = (ListObserver) it.next();
            if (observer != null) {
                observer.onReset();
            }
        }
    }

    public void addListener(ListObserver listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, redirect, false, 3526, new Class[]{ListObserver.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, redirect, false, 3526, new Class[]{ListObserver.class}, Void.TYPE);
        } else {
            this.listeners.add(listener);
        }
    }

    public void removeListener(ListObserver listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, redirect, false, 3527, new Class[]{ListObserver.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, redirect, false, 3527, new Class[]{ListObserver.class}, Void.TYPE);
        } else {
            this.listeners.remove(listener);
        }
    }

    /**
     * Loads only the first time: not already loading, nothing held, no refresh recorded, a profile
     * id or a signed-in user, and a network connection. If any condition fails, the call does
     * nothing.
     */
    public void loadIfNeeded() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 3528, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 3528, new Class[0], Void.TYPE);
        } else if (!this.loading && this.items.isEmpty() && this.lastLoadTime <= 0 && (this.profileUserId > 0 || this.account.isLogin()) && NetworkUtils.isNetworkAvailable(this.context)) {
            refresh();
        }
    }

    public void refresh() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 3529, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 3529, new Class[0], Void.TYPE);
        } else {
            startLoad(true);
        }
    }

    /**
     * Load-more needs a last item for its cursor, so an empty list falls back to a refresh.
     */
    public void refreshOrLoadMore() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 3530, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 3530, new Class[0], Void.TYPE);
        } else if (this.items.isEmpty()) {
            startLoad(true);
        } else {
            startLoad(false);
        }
    }

    public List<ProfileComment> getItems() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 3531, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, redirect, false, 3531, new Class[0], List.class);
        }
        // Returns a copy, so callers can iterate or modify it without touching the managed list.
        return new ArrayList<>(this.items);
    }

    public boolean isHasMore() {
        return this.hasMore;
    }

    public boolean isLoading() {
        return this.loading;
    }

    public boolean isRefreshing() {
        return this.refreshing;
    }

    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, redirect, false, 3532, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, redirect, false, 3532, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        boolean success = false;
        // 10: load succeeded, 11: load failed
        switch (msg.what) {
            // Case 10 falls through to 11 with success already true, so both messages share the
            // request check below; a message whose obj is not a LoadRequest is ignored.
            case 10:
                success = true;
            case 11:
                if (msg.obj instanceof LoadRequest) {
                    handleResult(success, (LoadRequest) msg.obj);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Only the result of the most recent startLoad is applied; a stale request is dropped without
     * touching loading, which then belongs to the newer load.
     */
    private void handleResult(boolean success, LoadRequest<ProfileComment> request) {
        if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), request}, this, redirect, false, 3533, new Class[]{Boolean.TYPE, LoadRequest.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), request}, this, redirect, false, 3533, new Class[]{Boolean.TYPE, LoadRequest.class}, Void.TYPE);
        } else if (request != null && request.requestId == this.requestId) {
            this.loading = false;
            if (success) {
                int count;
                boolean changed;
                List<ProfileComment> responseComments;
                if (this.refreshing) {
                    int oldPosition = 0;
                    boolean changeAll = false;
                    List<ProfileComment> ps;
                    // A cursor of 0 or less means the refresh started from an empty list, so the
                    // response replaces the list outright; count is the number of response items
                    // not already held.
                    if (request.cursor <= 0) {
                        oldPosition = mergeItems(this.items, request.comments).size();
                        this.items.clear();
                        ps = request.comments;
                        changeAll = true;
                    } else {
                        // With an existing list, ps holds only response items whose commentId is
                        // not already present. Example: items A,B and response C,A give ps = [C]
                        // and count 1.
                        ps = mergeItems(this.items, request.comments);
                        oldPosition = ps.size();
                    }
                    count = oldPosition;
                    // stays true when the response brought no new items
                    changed = true;
                    if (ps != null) {
                        if (!ps.isEmpty()) {
                            changed = false;
                            // If the server reports more, the list becomes just ps and the older
                            // items are dropped; otherwise the older items are appended after ps,
                            // giving [C, A, B] in the example.
                            if (request.hasMore) {
                                this.hasMore = true;
                            } else {
                                ps.addAll(this.items);
                            }
                            if (this.items != null) {
                                this.items.clear();
                                this.items.addAll(ps);
                            }
                            changeAll = true;
                        }
                    }
                    // With no new items, hasMore is cleared only if the list is empty.
                    if (changed) {
                        if (this.items != null && this.items.isEmpty()) {
                            this.hasMore = false;
                        }
                    }
                    this.lastLoadTime = request.loadedAt;
                    // count is passed as the position argument, so observers learn how many new
                    // items now sit at the top.
                    notifyListeners(changeAll, 0, count);
                    return;
                }
                // Load-more: comments already held are filtered out before the rest are appended
                // to the end.
                responseComments = mergeItems(this.items, request.comments);
                // An empty or null page ends paging; otherwise hasMore follows the server's flag.
                if (responseComments == null) {
                    this.hasMore = false;
                    changed = false;
                } else if (responseComments.isEmpty()) {
                    this.hasMore = false;
                    changed = false;
                } else {
                    this.items.addAll(responseComments);
                    this.hasMore = request.hasMore;
                    changed = true;
                }
                notifyListeners(changed, 0, -1);
                return;
            }
            // A failed load reports the request's errorCode, 18 by default, and replaces any value
            // of 0 or less with 18; the list is not changed.
            int error = request.errorCode;
            if (error <= 0) {
                error = 18;
            }
            notifyListeners(false, error, -1);
        }
    }

    /**
     * Nothing is done when no observer is registered.
     */
    private void notifyListeners(boolean changeAll, int errorCode, int pos) {
        if (PatchProxy.isSupport(new Object[]{new Byte(changeAll ? (byte) 1 : (byte) 0), new Integer(errorCode), new Integer(pos)}, this, redirect, false, 3534, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changeAll ? (byte) 1 : (byte) 0), new Integer(errorCode), new Integer(pos)}, this, redirect, false, 3534, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (!this.listeners.isEmpty()) {
            Iterator it = this.listeners.iterator();
            while (it.hasNext()) {
                ListObserver listener = (ListObserver) it.next();
                if (listener != null) {
                    listener.onDataChanged(changeAll, errorCode, pos);
                }
            }
        }
    }

    /**
     * A call while a load is running is ignored rather than queued.
     */
    private void startLoad(boolean isRefresh) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isRefresh ? (byte) 1 : (byte) 0)}, this, redirect, false, 3535, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isRefresh ? (byte) 1 : (byte) 0)}, this, redirect, false, 3535, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (!this.loading) {
            this.refreshing = isRefresh;
            this.loading = true;
            this.requestId++;
            // refresh loads newer than the first item, load-more older than the last one
            long cursor = 0;
            if (this.refreshing) {
                if (!this.items.isEmpty()) {
                    cursor = this.items.get(0).publishTime;
                }
            } else {
                // Load-more assumes a non-empty list; refreshOrLoadMore guarantees it, and refresh
                // does not need it.
                cursor = this.items.get(this.items.size() - 1).publishTime;
            }
            LoadRequest<ProfileComment> request = new LoadRequest<>(this.requestId, this.refreshing, cursor, this.currentUserId);
            // The fetch runs on its own thread; observers are told it started right after the
            // thread is launched.
            new LoadThread(this, "ListManager-Thread", request).start();
            Iterator it = this.listeners.iterator();
            while (it.hasNext()) {
                ListObserver listener = (ListObserver) it.next();
                if (listener != null) {
                    listener.onLoadStarted();
                }
            }
        }
    }

    /**
     * Runs on the LoadThread. Any throwable from fetchPage is turned into an error code via
     * AppUtil, and the request is then posted as message 10 on success or 11 otherwise, so
     * handleResult runs on the handler's thread.
     */
    void loadInBackground(LoadRequest<ProfileComment> request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, redirect, false, 3536, new Class[]{LoadRequest.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{request}, this, redirect, false, 3536, new Class[]{LoadRequest.class}, Void.TYPE);
            return;
        }
        boolean success = false;
        try {
            success = fetchPage(request);
        } catch (Throwable e) {
            request.errorCode = AppUtil.getErrorCode(this.context, e);
        }
        Message msg = this.handler.obtainMessage(success ? 10 : 11);
        msg.obj = request;
        this.handler.sendMessage(msg);
    }

    /**
     * If either list is null or empty, the second list is returned as the same object, so callers
     * may receive null or request.comments itself.
     */
    private List<ProfileComment> mergeItems(List<ProfileComment> items1, List<ProfileComment> items2) {
        if (PatchProxy.isSupport(new Object[]{items1, items2}, this, redirect, false, 3537, new Class[]{List.class, List.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{items1, items2}, this, redirect, false, 3537, new Class[]{List.class, List.class}, List.class);
        } else if (items1 == null || items1.isEmpty() || items2 == null || items2.isEmpty()) {
            return items2;
        } else {
            // Filters items2 by commentId against items1 and keeps items2's order. Example: items1
            // ids 1,2 and items2 ids 2,3 give [3]. Duplicates within items2 are kept.
            Set<Long> set = new HashSet<>();
            for (ProfileComment item : items1) {
                set.add(item.commentId);
            }
            List<ProfileComment> mergedItems = new ArrayList<>();
            for (ProfileComment item2 : items2) {
                if (!set.contains(item2.commentId)) {
                    mergedItems.add(item2);
                }
            }
            return mergedItems;
        }
    }

    /**
     * Fills the request in place and returns true only when a success response was parsed. With no
     * connection it fails at once with error code 12 and sends no request.
     */
    private boolean fetchPage(LoadRequest<ProfileComment> request) throws Throwable {
        if (PatchProxy.isSupport(new Object[]{request}, this, redirect, false, 3538, new Class[]{LoadRequest.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{request}, this, redirect, false, 3538, new Class[]{LoadRequest.class}, Boolean.TYPE)).booleanValue();
        } else if (NetworkUtils.NetworkType.NONE == NetworkUtils.getNetworkType(this.context)) {
            request.errorCode = 12;
            return false;
        } else {
            boolean result = false;
            StringBuilder url = new StringBuilder();
            url.append(EssayUrls.PROFILE_COMMENT_URL);
            // Without a profile id and without a signed-in user, no request is made and false is
            // returned with errorCode left at its default.
            if (this.profileUserId > 0 || this.account.isLogin()) {
                // Requests 20 comments per page.
                url.append("?count=").append(20);
                if (this.profileUserId > 0) {
                    url.append("&user_id=").append(this.profileUserId);
                }
                // A refresh asks for comments after the cursor time and load-more asks for those
                // before it; a cursor of 0 is sent as is.
                if (request.refresh) {
                    url.append("&min_time=").append(request.cursor);
                } else {
                    url.append("&max_time=").append(request.cursor);
                }
                url.append("&type=").append("comment");
                url.append("&enable_image_comment=").append(AppData.inst().getEnableImageComment() ? 1 : 0);
                // An empty response is treated as a failed load.
                String resp = NetworkUtils.executeGet(204800, url.toString());
                if (!StringUtils.isEmpty(resp)) {
                    JSONObject json = new JSONObject(resp);
                    // getString throws if message is missing; the JSONException reaches
                    // loadInBackground and becomes an error code.
                    String message = json.getString("message");
                    if ("success".equals(message)) {
                        JSONObject data = json.optJSONObject("data");
                        if (data != null) {
                            JSONArray array = data.optJSONArray("data");
                            // Items that parse to null are skipped; request.comments is set only
                            // after the whole page has parsed.
                            List<ProfileComment> items = new ArrayList<>();
                            int N = array.length();
                            for (int i = 0; i < N; i++) {
                                ProfileComment item = parseItem(array.getJSONObject(i));
                                if (item != null) {
                                    items.add(item);
                                }
                            }
                            request.comments = items;
                            request.hasMore = data.optBoolean("has_more");
                            // loadedAt becomes lastLoadTime when a refresh result is applied.
                            request.loadedAt = System.currentTimeMillis();
                            result = true;
                        }
                    } else if ("error".equals(message) && "session_expired".equals(json.getJSONObject("data").optString("name"))) {
                        // Only an error whose data name is session_expired sets 105; any other
                        // non-success message leaves the default.
                        request.errorCode = 105;
                    }
                }
            }
            return result;
        }
    }

    /**
     * Carries one load's inputs (id, refresh flag, cursor, user id) to the worker thread and its
     * outputs (comments, hasMore, loadedAt, errorCode) back to handleResult.
     */
    static class LoadRequest<T extends ProfileComment> {

        public List<T> comments;

        public long loadedAt;

        public boolean hasMore;

        /**
         * Reported when a load fails without a more specific code.
         */
        public int errorCode = 18;

        public final int requestId;

        public final boolean refresh;

        public final long cursor;

        public final long userId;

        public LoadRequest(int requestId, boolean refresh, long cursor, long userId) {
            this.requestId = requestId;
            this.refresh = refresh;
            this.cursor = cursor;
            this.userId = userId;
        }
    }

    /**
     * onDataChanged receives changeAll, an error code that is 0 on success, and a position that is
     * 0, -1 or the count of new top items after a refresh.
     */
    public interface ListObserver {

        void onDataChanged(boolean changeAll, int errorCode, int position);

        void onLoadStarted();

        void onReset();
    }
}
