/*
 * getConfig answers from a cache of 16 entries keyed by partner domain and client id, and returns
 * null and starts a background load when an entry is missing or stale. The loader runs fetchConfig
 * off the caller's thread, and the result comes back to saveConfig, which stamps and caches a good
 * entry and then tells the JS bridge and each listener. Every method first asks PatchProxy whether
 * changeQuickRedirect replaces it; if so, the patch's result is returned and the body is skipped.
 */
package com.ss.android.newmedia.app;

import android.content.Context;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.MaxSizeLinkedHashMap;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.JsonResponseThread;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.SslocalUrlBuilder;
import com.ss.android.download.load.DataLoader;
import com.ss.android.newmedia.ApiUrls;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps per-partner JS SDK configs in a small cache and refreshes them in the background through a
 * DataLoader, then pushes each result to the JS bridge and registered listeners.
 */
public class JsSdkConfigManager {
    /**
     * Called after every load, with a null entry when the load failed, so implementations must
     * handle null.
     */
    public interface ConfigListener {
        void onConfigUpdated(String key, ConfigEntry entry, String partnerDomain);
    }

    /**
     * Passed to every PatchProxy check below; when a check reports support, the method's own body
     * does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static JsSdkConfigManager sInstance;
    private final Context mAppContext;
    private final MaxSizeLinkedHashMap<String, ConfigEntry> mCache;
    /**
     * Shared empty entry returned for keys that cannot be built; every such caller gets the same
     * object, so it must not be changed.
     */
    private final ConfigEntry mEmptyConfig;
    /**
     * Created by the first addListener and null until then, which saveConfig checks before it
     * loops.
     */
    private List<ConfigListener> mListeners;
    private DataLoader.LoadCallback<String, String, String, Void, ConfigEntry> mLoadCallback;
    private DataLoader<String, String, String, Void, ConfigEntry> mLoader;

    private JsSdkConfigManager(Context context) {
        // Keeps the application context so the singleton does not hold on to an Activity.
        this.mAppContext = context.getApplicationContext();
        // Holds at most 16 entries, so the least recently inserted keys are evicted once more
        // partner/client pairs are seen.
        this.mCache = new MaxSizeLinkedHashMap(16, 16);
        this.mEmptyConfig = new ConfigEntry("", null, null);
        // The callback is handed this manager and must exist before the loader below, which takes
        // it.
        this.mLoadCallback = new ConfigLoadCallback(this);
        // Loads run through the loader rather than on the caller's thread, and the result arrives
        // via ConfigLoadCallback.onLoaded.
        this.mLoader = new DataLoader(16, 2, this.mLoadCallback);
    }

