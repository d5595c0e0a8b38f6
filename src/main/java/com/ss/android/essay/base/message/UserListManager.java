/*
 * Keeps a paged, newest-first list of items for one user or for the logged-in account, and reports
 * results to weakly held listeners. startLoad bumps requestId, builds a LoadRequest with a
 * createTime cursor and starts a LoadThread. runLoad calls requestPage, which fetches JSON and
 * parses it through the subclass's parseItem, then posts message 10 or 11 to the handler.
 * onLoadFinished then merges the page into items, but only while the request's id is still
 * current. onAccountRefresh clears the list on logout and can restore up to 40 cached items on
 * login.
 */
package com.ss.android.essay.base.message;

import android.content.Context;
import android.os.Message;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakContainer;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.newmedia.AppUtil;
import com.ss.android.newmedia.dialog.AppTipInfo;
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

public abstract class UserListManager<T extends ListItem> implements WeakHandler.IHandler, AccountRefreshListener
{
    /**
     * Robust's redirect hook: each public method first asks PatchProxy whether a replacement is
     * registered under its id and, if so, returns that result instead of running the body.
     */
    public static ChangeQuickRedirect patchRedirect;
    protected final Context context;
    protected final WeakHandler handler;

    protected final List<T> items;
    /**
     * Set to -1 by the constructor and returned by getState; nothing else in this class writes it.
     */
    public int state;
    /**
     * 0 means the list follows the logged-in account rather than a fixed user; requestPage then
     * omits user_id.
     */
    protected final long userId;
    protected final boolean isSelfList;
    /**
     * Chooses the type query value in requestPage; constructor types 4 to 6 all collapse to 1.
     */
    protected final int listType;
    protected boolean hasLoadedOnce;
    /**
     * createTime of the first new item after a refresh that brought new items.
     */
    protected long topTime;
    /**
     * Starts at -1, becomes 0 on logout and the request's timestamp after a refresh; tryAutoLoad
     * only refreshes while it is <= 0.
     */
    protected long lastFetchTime;
    /**
     * Blocks a second startLoad until onLoadFinished handles the current request or a logout
     * cancels it.
     */
    protected boolean loading;
    /**
     * Mode of the load in flight, set by startLoad and read by onLoadFinished to choose between
     * the refresh and the load-more merge.
     */
    protected boolean refresh;
    protected boolean hasMore;
    /**
     * Account id whose items sit in cachedItems; onAccountRefresh restores them only for that same
     * id.
     */
    protected long cacheUserId;
    protected long currentUserId;
    protected final WeakContainer<Listener> listeners;
    protected final SpipeData accountManager;
    /**
     * Incremented on each startLoad and on logout; onLoadFinished drops any result whose id no
     * longer matches.
     */
    protected int requestId;
    /**
     * True while items came from cachedItems; startLoad then sends cursor 0 so the refresh
     * replaces them with a full first page.
     */
    protected boolean fromCache;
    /**
     * Set for account-following lists; while true, tryAutoLoad does nothing.
     */
    protected boolean pendingInit;
    protected volatile boolean listReady;
    /**
     * 10, 11 or 12 for constructor types 4, 5 and 6, otherwise -1; requestPage sends it as
     * list_type only when positive.
     */
    protected final int countType;
    /**
     * Together with isSelfList, marks lists that use the update-count helper and keep cachedItems.
     */
    protected final boolean useLocalCount;
    protected final Object lock;
    /**
     * Copy of up to the first 40 items after a refresh, restored when the same account logs in
     * again.
     */
    protected final List<T> cachedItems;

