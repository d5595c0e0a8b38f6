/*
 * Keeps the app-wide ordered map of discovery channels and the banner list, filling them from a
 * local database cache and a remote JSON feed, and sends channel subscribe and unsubscribe
 * requests. startLoad numbers a LoadRequest and hands it to a ConfigLoadThread, which calls
 * loadChannels; that posts the cached data (101) and then the remote outcome (10 or 11) to
 * mainHandler, so handleMsg, applyResult and onLoadFinished change the shared map, banners and
 * loading flag on the main looper. Only messages whose request id equals requestSeq are applied.
 * Subscriptions take a similar path: sendSubscribe starts a SubscribeTask, which posts message 102
 * back for handleSubscribeResult. Account refreshes reach onAccountRefresh only after init
 * registers this object as a listener.
 */
package com.ss.android.essay.base.channel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.JsonResponseThread;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.database.EssayDatabase;
import com.ss.android.essay.basemodel.essay.channel.ChannelItem;
import com.ss.android.http.legacy.message.BasicNameValuePair;
import com.ss.android.newmedia.AppUtil;
import com.ss.android.newmedia.dialog.BannerItem;
import com.ss.android.sdk.app.AccountRefreshListener;
import com.ss.android.sdk.app.SpipeData;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscoveryListManager implements WeakHandler.IHandler, AccountRefreshListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Handler on the main looper that delivers the result messages to handleMsg; posting through
     * it is how worker threads hand data back, so map and banner changes happen on the main
     * thread.
     */
    final Handler mainHandler = new WeakHandler(Looper.getMainLooper(), this);
    /**
     * Channels keyed by id in the order each id was first inserted; applyResult updates existing
     * entries in place, so later data does not reorder them, and channels missing from a response
     * stay in the map.
     */
    public final LinkedHashMap<Integer, ChannelItem> channelItems = new LinkedHashMap();
    /**
     * Replaced as a whole by applyResult whenever a request carries data; getBanners returns this
     * same list object.
     */
    public final List<BannerItem> banners = new ArrayList();
    private static DiscoveryListManager sInstance = null;
    private ChannelCallback listener;
    /**
     * lastCheckTime limits tryRefresh to one attempt per two minutes, lastStartTime limits
     * startLoad to one start per ten seconds, and lastSuccessTime, set only after a successful
     * remote fetch, holds tryRefresh off for an hour.
     */
    private long lastCheckTime = 0;
    private long lastStartTime = 0;
    private long lastSuccessTime = 0;
    /**
     * Written on the main thread when cached data is applied and read on the loader thread in
     * loadChannels, hence volatile; while false, each load reads the database again and tryRefresh
     * loads even without network.
     */
    private volatile boolean localLoaded = false;
    /**
     * True from startLoad until onLoadFinished runs for the current request; startLoad refuses new
     * loads meanwhile.
     */
    private boolean loading = false;
    /**
     * User id recorded in init; onAccountRefresh reloads when the current id differs from it.
     */
    private long lastUserId;
    /**
     * Incremented by each startLoad; handleMsg and onLoadFinished drop any LoadRequest whose
     * requestId no longer matches it.
     */
    private int requestSeq = 0;
    Context context;

    private DiscoveryListManager(Context appContext) {
        // Only the application context is kept, which lives as long as this singleton does.
        this.context = appContext.getApplicationContext();
    }

    /**
     * Lazily creates the single instance; synchronized so two concurrent first calls cannot build
     * two. The context of the first call serves for the instance's whole life and later contexts
     * are ignored.
     */
    public static synchronized DiscoveryListManager getInstance(Context context) {
        // Throughout these classes, when PatchProxy reports a registered redirect for a method,
        // the call is forwarded through accessDispatch and the normal body is skipped.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 458, new Class[]{Context.class}, DiscoveryListManager.class)) {
            DiscoveryListManager discoveryListManager = (DiscoveryListManager) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 458, new Class[]{Context.class}, DiscoveryListManager.class);
            return discoveryListManager;
        } else if (sInstance == null) {
            sInstance = new DiscoveryListManager(context);
            return sInstance;
        } else {
            return sInstance;
        }
    }

    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 459, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 459, new Class[0], Void.TYPE);
            return;
        }
        // Registering the listener and recording the user id together give onAccountRefresh a
        // baseline to compare against.
        SpipeData spipeData = SpipeData.getInstance();
        spipeData.addAccountListener(this);
        this.lastUserId = spipeData.getUserId();
    }

    /**
     * Id -1 is never looked up: each call returns a new, unstored ChannelItem with rule_id 15, so
     * changes to it are not kept. Other ids return the stored instance, or null when absent.
     */
    public ChannelItem getChannelItem(int id) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 460, new Class[]{Integer.TYPE}, ChannelItem.class)) {
            return (ChannelItem) PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 460, new Class[]{Integer.TYPE}, ChannelItem.class);
        } else if (-1 == id) {
            ChannelItem entertainmentItem = new ChannelItem(id);
            entertainmentItem.rule_id = 15;
            return entertainmentItem;
        } else {
            return (ChannelItem) this.channelItems.get(Integer.valueOf(id));
        }
    }

    // 102: subscribe result, 101: local data loaded, 10/11: remote load succeeded/failed
    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 461, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 461, new Class[]{Message.class}, Void.TYPE);
        } else if (msg.what == 102) {
            handleSubscribeResult(msg);
        } else {
            LoadRequest request = null;
            boolean success = false;
            if (msg.obj instanceof LoadRequest) {
                request = (LoadRequest) msg.obj;
            }
            if (Logger.debug()) {
                Logger.d("DiscoveryListManager", "handleMsg caleed" + msg.what);
            }
            // Messages without a LoadRequest or for an outdated request are dropped here, and
            // onLoadFinished is not called for them.
            if (request != null && request.requestId == this.requestSeq) {
                switch (msg.what) {
                    // 10 means fetchRemoteChannels returned true and 11 that it failed; both end
                    // the load through onLoadFinished with that outcome.
                    case 10:
                        success = true;
                        break;
                    case 11:
                        break;
                    // Cached data only marks the cache as loaded and applies the items; returning
                    // here skips onLoadFinished, so loading stays true until the remote result
                    // arrives.
                    case 101:
                        this.localLoaded = true;
                        handleLocalData(msg);
                        return;
                    default:
                        return;
                }
                onLoadFinished(success, request);
            }
        }
    }

    private void handleLocalData(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 462, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 462, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        if (Logger.debug()) {
            Logger.d("DiscoveryListManager", "handleLocalData caleed");
        }
        LoadRequest request = null;
        if (msg.obj instanceof LoadRequest) {
            request = (LoadRequest) msg.obj;
        }
        if (request != null) {
            // Applies cached data with fromRemote false, so newly added recommended channels raise
            // no DataChangedEvent; only a flag change on an existing entry can.
            applyResult(request, false);
        }
    }

    /**
     * Merges a request into the shared map on the main thread. Each existing id is updated in
     * place through updateFields, and if its isRecommend flag differs the stored hasEnter is reset
     * to false in the database; DataChangedEvent is posted once if an existing entry turned
     * recommended or, for remote data, a new recommended entry was added. Example: stored item 5
     * not recommended, remote item 5 recommended, so hasEnter is reset and the event is posted.
     */
    private void applyResult(LoadRequest request, boolean fromRemote) {
        if (PatchProxy.isSupport(new Object[]{request, new Byte(fromRemote ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 463, new Class[]{LoadRequest.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{request, new Byte(fromRemote ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 463, new Class[]{LoadRequest.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        boolean needNotifyChange = false;
        if (request.hasData) {
            for (int id : request.channelItems.keySet()) {
                ChannelItem item = (ChannelItem) request.channelItems.get(Integer.valueOf(id));
                if (this.channelItems.containsKey(Integer.valueOf(id))) {
                    ChannelItem itemInList = (ChannelItem) this.channelItems.get(Integer.valueOf(id));
                    if (itemInList.isRecommend != item.isRecommend) {
                        EssayDatabase.getInstance(this.context).updateHasEnter(itemInList.id, false);
                        if (item.isRecommend) {
                            needNotifyChange = true;
                        }
                    }
                    itemInList.updateFields(item);
                } else {
                    this.channelItems.put(Integer.valueOf(id), item);
                    if (fromRemote && item.isRecommend) {
                        needNotifyChange = true;
                    }
                }
            }
            if (needNotifyChange) {
                EventBus.getDefault().post(new DataChangedEvent());
            }
            // Banners change only when the request has data, so a failed fetch leaves the previous
            // list in place.
            this.banners.clear();
            this.banners.addAll(request.banners);
        }
        // The request itself is posted even without data, so subscribers learn that a load step
        // ended whatever its outcome.
        EventBus.getDefault().post(request);
    }

    /**
     * The remote parameter receives the success flag from handleMsg. loading is cleared before the
     * id check; lastSuccessTime moves only on success, and applyResult runs with fromRemote true
     * even on failure, where it only posts the request.
     */
    private void onLoadFinished(boolean remote, LoadRequest request) {
        if (PatchProxy.isSupport(new Object[]{new Byte(remote ? (byte) 1 : (byte) 0), request}, this, changeQuickRedirect, false, 464, new Class[]{Boolean.TYPE, LoadRequest.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(remote ? (byte) 1 : (byte) 0), request}, this, changeQuickRedirect, false, 464, new Class[]{Boolean.TYPE, LoadRequest.class}, Void.TYPE);
            return;
        }
        this.loading = false;
        if (request != null && request.requestId == this.requestSeq) {
            if (remote) {
                this.lastSuccessTime = System.currentTimeMillis();
            }
            applyResult(request, true);
        }
    }

    /**
     * Starts a load unless one is running, the last check was under two minutes ago (120000 ms),
     * or the last successful fetch was under an hour ago (3600000 ms). Example: last success 30
     * minutes ago and last check 5 minutes ago, so it returns without loading.
     */
    public void tryRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 465, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 465, new Class[0], Void.TYPE);
            return;
        }
        boolean isSuccessRecently;
        boolean isCheckExpired;
        long now;
        if (this.loading) {
            isSuccessRecently = true;
        } else {
            isSuccessRecently = false;
        }
        if (!isSuccessRecently) {
            now = System.currentTimeMillis();
            if (now - this.lastCheckTime < 120000) {
                isCheckExpired = true;
            } else {
                isCheckExpired = false;
            }
            if (!isCheckExpired) {
                if (now - this.lastSuccessTime < 3600000L) {
                    isCheckExpired = true;
                } else {
                    isCheckExpired = false;
                }
                if (isCheckExpired) {
                    return;
                }
                // With no network it still loads while no cached data has been applied, so the
                // database can fill the list; lastCheckTime moves only when a load is attempted.
                if (NetworkUtils.isNetworkAvailable(this.context) || !this.localLoaded) {
                    this.lastCheckTime = now;
                    startLoad();
                    return;
                }
                return;
            }
        }
    }

    public void startLoad() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 466, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 466, new Class[0], Void.TYPE);
            return;
        }
        // Refuses while a load runs or within 10000 ms of the last start, even if that load has
        // already finished.
        if (this.loading) {
            return;
        }
        if (System.currentTimeMillis() - this.lastStartTime < 10000) {
            return;
        }
        // Incrementing before building the request makes the results of any earlier request fail
        // the id check in handleMsg.
        this.requestSeq++;
        LoadRequest request = new LoadRequest(this.requestSeq);
        // loading is set on the calling thread before the worker starts, so a second call right
        // after returns early.
        this.loading = true;
        this.lastStartTime = System.currentTimeMillis();
        new ConfigLoadThread(this, "AppConfig-Thread", request).start();
    }

    void loadChannels(LoadRequest request) {
        if (!PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false, 467, new Class[]{LoadRequest.class}, Void.TYPE)) {
            // Runs on ConfigLoadThread; the cache request copies requestSeq as read on this
            // thread, so its id matches the current request only while no other load has been
            // started since.
            LoadRequest loadLocalRequest = new LoadRequest(this.requestSeq);
            if (!this.localLoaded) {
                try {
                    EssayDatabase database = EssayDatabase.getInstance(this.context);
                    database.loadChannelInfo(loadLocalRequest.channelItems);
                    loadLocalRequest.banners.addAll(database.getScrollBanners());
                } catch (Exception e) {
                    // Database errors are only logged; with an empty cache nothing is sent,
                    // localLoaded stays false, and the next load reads the database again.
                    Logger.w("DiscoveryListManager", "loadLocal CategoryRank exception: " + e);
                }
                if (!loadLocalRequest.channelItems.isEmpty()) {
                    loadLocalRequest.hasData = true;
                    // The cached result is queued before the network call starts, so the main
                    // thread can show it during the fetch, and it is handled before the remote
                    // message from the same handler.
                    Message message = this.mainHandler.obtainMessage(101);
                    message.obj = loadLocalRequest;
                    this.mainHandler.sendMessage(message);
                }
            }
            // hasData becomes the fetch outcome; after a failure the request may still hold partly
            // parsed channels, but applyResult ignores them because hasData is false.
            request.hasData = fetchRemoteChannels(request);
            Message msg = this.mainHandler.obtainMessage(request.hasData ? 10 : 11);
            msg.obj = request;
            this.mainHandler.sendMessage(msg);
        } else {
            PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, 467, new Class[]{LoadRequest.class}, Void.TYPE);
        }
    }

    /**
     * Returns true only when the body parses, isSuccess accepts it, and its data has been parsed
     * into the request and saved through EssayDatabase; an empty body or any Throwable gives
     * false.
     */
    private boolean fetchRemoteChannels(LoadRequest request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false, 468, new Class[]{LoadRequest.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, 468, new Class[]{LoadRequest.class}, Boolean.TYPE)).booleanValue();
        }
        try {
            String response = NetworkUtils.executeGet(512000, "https://api.example/2/essay/discovery/v3/");
            if (!StringUtils.isEmpty(response)) {
                JSONObject json = new JSONObject(response);
                if (JsonResponseThread.isSuccess(json)) {
                    parseResponse(request, json.getJSONObject("data"));
                    EssayDatabase.getInstance(this.context).saveChannelList(request.channelItems, request.banners);
                    return true;
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return false;
    }

    public List<BannerItem> getBanners() {
        return this.banners;
    }

    /**
     * Channels are parsed before subscriptions so parseSubscribed can mark entries already in the
     * map; a response without a categories object throws, which fetchRemoteChannels turns into a
     * failed fetch.
     */
    private void parseResponse(LoadRequest request, JSONObject response) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{request, response}, this, changeQuickRedirect, false, 469, new Class[]{LoadRequest.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{request, response}, this, changeQuickRedirect, false, 469, new Class[]{LoadRequest.class, JSONObject.class}, Void.TYPE);
            return;
        }
        JSONObject channelsRoot = response.optJSONObject("categories");
        parseChannels(channelsRoot.optJSONArray("category_list"), request.channelItems);
        parseSubscribed(response.optJSONArray("my_category_list"), request.channelItems);
        parseBanners(response.optJSONObject("rotate_banner"), request.banners);
    }

    private void parseBanners(JSONObject bannerRoot, List<BannerItem> list) {
        if (PatchProxy.isSupport(new Object[]{bannerRoot, list}, this, changeQuickRedirect, false, 470, new Class[]{JSONObject.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bannerRoot, list}, this, changeQuickRedirect, false, 470, new Class[]{JSONObject.class, List.class}, Void.TYPE);
        } else if (bannerRoot != null && bannerRoot.optInt("count", 0) > 0) {
            try {
                JSONArray bannerArray = bannerRoot.getJSONArray("banners");
                if (bannerArray != null) {
                    int count = bannerArray.length();
                    for (int i = 0; i < count; i++) {
                        JSONObject item = bannerArray.getJSONObject(i);
                        BannerItem ele = new BannerItem();
                        ele.extractFields(item);
                        list.add(ele);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds each entry with a positive id, setting order to its array position; an id already in
     * the map keeps its place and is updated through updateFields. Skipped entries still use up an
     * index: ids [7, 0, 3] give item 7 order 0 and item 3 order 2.
     */
    public void parseChannels(JSONArray channelRoot, HashMap<Integer, ChannelItem> list) {
        if (PatchProxy.isSupport(new Object[]{channelRoot, list}, this, changeQuickRedirect, false, 471, new Class[]{JSONArray.class, HashMap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{channelRoot, list}, this, changeQuickRedirect, false, 471, new Class[]{JSONArray.class, HashMap.class}, Void.TYPE);
        } else if (channelRoot != null) {
            int menuCount = channelRoot.length();
            if (menuCount > 0) {
                for (int i = 0; i < menuCount; i++) {
                    JSONObject item = channelRoot.optJSONObject(i);
                    int id = item.optInt("id");
                    if (id > 0) {
                        ChannelItem menuItem = new ChannelItem(id);
                        menuItem.extractFileds(item);
                        menuItem.order = i;
                        if (list.containsKey(Integer.valueOf(id))) {
                            ((ChannelItem) list.get(Integer.valueOf(id))).updateFields(menuItem);
                        } else {
                            list.put(Integer.valueOf(id), menuItem);
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets is_subscribed on channels already in the map and adds missing ones built from the
     * entry's own fields. subscribe_time is the reverse position, so earlier entries rank higher:
     * with three entries the times are 3, 2, 1.
     */
    private void parseSubscribed(JSONArray subscribedRoot, LinkedHashMap<Integer, ChannelItem> list) {
        if (PatchProxy.isSupport(new Object[]{subscribedRoot, list}, this, changeQuickRedirect, false, 472, new Class[]{JSONArray.class, LinkedHashMap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{subscribedRoot, list}, this, changeQuickRedirect, false, 472, new Class[]{JSONArray.class, LinkedHashMap.class}, Void.TYPE);
        } else if (subscribedRoot != null) {
            int subscribeCount = subscribedRoot.length();
            for (int i = 0; i < subscribeCount; i++) {
                JSONObject item = subscribedRoot.optJSONObject(i);
                int id = item.optInt("id");
                if (id > 0) {
                    ChannelItem channelItem;
                    if (list.containsKey(Integer.valueOf(id))) {
                        channelItem = (ChannelItem) list.get(Integer.valueOf(id));
                        channelItem.is_subscribed = true;
                    } else {
                        channelItem = new ChannelItem(id);
                        channelItem.extractFileds(item);
                        list.put(Integer.valueOf(id), channelItem);
                    }
                    channelItem.subscribe_time = subscribeCount - i;
                }
            }
        }
    }

    public boolean isLoading() {
        return this.loading;
    }

    /**
     * Reloads channels when the signed-in user id differs from the one recorded in init; the load
     * still obeys startLoad's running and ten-second guards.
     */
    @Override
    public void onAccountRefresh(boolean isLogin, int platform) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isLogin ? (byte) 1 : (byte) 0), new Integer(platform)}, this, changeQuickRedirect, false, 473, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isLogin ? (byte) 1 : (byte) 0), new Integer(platform)}, this, changeQuickRedirect, false, 473, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (SpipeData.getInstance().getUserId() != this.lastUserId) {
            startLoad();
        }
    }

    public void sendSubscribe(ChannelItem item, boolean subscribe) {
        if (PatchProxy.isSupport(new Object[]{item, new Byte(subscribe ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 474, new Class[]{ChannelItem.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, new Byte(subscribe ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 474, new Class[]{ChannelItem.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (Logger.debug()) {
            Logger.d("DiscoveryListManager", "sendSubscribeApi is called");
        }
        // Marks the item as in flight before the request thread starts; handleSubscribeResult
        // clears isSubscribing when the result arrives, whatever the outcome.
        item.isSubscribing = true;
        new ThreadPlus(new SubscribeTask(this, item, subscribe), "sendSubscribeApi thread", false).start();
    }

    /**
     * Runs on the SubscribeTask thread. Posts category_id to the subscribe or unsubscribe endpoint
     * and returns true only when isSuccess accepts the response; any exception is passed to
     * AppUtil.getErrorCode and gives false.
     */
    boolean requestSubscribe(int id, boolean subscribe) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id), new Byte(subscribe ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 475, new Class[]{Integer.TYPE, Boolean.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(id), new Byte(subscribe ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 475, new Class[]{Integer.TYPE, Boolean.TYPE}, Boolean.TYPE)).booleanValue();
        }
        String url;
        if (subscribe) {
            url = "https://api.example/2/essay/zone/subscribe/";
        } else {
            url = "https://api.example/2/essay/zone/unsubscribe/";
        }
        List<BasicNameValuePair> postParams = new ArrayList();
        postParams.add(new BasicNameValuePair("category_id", String.valueOf(id)));
        try {
            JSONObject response = new JSONObject(NetworkUtils.executePost(51200, url, postParams));
            if (JsonResponseThread.isSuccess(response)) {
                return true;
            }
            return false;
        } catch (Exception e) {
            AppUtil.getErrorCode(this.context, e);
            return false;
        }
    }

    /**
     * arg2 carries the request outcome. On success is_subscribed is toggled on the item that was
     * sent, not set from arg1, and each change is copied to the stored item when getChannelItem
     * returns a different instance.
     */
    private void handleSubscribeResult(Message msg) {
        boolean z = true;
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 476, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 476, new Class[]{Message.class}, Void.TYPE);
        } else if (msg.obj != null && (msg.obj instanceof ChannelItem)) {
            ChannelItem channel = (ChannelItem) msg.obj;
            ChannelItem storedChannel = getChannelItem(channel.id);
            channel.isSubscribing = false;
            if (msg.arg2 == 1) {
                channel.is_subscribed = !channel.is_subscribed;
                if (!(storedChannel == null || channel == storedChannel)) {
                    storedChannel.is_subscribed = channel.is_subscribed;
                }
                if (channel.is_subscribed) {
                    // A new subscription is stamped with the current time in milliseconds;
                    // unsubscribing resets the stamp to 0.
                    channel.subscribe_time = System.currentTimeMillis();
                    if (!(storedChannel == null || channel == storedChannel)) {
                        storedChannel.subscribe_time = channel.subscribe_time;
                    }
                    // Subscribing to a recommended channel also marks it as entered, both in
                    // memory and in the database.
                    if (channel.isRecommend) {
                        channel.hasEnter = true;
                        if (!(storedChannel == null || channel == storedChannel)) {
                            storedChannel.hasEnter = true;
                        }
                        EssayDatabase.getInstance(this.context).updateHasEnter(channel.id, true);
                    }
                } else {
                    channel.subscribe_time = 0;
                    if (!(storedChannel == null || channel == storedChannel)) {
                        storedChannel.subscribe_time = 0;
                    }
                }
            }
            // The outcome doubles as showTips, so a failed request only posts a SubscribeEvent
            // with changed false.
            if (msg.arg2 != 1) {
                z = false;
            }
            notifySubscribeChanged(channel, z);
        }
    }

    public void setListener(ChannelCallback cb) {
        this.listener = cb;
    }

    /**
     * A null channel with showTips only refreshes SubscribeListManager. Otherwise SubscribeEvent
     * is always posted, while the AppData notice, UserSubscribeEvent and listener callback follow
     * only when showTips is true, which handleSubscribeResult passes after a successful request.
     */
    public void notifySubscribeChanged(ChannelItem channel, boolean showTips) {
        if (PatchProxy.isSupport(new Object[]{channel, new Byte(showTips ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 477, new Class[]{ChannelItem.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{channel, new Byte(showTips ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 477, new Class[]{ChannelItem.class, Boolean.TYPE}, Void.TYPE);
        } else if (channel == null) {
            if (showTips) {
                SubscribeListManager.getInstance(this.context).refresh();
            }
        } else {
            if (showTips) {
                AppData.inst().notifySubscribeStateChanged(channel.is_subscribed ? "user_action:subscribe" : "user_action:unsubscribe", channel.id);
                EventBus.getDefault().post(new UserSubscribeEvent(channel.id, channel.is_subscribed));
            }
            EventBus.getDefault().post(new SubscribeEvent(channel.id, showTips, channel.is_subscribed));
            if (showTips && this.listener != null) {
                this.listener.onChannelChanged(channel);
            }
        }
    }

    /**
     * Posted by applyResult when a channel has newly become recommended.
     */
    public static class DataChangedEvent {}

    public interface ChannelCallback {
        void onChannelChanged(ChannelItem item);
    }

    /**
     * changed holds the showTips value from notifySubscribeChanged, so it is false when a request
     * failed.
     */
    public static class SubscribeEvent {
        public int channelId;
        public boolean changed;
        public boolean subscribed;

        public SubscribeEvent(int channelId, boolean changed, boolean subscribed) {
            this.channelId = channelId;
            this.changed = changed;
            this.subscribed = subscribed;
        }
    }

    /**
     * Posted only together with the showTips branch, that is, for a successful subscription
     * change.
     */
    public static class UserSubscribeEvent {
        public int channelId;
        public boolean subscribed;

        public UserSubscribeEvent(int channelId, boolean subscribed) {
            this.channelId = channelId;
            this.subscribed = subscribed;
        }
    }

    /**
     * Holds the result of one load step: filled on the loader thread, handed to the main thread in
     * a Message, then posted to EventBus. hasData is true only when it holds usable channels, and
     * its ChannelItem objects for new ids become the stored entries once applied.
     */
    public static class LoadRequest {
        public boolean hasData;
        public final int requestId;
        public List<BannerItem> banners;
        public LinkedHashMap<Integer, ChannelItem> channelItems;

        public LoadRequest(int requestId) {
            this.requestId = requestId;
            this.banners = new ArrayList<>();
            this.channelItems = new LinkedHashMap<>();
        }
    }
}
