/*
 * Keeps an in-memory set of the ids of items the user has favorited, in step with the essay
 * database, the server and the login state. init, reached directly or through ensureInitialized,
 * registers for account changes and starts a FavoriteListFetcher thread that loads ids from the
 * database and may request the list from the server. setFavorite changes an item's flag, count and
 * time plus the id set, and dispatches the change through DiggBuryHelper. Server fetch messages
 * arrive on a main-looper handler, and handleMsg stamps the request time that the fetcher's
 * one-day check reads. The id set is read and written only inside synchronized methods.
 */
package com.ss.android.essay.base.favorite;

import android.content.Context;
import android.os.Message;

import com.bytedance.common.utility.CollectionUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.app.AppActivity;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.database.EssayDatabase;
import com.ss.android.essay.base.feed.fetch.FeedQueryThread;
import com.ss.android.essay.basemodel.essay.app.FeedListParams;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.sdk.app.AccountRefreshListener;
import com.ss.android.sdk.app.DiggBuryHelper;
import com.ss.android.sdk.app.SpipeData;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 用户收藏管理类。
 */
public class FavoriteManager implements WeakHandler.IHandler, AccountRefreshListener {

    public static ChangeQuickRedirect redirect;

    /**
     * 懒加载单例。
     */
    private static FavoriteManager instance;
    /**
     * Filled from the database by cacheFavorites, which replaces its whole content, and changed
     * one id at a time by setFavorite and removeFavorite.
     */
    private Set<Long> favoriteIds;
    /**
     * Set before the fetch thread starts, so a second init call returns without doing anything.
     */
    private boolean initialized = false;
    private Context appContext;
    /**
     * Login state seen at init or at the last account refresh; onAccountRefresh compares the
     * current state against it to spot a login or logout.
     */
    private boolean loggedIn;
    /**
     * Created in init and used by setFavorite to dispatch each favorite change.
     */
    private DiggBuryHelper accountManager;
    /**
     * Passed to FeedQueryThread in requestFavorites, so fetch messages come back to handleMsg.
     */
    private WeakHandler handler;

    private FavoriteManager() {
        favoriteIds = new HashSet<Long>();
        // The first caller may be a feed's worker thread: the fetch results come to the main thread.
        handler = new WeakHandler(android.os.Looper.getMainLooper(), this);
    }