    /**
     * Derives userId and the count setup. isSelfList forces userId 0, and a non-positive userId
     * also becomes 0 and turns on useLocalCount. For example, type 5 with userId 7 gives countType
     * 11, listType 1 and useLocalCount true, while type 2 with userId 7 gives listType 2,
     * countType -1 and useLocalCount false.
     */
    private UserListManager(Context context, boolean isSelfList, long userId, int type)
    {
        boolean localCount = false;
        this.fromCache = false;
        this.pendingInit = false;
        this.topTime = 0L;
        this.lastFetchTime = -1L;
        this.listReady = false;
        this.cachedItems = new ArrayList<>();
        this.cacheUserId = 0L;
        this.hasLoadedOnce = false;
        this.lock = new Object();
        this.handler = new WeakHandler(this);
        this.items = new ArrayList<>();
        this.state = -1;
        this.isSelfList = isSelfList;
        if (this.isSelfList)
        {
            this.userId = 0L;
        }
        else if (userId > 0L)
        {
            this.userId = userId;
        }
        else
        {
            // no explicit user: the list follows the logged-in account
            this.userId = 0L;
            localCount = true;
        }
        // types 4..6 are notification lists with their own count type
        switch (type)
        {
        case 4:
            this.countType = 10;
            this.listType = 1;
            localCount = true;
            break;
        case 5:
            this.countType = 11;
            this.listType = 1;
            localCount = true;
            break;
        case 6:
            this.countType = 12;
            this.listType = 1;
            localCount = true;
            break;
        default:
            this.listType = type;
            this.countType = -1;
            break;
        }
        this.useLocalCount = localCount;
        // The application context is kept so the manager, which lives across screens, holds no
        // Activity.
        this.context = context.getApplicationContext();
        this.listeners = new WeakContainer<>();
        this.accountManager = SpipeData.getInstance();
        // Registers this manager so that onAccountRefresh runs on login and logout.
        this.accountManager.addAccountListener(this);
        this.currentUserId = 0L;
        if (this.accountManager.isLogin())
            this.currentUserId = this.accountManager.getUserId();
        // Account-following lists start ready but pending, which stops tryAutoLoad from firing.
        if ((this.isSelfList) || (this.useLocalCount))
        {
            this.listReady = true;
            this.pendingInit = true;
        }
    }

    /**
     * Always passes isSelfList false; a self list needs the private constructor.
     */
    public UserListManager(Context context, long userId, int type)
    {
        this(context, false, userId, type);
    }

    public int getState()
    {
        return this.state;
    }

    /**
     * Removes by equals from items only; cachedItems still holds the item until the next refresh
     * rewrites it.
     */
    public boolean removeItem(T item)
    {
        if ((PatchProxy.isSupport(new Object[] { item }, this, patchRedirect, false, 2840, new Class[] { ListItem.class }, Boolean.TYPE)))
            return ((Boolean)PatchProxy.accessDispatch(new Object[] { item }, this, patchRedirect, false, 2840, new Class[] { ListItem.class }, Boolean.TYPE)).booleanValue();
        return this.items.remove(item);
    }