    /**
     * Only the first call's context is used; later callers get the same instance whatever they
     * pass.
     */
    public static synchronized JsSdkConfigManager getInstance(Context context) {
        JsSdkConfigManager accountManager2;
        // When the patch check answers, its result is returned and the singleton is neither
        // created nor stored.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 5529, new Class[]{Context.class}, JsSdkConfigManager.class)) {
            accountManager2 = (JsSdkConfigManager) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 5529, new Class[]{Context.class}, JsSdkConfigManager.class);
        } else {
            if (sInstance == null) {
                sInstance = new JsSdkConfigManager(context);
            }
            accountManager2 = sInstance;
        }
        return accountManager2;
    }

    public ConfigEntry getConfig(String partnerDomain, String clientId) {
        if (PatchProxy.isSupport(new Object[]{partnerDomain, clientId}, this, changeQuickRedirect, false, 5530, new Class[]{String.class, String.class}, ConfigEntry.class)) {
            return (ConfigEntry) PatchProxy.accessDispatch(new Object[]{partnerDomain, clientId}, this, changeQuickRedirect, false, 5530, new Class[]{String.class, String.class}, ConfigEntry.class);
        }
        // The key from ConfigEntry.buildKey is the one that the cache, the loader and the
        // listeners all share.
        String key = ConfigEntry.buildKey(partnerDomain, clientId);
        if (StringUtils.isEmpty(key)) {
            // An empty partner domain or client id yields the shared placeholder entry, never
            // null, and starts no request.
            return this.mEmptyConfig;
        } else {
            ConfigEntry config = (ConfigEntry) this.mCache.get(key);
            long currentTime = System.currentTimeMillis();
            boolean isNetAvail = NetworkUtils.isNetworkAvailable(this.mAppContext);
            // Stale after 10 minutes when online, or after 20 minutes when offline
            if (config == null || (currentTime - config.fetchTime >= 600000 && (isNetAvail || currentTime - config.fetchTime >= 1200000))) {
                if (isNetAvail) {
                    // Offline, no load is started, so nothing refreshes until a later call finds
                    // the network up.
                    this.mLoader.loadData(key, partnerDomain, clientId, null);
                }
                // Worked through: an entry fetched 5 minutes ago is returned. At 15 minutes
                // online, a load starts and null is returned; at 15 minutes offline, the entry is
                // still returned; at 25 minutes offline, null comes back and no load starts.
                // Callers must handle null and wait for the listener notification.
                config = null;
            }
            return config;
        }
    }

    /**
     * Runs on a loader thread. Any failure, whether an empty body, an unsuccessful status, a
     * missing data object or a parse error, gives null rather than an exception.
     */
    ConfigEntry fetchConfig(String key, String partnerDomain, String clientId) {
        ConfigEntry config = null;
        if (PatchProxy.isSupport(new Object[]{key, partnerDomain, clientId}, this, changeQuickRedirect, false, 5531, new Class[]{String.class, String.class, String.class}, ConfigEntry.class)) {
            return (ConfigEntry) PatchProxy.accessDispatch(new Object[]{key, partnerDomain, clientId}, this, changeQuickRedirect, false, 5531, new Class[]{String.class, String.class, String.class}, ConfigEntry.class);
        } else if (StringUtils.isEmpty(partnerDomain) || StringUtils.isEmpty(clientId)) {
            return null;
        } else {
            try {
                // Client id and partner domain go as query parameters on a GET; a network error
                // thrown here is caught below and gives null.
                SslocalUrlBuilder sb = new SslocalUrlBuilder(ApiUrls.JS_SDK_CONFIG_URL);
                sb.addParam("client_id", clientId);
                sb.addParam("partner_domain", partnerDomain);
                String res = NetworkUtils.executeGet(-1, sb.build());
                if (StringUtils.isEmpty(res)) {
                    return null;
                }
                JSONObject obj = new JSONObject(res);
                // The body must parse as JSON and pass JsonResponseThread's success check before
                // data is read.
                if (!JsonResponseThread.isSuccess(obj)) {
                    return null;
                }
                // The three lists sit under the data object; without it the response counts as
                // failed.
                JSONObject data = obj.optJSONObject("data");
                if (data == null) {
                    return null;
                }
                // Missing call, info or event arrays leave the matching list empty rather than
                // failing the whole entry.
                config = new ConfigEntry(key, partnerDomain, clientId);
                parseStringArray(data.optJSONArray("call"), config.callList);
                parseStringArray(data.optJSONArray("info"), config.infoList);
                parseStringArray(data.optJSONArray("event"), config.eventList);
                return config;
            } catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * Called with the load result, which may be null. A null result is not cached, so the old
     * entry stays, but the JS bridge and listeners are still notified with null.
     */
    void saveConfig(String key, ConfigEntry config, String partnerDomain) {
        if (PatchProxy.isSupport(new Object[]{key, config, partnerDomain}, this, changeQuickRedirect, false, 5532, new Class[]{String.class, ConfigEntry.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, config, partnerDomain}, this, changeQuickRedirect, false, 5532, new Class[]{String.class, ConfigEntry.class, String.class}, Void.TYPE);
        } else if (key != null) {
            if (config != null) {
                // The fetch time is stamped here on save, not on request, so the staleness windows
                // count from when the response arrived.
                config.fetchTime = System.currentTimeMillis();
                // put replaces any older entry for the key and may evict another key once 16 are
                // held.
                this.mCache.put(key, config);
            }
            // The bridge hears first, then the listeners in the order they were added.
            JsBridgeHandler.dispatchJsConfigLoaded(key, config, partnerDomain);
            if (this.mListeners != null && !this.mListeners.isEmpty()) {
                // Indexed loop over the live list; a listener that adds or removes listeners
                // during the callback changes what the loop visits.
                for (int i = 0; i < this.mListeners.size(); i++) {
                    ConfigListener listener = (ConfigListener) this.mListeners.get(i);
                    if (listener != null) {
                        listener.onConfigUpdated(key, config, partnerDomain);
                    }
                }
            }
        }
    }

    /**
     * Appends to the given list without clearing it; a null array or null list does nothing.
     */
    private void parseStringArray(JSONArray array, List<String> list) {
        if (PatchProxy.isSupport(new Object[]{array, list}, this, changeQuickRedirect, false, 5533, new Class[]{JSONArray.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{array, list}, this, changeQuickRedirect, false, 5533, new Class[]{JSONArray.class, List.class}, Void.TYPE);
        } else if (array != null && list != null) {
            int j = array.length();
            for (int i = 0; i < j; i++) {
                // Empty strings and non-string slots that optString turns into empty are skipped.
                String key = array.optString(i);
                if (!StringUtils.isEmpty(key)) {
                    list.add(key);
                }
            }
        }
    }

    /**
     * Null and duplicate listeners are ignored, and the list is created lazily on the first add.
     */
    public void addListener(ConfigListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 5534, new Class[]{ConfigListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 5534, new Class[]{ConfigListener.class}, Void.TYPE);
        } else if (listener != null) {
            if (this.mListeners == null) {
                this.mListeners = new ArrayList();
            }
            // contains uses the listener's equals, so two equal listeners count as one.
            if (!this.mListeners.contains(listener)) {
                this.mListeners.add(listener);
            }
        }
    }

    /**
     * A null listener, or a list that was never created, makes this call do nothing.
     */
    public void removeListener(ConfigListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 5535, new Class[]{ConfigListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 5535, new Class[]{ConfigListener.class}, Void.TYPE);
        } else if (listener != null && this.mListeners != null && !this.mListeners.isEmpty()) {
            // Removes the first equal listener; the list itself stays even when emptied.
            this.mListeners.remove(listener);
        }
    }
}