    public static FavoriteManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, redirect, true, 1317, new Class[0], FavoriteManager.class)) {
            return (FavoriteManager) PatchProxy.accessDispatch(new Object[0], null, redirect, true, 1317, new Class[0], FavoriteManager.class);
        }
        // The unlocked test skips the lock once the instance exists; the second test inside the
        // lock keeps two threads from each creating one.
        if (instance == null) {
            synchronized (FavoriteManager.class) {
                if (instance == null) {
                    instance = new FavoriteManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化。
     */
    public void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, redirect, false, 1318, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, redirect, false, 1318, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // Only the first call acts; later calls, even with another context, are ignored.
        if (!initialized) {
            if (context == null) {
                throw new IllegalArgumentException("context is null");
            }
            initialized = true;
            // The application context is what clearFavorites, updateFavorites and onAccountRefresh
            // use later; the passed context itself still goes to DiggBuryHelper and the fetch
            // thread.
            appContext = context.getApplicationContext();
            loggedIn = SpipeData.getInstance().isLogin();
            accountManager = new DiggBuryHelper(context, AppData.inst(), null, null);
            // loggedIn is read before registering, so the first onAccountRefresh compares against
            // the state at init.
            SpipeData.getInstance().addAccountListener(this);
            // Loads asynchronously; isFavorite returns false for every id until the fetch thread
            // has filled the set.
            fetchFavorites(context);
        }
    }

    /**
     * 判断某条段子是不是已经收藏过。
     */
    public synchronized boolean isFavorite(long itemId) {
        if (PatchProxy.isSupport(new Object[]{itemId}, this, redirect, false, 1319, new Class[]{Long.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{itemId}, this, redirect, false, 1319, new Class[]{Long.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // itemId is autoboxed to Long for the lookup.
        return favoriteIds.contains(itemId);
    }

    /**
     * 设置段子的收藏状态，并更新收藏计数。
     *
     * @param isFavorite 将要设置的收藏状态。
     * @see Essay#mUserRepin
     */
    public synchronized void setFavorite(FeedItem item, boolean isFavorite) {
        if (PatchProxy.isSupport(new Object[]{item, new Byte(isFavorite ? (byte) 1 : (byte) 0)}, this, redirect, false, 1320, new Class[]{FeedItem.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, new Byte(isFavorite ? (byte) 1 : (byte) 0)}, this, redirect, false, 1320, new Class[]{FeedItem.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Makes sure appContext and accountManager exist before the event log and dispatch below
        // use them.
        ensureInitialized();
        if (item == null) {
            return;
        }
        Essay essay = item.essay;
        if (essay == null) {
            return;
        }
        long id = essay.mItemId;
        essay.mUserRepin = isFavorite;
        if (isFavorite) {
            // The count changes on every call, so setting true twice adds two while the id set
            // still holds one entry.
            essay.mRepinCount++;
            // 设置repin时间
            essay.mUserRepinTime = System.currentTimeMillis() / 1000;
            favoriteIds.add(id);
            AppLogProxy.getInstance().onEvent(appContext, "xiangping", String.format("%s_favorite", "list"));
        } else {
            essay.mRepinCount--;
            // 取消收藏，将regin时间清除
            essay.mUserRepinTime = 0;
            // Clamps so unfavoriting an item whose count is already 0 leaves 0, not -1.
            if (essay.mRepinCount < 0) {
                essay.mRepinCount = 0;
            }
            favoriteIds.remove(id);
        }
        if (accountManager != null) {
            // Chosen from the flag just set: 4 when favoriting, 5 when unfavoriting.
            int action = essay.mUserRepin ? 4 : 5;
            accountManager.dispatchAction(action, essay, 0L, null, true, 3);
        }
    }

    /**
     * 删除一个收藏的项目。
     */
    public synchronized void removeFavorite(long id) {
        if (PatchProxy.isSupport(new Object[]{new Long(id)}, this, redirect, false, 1321, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(id)}, this, redirect, false, 1321, new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            // Only the in-memory set changes; the database, the item's flag and count are
            // untouched, and no init is forced.
            favoriteIds.remove(id);
        }
    }

    /**
     * 清除所有收藏。
     */
    public synchronized void clearFavorites() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 1322, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 1322, new Class[0], Void.TYPE);
            return;
        }
        // appContext must be set for the database lookup below.
        ensureInitialized();
        favoriteIds.clear();
        EssayDatabase db = EssayDatabase.getInstance(appContext);
        // Also clears stored repin status through the database, not only the in-memory set.
        db.clearRepinStatus();
    }

    public synchronized void updateFavorites(List<FeedItem> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, redirect, false, 1323, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, redirect, false, 1323, new Class[]{List.class}, Void.TYPE);
        } else {
            // A null or empty list does nothing.
            if (!CollectionUtils.isEmpty(items)) {
                EssayDatabase db = EssayDatabase.getInstance(appContext);
                db.updateEssayFeed(items);
                // Writes the items first, then rebuilds the whole id set from the database so it
                // reflects the rows just written.
                loadFavorites(appContext);
            }
        }
    }

    private synchronized void cacheFavorites(List<FeedItem> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, redirect, false, 1324, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, redirect, false, 1324, new Class[]{List.class}, Void.TYPE);
            return;
        }
        Logger.i("FavoriteManager", "onCached list.size=" + items.size());
        // Replaces rather than merges, so an id added by setFavorite but absent from items is
        // dropped.
        favoriteIds.clear();
        for (int i = 0; i < items.size(); i++) {
            FeedItem item = items.get(i);
            // Entries with no item or no essay are skipped.
            if (item != null && item.essay != null) {
                favoriteIds.add(item.essay.mItemId);
            }
        }
    }

    private void fetchFavorites(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, redirect, false, 1325, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, redirect, false, 1325, new Class[]{Context.class}, Void.TYPE);
        } else {
            // fetchFavorites is called only from init, which acts once, so this thread starts once
            // per manager.
            Thread th = new Thread(new FavoriteListFetcher(this, context), "fetch my favorite list thread");
            th.start();
        }
    }

    final void loadFavorites(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, redirect, false, 1326, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, redirect, false, 1326, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        EssayDatabase db = EssayDatabase.getInstance(context);
        // Runs on the caller's thread: the fetch thread when called from FavoriteListFetcher, or
        // whichever thread calls updateFavorites.
        List<FeedItem> rst = db.queryRepinList(-1L, 0);
        cacheFavorites(rst);
    }

    final void requestFavorites(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, redirect, false, 1327, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, redirect, false, 1327, new Class[]{Context.class}, Void.TYPE);
        } else {
            // Returns with no request and no recorded time when there is no context or no network.
            if (context == null || !NetworkUtils.isNetworkAvailable(context))
                return;
            long user_id = SpipeData.getInstance().getUserId();
            FeedListParams params = new FeedListParams(0L, false,
                    54, user_id, 0L, 0L, 0L, 0L, 100, false);
            params.isRefresh = true;
            // The thread gets the main-looper handler, so its messages reach handleMsg on the main
            // thread.
            FeedQueryThread th = new FeedQueryThread(context, handler, params);
            th.start();
        }
    }

    @Override
    public void onAccountRefresh(boolean success, int type) {
        if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), new Integer(type)}, this, redirect, false, 1328, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), new Integer(type)}, this, redirect, false, 1328, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        Logger.i("FavoriteManager", "onAccountRefresh success=" + success);
        // Failed refreshes change nothing.
        if (success) {
            boolean isLoginCurrent = SpipeData.getInstance().isLogin();
            Logger.i("FavoriteManager", "onAccountRefresh mIsLoginPre=" + loggedIn + ",isLoginCurrent=" + isLoginCurrent);
            // Only a change of login state acts: memory and database favorites are cleared, then
            // the server is asked again without the one-day check FavoriteListFetcher applies.
            if (loggedIn != isLoginCurrent) {
                loggedIn = isLoginCurrent;
                clearFavorites();
                // 登录状态发生变化，重新获取我的收藏列表。
                requestFavorites(appContext);
            }
        }
    }

    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, redirect, false, 1329, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, redirect, false, 1329, new Class[]{Message.class}, Void.TYPE);
        } else {
            switch (msg.what) {
                // Only what 10 is handled and other codes are ignored; the stored time restarts
                // the one-day wait checked by FavoriteListFetcher.
                case 10:
                    // 更新获取我的收藏的时间
                    AppData.inst().setRequestMyFavoriteListTime(System.currentTimeMillis());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Lazily initializes with the global app context when a public method runs before init; init
     * throws IllegalArgumentException if that context is null.
     */
    private void ensureInitialized() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 1330, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 1330, new Class[0], Void.TYPE);
        } else if (!initialized) {
            init(AppActivity.getAppContext());
        }
    }
}