    public void clearItems()
    {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2841, new Class[0], Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2841, new Class[0], Void.TYPE);
            return;
        }
        this.items.clear();
    }

    /**
     * Reacts to a login state change, then tells every listener onLoadEnd in all branches, whether
     * or not anything changed.
     */
    @Override
    public void onAccountRefresh(boolean success, int code)
    {
        if ((PatchProxy.isSupport(new Object[] { Byte.valueOf((byte) (success ? 1 : 0)), Integer.valueOf(code) }, this, patchRedirect, false, 2842, new Class[] { Boolean.TYPE, Integer.TYPE }, Void.TYPE)))
        {
            PatchProxy.accessDispatch(new Object[] { Byte.valueOf((byte) (success ? 1 : 0)), Integer.valueOf(code) }, this, patchRedirect, false, 2842, new Class[] { Boolean.TYPE, Integer.TYPE }, Void.TYPE);
            return;
        }
        if (!this.accountManager.isLogin())
        {
            if (this.userId <= 0L)
            {
                // logged out: drop the account's list and any request in flight
                if (this.loading)
                {
                    this.loading = false;
                    // Bumping the id makes the reply of the load in flight fail the id check in
                    // onLoadFinished, so it cannot refill the cleared list.
                    this.requestId = (1 + this.requestId);
                }
                this.items.clear();
                // Resetting to 0 lets tryAutoLoad refresh again after the next login.
                this.lastFetchTime = 0L;
                // Listeners get a successful result with count -1 so they redraw the now empty
                // list.
                dispatchResult(true, 0, -1, null);
                if ((this.isSelfList) || (this.useLocalCount))
                    AppData.inst().getMYSocialUpdateCountHelper(this.context, this.isSelfList, this.countType).reset();
            }
        }
        else
        {
            this.currentUserId = this.accountManager.getUserId();
            // Only an idle, empty, account-following list is refilled on login; a list for a fixed
            // user keeps its items.
            if ((!this.loading) && (this.userId <= 0L) && (this.items.isEmpty()))
            {
                long lastId;
                // restore the cached list when the same account logs in again
                if ((this.accountManager.getUserId() == this.cacheUserId) && (!this.cachedItems.isEmpty()))
                {
                    lastId = this.cachedItems.get(0).createTime;
                    this.items.addAll(this.cachedItems);
                    // hasMore is assumed true because the cache holds at most 40 items, so older
                    // ones may exist on the server.
                    this.hasMore = true;
                    this.fromCache = true;
                    dispatchResult(true, 0, -1, null);
                }
                else
                {
                    lastId = 0L;
                }
                if ((this.isSelfList) || (this.useLocalCount))
                    AppData.inst().getMYSocialUpdateCountHelper(this.context, this.isSelfList, this.countType).resetAndLoad(Long.valueOf(lastId));
            }
        }
        Iterator iterator = this.listeners.iterator();
        while (iterator.hasNext())
        {
            Listener listener = (Listener)iterator.next();
            if (listener != null)
                listener.onLoadEnd();
        }
    }

    public void addListener(Listener listener)
    {
        if (PatchProxy.isSupport(new Object[] { listener }, this, patchRedirect, false, 2843, new Class[] { Listener.class }, Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[] { listener }, this, patchRedirect, false, 2843, new Class[] { Listener.class }, Void.TYPE);
            return;
        }
        this.listeners.add(listener);
    }

    /**
     * Refreshes only when idle, not pending, never fetched (lastFetchTime <= 0), empty, with a
     * target user or a login, and with the network up.
     */
    public void tryAutoLoad()
    {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2845, new Class[0], Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2845, new Class[0], Void.TYPE);
            return;
        }
        if ((!this.loading) && (!this.pendingInit) && (this.items.isEmpty()) && (this.lastFetchTime <= 0L)
                && ((this.userId > 0L) || (this.accountManager.isLogin())) && (NetworkUtils.isNetworkAvailable(this.context)))
            refresh();
    }

    public void refresh()
    {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2846, new Class[0], Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2846, new Class[0], Void.TYPE);
            return;
        }
        startLoad(true);
    }

    /**
     * An empty list is refreshed rather than extended, because loading more reads the last item's
     * createTime as its cursor.
     */
    public void reload()
    {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2847, new Class[0], Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2847, new Class[0], Void.TYPE);
            return;
        }
        if (this.items.isEmpty())
        {
            startLoad(true);
            return;
        }
        startLoad(false);
    }

    /**
     * Returns a new list, so callers may reorder or trim it without touching items; the item
     * objects themselves are shared.
     */
    public List<T> getItems()
    {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2848, new Class[0], List.class))
            return (List)PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2848, new Class[0], List.class);
        return new ArrayList(this.items);
    }

    public boolean isHasMore()
    {
        return this.hasMore;
    }

    public boolean isLoading()
    {
        return this.loading;
    }

    public boolean isRefreshing()
    {
        return this.refresh;
    }

    /**
     * Default page size of 20 whatever the arguments; requestPage falls back to 20 if an override
     * returns 0 or less.
     */
    public int getPageSize(boolean isRefresh, NetworkUtils.NetworkType networkType)
    {
        return 20;
    }

    /**
     * Message 10 means success and 11 failure, and any other what is ignored. Both carry the
     * LoadRequest in obj, which runLoad put there.
     */
    @Override
    public void handleMsg(Message message)
    {
        boolean success = false;
        if (PatchProxy.isSupport(new Object[] { message }, this, patchRedirect, false, 2849, new Class[] { Message.class }, Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[] { message }, this, patchRedirect, false, 2849, new Class[] { Message.class }, Void.TYPE);
            return;
        }
        switch (message.what)
        {
        case 10:
            success = true;
            break;
        case 11:
            break;
        default:
            return;
        }
        if (message.obj instanceof LoadRequest)
            onLoadFinished(success, (LoadRequest)message.obj);
    }

    /**
     * Returns true if at least one item had been marked new, so callers know whether to redraw.
     */
    public boolean clearNewMarks()
    {
        boolean changed = false;
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2850, new Class[0], Boolean.TYPE))
        {
            changed = ((Boolean)PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2850, new Class[0], Boolean.TYPE)).booleanValue();
        }
        else if (this.items != null)
        {
            int size = this.items.size();
            for (int j = 0; j < size; j++)
            {
                if (this.items.get(j).isNew)
                {
                    changed = true;
                    this.items.get(j).isNew = false;
                }
            }
        }
        return changed;
    }

    /**
     * Runs on the handler's thread and merges a finished page into items according to refresh mode
     * and cursor, then reports to listeners.
     */
    public void onLoadFinished(boolean success, LoadRequest<T> request)
    {
        if (PatchProxy.isSupport(new Object[] { Byte.valueOf((byte) (success ? 1 : 0)), request }, this, patchRedirect, false, 2851, new Class[] { Boolean.TYPE, LoadRequest.class }, Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[] { Byte.valueOf((byte) (success ? 1 : 0)), request }, this, patchRedirect, false, 2851, new Class[] { Boolean.TYPE, LoadRequest.class }, Void.TYPE);
            return;
        }
        // ignore results of superseded requests
        if ((request == null) || (request.requestId != this.requestId))
            return;
        this.loading = false;
        if (success)
        {
            this.hasLoadedOnce = true;
            this.fromCache = false;
            if (this.refresh)
            {
                long previousTopTime;
                // The old newest createTime, against which items are later marked new; 0 when the
                // list was empty.
                if ((this.items != null) && (this.items.size() > 0))
                    previousTopTime = this.items.get(0).createTime;
                else
                    previousTopTime = 0L;
                boolean changed;
                int count;
                List newItems;
                // Cursor 0 is a full reload: count is the number of returned items not already
                // listed, and the page replaces items entirely.
                if (request.cursorTime <= 0L)
                {
                    changed = true;
                    count = excludeExisting(this.items, request.items).size();
                    this.items.clear();
                    newItems = request.items;
                }
                else if ((!this.isSelfList) && (!this.useLocalCount) || (request.items == null) || (request.items.isEmpty()))
                {
                    newItems = excludeExisting(this.items, request.items);
                    count = newItems.size();
                    changed = false;
                }
                else
                {
                    List merged = new ArrayList(excludeExisting(request.items, this.items));
                    count = request.items.size();
                    if (merged.size() != this.items.size())
                    {
                        this.items.clear();
                        this.items.addAll(merged);
                    }
                    newItems = request.items;
                    changed = false;
                }
                boolean noNewItems = (newItems == null) || (newItems.isEmpty());
                UnreadCountLoader countLoader;
                if (this.isSelfList)
                    countLoader = AppData.inst().getMYSocialUpdateCountHelper(this.context, true, this.countType);
                else if (this.useLocalCount)
                    countLoader = AppData.inst().getMYSocialUpdateCountHelper(this.context, false, this.countType);
                else
                    countLoader = null;
                int unreadCount = 0;
                // An empty page leaves items as they are; hasMore turns false only when the list
                // is empty too.
                if (noNewItems)
                {
                    if ((this.items != null) && (this.items.isEmpty()))
                        this.hasMore = false;
                }
                else
                {
                    changed = true;
                    this.topTime = ((ListItem)newItems.get(0)).createTime;
                    // If the server reports more, the new page replaces the old items, since a gap
                    // may lie between them; otherwise the page is prepended. Example: items [A,B]
                    // and page [C] give [C] with hasMore, or [C,A,B] without.
                    if (request.hasMore)
                        this.hasMore = true;
                    else
                        newItems.addAll(this.items);
                    if (this.items != null)
                    {
                        this.items.clear();
                        this.items.addAll(newItems);
                    }
                    // A positive count below the helper's getMode is raised to it. Example: count
                    // 3 with mode 8 gives 8, while count 0 stays 0.
                    if (this.isSelfList)
                    {
                        unreadCount = countLoader.getMode();
                        count = (count > 0) && (count < unreadCount) ? unreadCount : count;
                    }
                    else if (this.useLocalCount)
                    {
                        unreadCount = countLoader.getMode();
                        if ((count > 0) && (count < unreadCount))
                            count = unreadCount;
                    }
                    if ((this.isSelfList) || (this.useLocalCount))
                    {
                        // keep the first 40 items to restore after a re-login
                        int size = this.items.size();
                        int limit = size > 40 ? 40 : size;
                        List<T> head = this.items.subList(0, limit);
                        this.cacheUserId = this.currentUserId;
                        this.cachedItems.clear();
                        this.cachedItems.addAll(head);
                    }
                }
                // The helper learns the newest createTime so it can count updates after it.
                if (((this.isSelfList) || (this.useLocalCount)) && (countLoader != null) && (this.items != null) && (this.items.size() > 0))
                    countLoader.onDataChanged(Long.valueOf(this.items.get(0).createTime));
                if (this.items != null)
                {
                    // mark items newer than the previous top as new
                    for (int i = 0; i < this.items.size(); i++)
                    {
                        ListItem item = this.items.get(i);
                        if (item.createTime > previousTopTime)
                            item.isNew = true;
                        else
                            item.isNew = false;
                        if ((previousTopTime == 0L) && (unreadCount <= 0))
                            item.isNew = false;
                    }
                }
                // After this, lastFetchTime is positive, so tryAutoLoad will not start again on
                // its own.
                this.lastFetchTime = request.timestamp;
                dispatchResult(changed, 0, count, request.tips);
            }
            else
            {
                // Load more appends only unseen items and takes hasMore from the server; a page
                // with nothing new ends paging by setting hasMore false.
                List<T> moreItems = excludeExisting(this.items, request.items);
                boolean changed;
                if ((moreItems != null) && (!moreItems.isEmpty()))
                {
                    this.items.addAll(moreItems);
                    changed = true;
                    this.hasMore = request.hasMore;
                }
                else
                {
                    this.hasMore = false;
                    changed = false;
                }
                dispatchResult(changed, 0, -1, request.tips);
            }
        }
        else
        {
            // A missing error code (0 or less) is reported as 18, the same default that
            // LoadRequest starts with.
            int errorCode = request.errorCode;
            dispatchResult(false, errorCode <= 0 ? 18 : errorCode, -1, null);
        }
    }

    /**
     * Sends the result to each live listener; null entries are skipped. A count of -1 is passed
     * where no new-item count applies.
     */
    public void dispatchResult(boolean success, int errorCode, int count, AppTipInfo tips)
    {
        if (PatchProxy.isSupport(new Object[] { Byte.valueOf((byte) (success ? 1 : 0)), Integer.valueOf(errorCode), Integer.valueOf(count), tips }, this, patchRedirect, false, 2852, new Class[] { Boolean.TYPE, Integer.TYPE, Integer.TYPE, AppTipInfo.class }, Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[] { Byte.valueOf((byte) (success ? 1 : 0)), Integer.valueOf(errorCode), Integer.valueOf(count), tips }, this, patchRedirect, false, 2852, new Class[] { Boolean.TYPE, Integer.TYPE, Integer.TYPE, AppTipInfo.class }, Void.TYPE);
            return;
        }
        if (this.listeners.isEmpty())
            return;
        Iterator iterator = this.listeners.iterator();
        while (iterator.hasNext())
        {
            Listener listener = (Listener)iterator.next();
            if (listener != null)
                listener.onResult(success, errorCode, count, tips);
        }
    }

    /**
     * Starts one background load unless one is already running. Loading more needs a non-empty
     * list, because its cursor is the last item's createTime; reload ensures this.
     */
    public void startLoad(boolean isRefresh)
    {
        if (PatchProxy.isSupport(new Object[] { Byte.valueOf((byte) (isRefresh ? 1 : 0)) }, this, patchRedirect, false, 2853, new Class[] { Boolean.TYPE }, Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[] { Byte.valueOf((byte) (isRefresh ? 1 : 0)) }, this, patchRedirect, false, 2853, new Class[] { Boolean.TYPE }, Void.TYPE);
            return;
        }
        if (this.loading)
            return;
        this.refresh = isRefresh;
        this.loading = true;
        this.requestId = (1 + this.requestId);
        // refresh asks for items newer than the top, loading more for items older than the bottom
        long cursorTime = 0L;
        if (this.refresh)
        {
            // A refresh after a cache restore, or on an empty list, uses cursor 0, which
            // onLoadFinished treats as a full replacement.
            if ((!this.fromCache) && (!this.items.isEmpty()))
                cursorTime = this.items.get(0).createTime;
        }
        else
        {
            cursorTime = this.items.get(this.items.size() - 1).createTime;
        }
        LoadRequest loadRequest = new LoadRequest<>(this.requestId, this.refresh, cursorTime, this.currentUserId);
        // Listeners get onLoadStart after the thread starts, so the result may in theory arrive
        // before they hear of the start only if the handler's thread is the caller's, which then
        // runs this loop first.
        new LoadThread(this, "ListManager-Thread", loadRequest).start();
        Iterator iterator = this.listeners.iterator();
        while (iterator.hasNext())
        {
            Listener listener = (Listener)iterator.next();
            if (listener != null)
                listener.onLoadStart();
        }
    }

    /**
     * Runs on the LoadThread. Any throwable from requestPage becomes an error code through
     * AppUtil. The request, filled on this thread, is then posted to the handler, so
     * onLoadFinished reads it on the handler's thread.
     */
    void runLoad(LoadRequest<T> request)
    {
        boolean success = false;
        if (PatchProxy.isSupport(new Object[] { request }, this, patchRedirect, false, 2854, new Class[] { LoadRequest.class }, Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[] { request }, this, patchRedirect, false, 2854, new Class[] { LoadRequest.class }, Void.TYPE);
            return;
        }
        try
        {
            success = requestPage(request);
        }
        catch (Throwable throwable)
        {
            request.errorCode = AppUtil.getErrorCode(this.context, throwable);
        }
        int what = success ? 10 : 11;
        Message message = this.handler.obtainMessage(what);
        message.obj = request;
        this.handler.sendMessage(message);
    }

    /**
     * Returns the incoming items whose id is not in existing, keeping their order. Example:
     * existing ids {1,2} and incoming ids 2 and 3 give [3]. If either list is null or empty,
     * incoming itself is returned, which may be null.
     */
    public List<T> excludeExisting(List<T> existing, List<T> incoming)
    {
        if (PatchProxy.isSupport(new Object[] { existing, incoming }, this, patchRedirect, false, 2855, new Class[] { List.class, List.class }, List.class))
            return (List)PatchProxy.accessDispatch(new Object[] { existing, incoming }, this, patchRedirect, false, 2855, new Class[] { List.class, List.class }, List.class);
        if ((existing == null) || (existing.isEmpty()) || (incoming == null) || (incoming.isEmpty()))
            return incoming;
        Set ids = new HashSet();
        Iterator existingIterator = existing.iterator();
        while (existingIterator.hasNext())
            ids.add(Long.valueOf(((ListItem)existingIterator.next()).id));
        ArrayList result = new ArrayList();
        Iterator incomingIterator = incoming.iterator();
        while (incomingIterator.hasNext())
        {
            ListItem item = (ListItem)incomingIterator.next();
            if (!ids.contains(Long.valueOf(item.id)))
                result.add(item);
        }
        return result;
    }

    /**
     * Fetches one page and fills request.items, hasMore, timestamp and tips. It returns false
     * without throwing for no network, no target, an empty reply or a non-success message.
     */
    public boolean requestPage(LoadRequest<T> request)
        throws Throwable
    {
        if (PatchProxy.isSupport(new Object[] { request }, this, patchRedirect, false, 2856, new Class[] { LoadRequest.class }, Boolean.TYPE))
            return ((Boolean)PatchProxy.accessDispatch(new Object[] { request }, this, patchRedirect, false, 2856, new Class[] { LoadRequest.class }, Boolean.TYPE)).booleanValue();
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType(this.context);
        // With no network the request fails with error code 12 before any URL is built.
        if (networkType == NetworkUtils.NetworkType.NONE)
        {
            request.errorCode = 12;
            return false;
        }
        StringBuilder urlBuilder = new StringBuilder();
        if (this.isSelfList)
            urlBuilder.append("https://feed.example/10/update/recent/");
        else
            urlBuilder.append(getBaseUrl());
        // without a target user or a logged-in account there is nothing to request
        if ((this.userId <= 0L) && (!this.accountManager.isLogin()))
            return false;
        // The page size is always asked for with isRefresh true, so both modes request the same
        // count.
        int pageSize = getPageSize(true, networkType);
        int count = pageSize <= 0 ? 20 : pageSize;
        urlBuilder.append("?count=").append(count);
        if (this.userId > 0L)
            urlBuilder.append("&user_id=").append(this.userId);
        // Refresh sends the cursor as a lower bound (newer items), loading more as an upper bound
        // (older items).
        if (request.isRefresh)
            urlBuilder.append("&min_create_time=").append(request.cursorTime);
        else
            urlBuilder.append("&max_create_time=").append(request.cursorTime);
        if (getCountType() > 0)
            urlBuilder.append("&list_type=" + getCountType());
        // The type value is sent only for non-self lists whose subclass does not report its own
        // type filter; unknown listType values fall back to activity.
        if ((!this.isSelfList) && (!supportsTypeFilter()))
        {
            String type;
            if (this.listType == 1)
                type = "notification";
            else if (this.listType == 2)
                type = "repin";
            else if (this.listType == 3)
                type = "comment";
            else
                type = "activity";
            urlBuilder.append("&type=").append(type);
        }
        urlBuilder.append("&enable_image_comment=").append(AppData.inst().getEnableImageComment() ? 1 : 0);
        String response = NetworkUtils.executeGet(204800, urlBuilder.toString());
        if (StringUtils.isEmpty(response))
            return false;
        JSONObject json = new JSONObject(response);
        String message = json.getString("message");
        if (!"success".equals(message))
        {
            // An expired session is reported as error 105; any other failure keeps the default
            // code and is logged with the raw reply.
            if (("error".equals(message)) && ("session_expired".equals(json.getJSONObject("data").optString("name"))))
                request.errorCode = 105;
            else
                Logger.w("UserListManager", "get update list failed: " + response);
            return false;
        }
        JSONArray data = json.getJSONArray("data");
        ArrayList parsedItems = new ArrayList();
        int length = data.length();
        // Entries that parseItem returns as null are dropped, so a page can be shorter than the
        // data array.
        for (int n = 0; n < length; n++)
        {
            T item = parseItem(data.getJSONObject(n));
            if (item != null)
                parsedItems.add(item);
        }
        request.items = parsedItems;
        // A missing has_more reads as false, which stops paging.
        request.hasMore = json.optBoolean("has_more");
        request.timestamp = System.currentTimeMillis();
        // Tips are read only for refreshes; a malformed tips object leaves tips null without
        // failing the page.
        if (request.isRefresh)
        {
            try
            {
                JSONObject tipsJson = json.optJSONObject("tips");
                if (tipsJson != null)
                    request.tips = AppTipInfo.fromJson(tipsJson);
            }
            catch (Exception e)
            {
                // tips are optional; a malformed one is ignored
            }
        }
        return true;
    }

    /**
     * Base URL for lists that are not self lists; subclasses may override it, and requestPage
     * appends the query.
     */
    public String getBaseUrl()
    {
        return "https://feed.example/14/update/user/";
    }

    /**
     * When false, requestPage adds the type query value derived from listType.
     */
    public boolean supportsTypeFilter()
    {
        return false;
    }

    /**
     * Builds one item from a data entry; returning null skips the entry.
     */
    public abstract T parseItem(JSONObject json)
        throws JSONException;

    /** Lists that follow the account keep their first items for the next sign-in. */
    public boolean isCacheEnabled()
    {
        return this.isSelfList || this.useLocalCount;
    }

    public int getCountType()
    {
        return this.countType;
    }

    /**
     * onLoadStart comes from startLoad, onResult from dispatchResult, and onLoadEnd from
     * onAccountRefresh.
     */
    public static abstract interface Listener
    {
        public abstract void onLoadEnd();

        public abstract void onLoadStart();

        public abstract void onResult(boolean success, int errorCode, int count, AppTipInfo tips);
    }

    /**
     * Inputs are final and set by startLoad; results are written by requestPage on the worker
     * thread and read after the handler message.
     */
    protected static class LoadRequest<T extends ListItem>
    {
        public final long cursorTime;
        public List<T> items;
        public final boolean isRefresh;
        /**
         * The account id current when the load started.
         */
        public final long userIdKey;
        /**
         * Starts at 18, so a failure with no specific cause still carries a positive code.
         */
        public int errorCode = 18;
        public boolean hasMore;
        public final int requestId;
        public long timestamp;
        public AppTipInfo tips;

        public LoadRequest(int requestId, boolean isRefresh, long cursorTime, long userIdKey)
        {
            this.requestId = requestId;
            this.isRefresh = isRefresh;
            this.cursorTime = cursorTime;
            this.userIdKey = userIdKey;
        }
    }
}
