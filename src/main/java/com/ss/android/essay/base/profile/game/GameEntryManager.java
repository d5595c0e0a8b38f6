/*
 * Loads a game-entry configuration in the background and keeps the result in a static field. It
 * also tracks three indicator flags, which are stored in the game_entry_data preferences together
 * with the configuration id. Only the first prefetch call starts a GameEntryFetchTask. That task
 * decides each flag from the reply's trackpoint value and the cached id and flags, saves the
 * flags, and may send message 1072 to the callback. When the task finishes, its result replaces
 * the static config, and a non-null result posts a GameEntryEvent on the default EventBus.
 * getConfig returns that config or an empty default, and the config's setters write changed flags
 * back to the preferences.
 */
package com.ss.android.essay.base.profile.game;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.concurrent.AsyncTaskUtils;
import com.bytedance.ies.utility.SharedPrefHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.util.NetworkUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameEntryManager {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Replaced by onPostExecute with the task's result, which is null when the fetch fails.
     * getConfig then builds an empty default.
     */
    private static GameEntryConfig config;
    /**
     * Set before the task starts and never cleared here, so a failed fetch is not retried by later
     * prefetch calls.
     */
    private static boolean loaded = false;

    /**
     * Posted after a successful fetch so listeners learn the main indicator state without polling
     * getConfig.
     */
    public static class GameEntryEvent {
        public boolean mainIndicator;
    }

    private static class GameEntryFetchTask extends AsyncTask<Void, Void, GameEntryConfig> {
        public static ChangeQuickRedirect patchRedirect;

        private Context context;
        private WeakHandler callback;

        private GameEntryFetchTask(Context context, WeakHandler callback) {
            this.context = context;
            this.callback = callback;
        }

        @Override
        public GameEntryConfig doInBackground(Void... params) {
            // When a patch supplies the result, no request is made and no preferences are written.
            if (PatchProxy.isSupport(new Object[]{params}, this, patchRedirect, false, 3444, new Class[]{Void[].class}, GameEntryConfig.class)) {
                return (GameEntryConfig) PatchProxy.accessDispatch(new Object[]{params}, this, patchRedirect, false, 3444, new Class[]{Void[].class}, GameEntryConfig.class);
            }
            GameEntryConfig result = null;

            try {
                // The device id from AppLog is appended as the only query parameter.
                String body = NetworkUtils.executeGet(10 * 1024, "https://iu.snssdk.com/api/ad/homepage/v1/game_hall/?device_id=" + AppLog.getDeviceId());
                JSONObject data = new JSONObject(body);
                // Any reply message other than success leaves result null, so nothing is saved and
                // no message is sent.
                if ("success".equals(data.optString("message"))) {
                    data = data.optJSONObject("data");
                    int id = data.optInt("id");
                    String title = data.optString("title");
                    String url = data.optString("url");
                    int trackPoint = data.optInt("trackpoint");
                    // Stays null when icon_list is empty, which replaces the config's empty-string
                    // default. Only the first icon's url is used.
                    String iconUrl = null;

                    // A missing icon_list makes length() throw. The exception is caught below
                    // before result is assigned, so the task returns null.
                    JSONArray iconList = data.optJSONArray("icon_list");
                    int iconCount = iconList.length();
                    if (iconCount > 0) {
                        JSONObject icon = iconList.optJSONObject(0);
                        iconUrl = icon.optString("url");
                    }

                    // Defaults to -1 when nothing has been saved yet, so on a first fetch any id
                    // other than -1 counts as new.
                    int cacheId = SharedPrefHelper.from(context, "game_entry_data").getInt("key_url", -1);
                    boolean cacheIndicator = SharedPrefHelper.from(context, "game_entry_data").getBoolean("key_indicator", false);
                    boolean cacheMainIndicator = SharedPrefHelper.from(context, "game_entry_data").getBoolean("key_main_indicator", false);
                    boolean cacheTabIndicator = SharedPrefHelper.from(context, "game_entry_data").getBoolean("key_tab_indicator", false);

                    result = new GameEntryConfig();
                    result.configId = id;
                    result.title = title;
                    result.iconUrl = iconUrl;
                    result.url = url;
                    // For example, with trackpoint 1, cached id 5 and new id 7, all three flags
                    // become true. With the same id 7 and a cached flag already cleared to false,
                    // that flag stays false. With trackpoint 0, every flag is false.
                    result.indicator = trackPoint > 0 && (cacheId != id || cacheIndicator);
                    result.mainIndicator = trackPoint > 0 && (cacheId != id || cacheMainIndicator);
                    result.tabIndicator = trackPoint > 0 && (cacheId != id || cacheTabIndicator);

                    // Saving here makes the next fetch compare against this id and these flags.
                    saveConfig(context, id, result.indicator, result.mainIndicator, result.tabIndicator);

                    if (result.tabIndicator) {
                        // Sent from the background thread, and only when the tab flag is set.
                        callback.obtainMessage(1072).sendToTarget();
                    }
                }
            } catch (Exception e) {
                // Failures are only printed, so the method returns whatever result holds: null
                // unless the failure came after result was built.
                e.printStackTrace();
            }

            return result;
        }

        @Override
        public void onPostExecute(GameEntryConfig gameEntryConfig) {
            if (PatchProxy.isSupport(new Object[]{gameEntryConfig}, this, patchRedirect, false, 3445, new Class[]{GameEntryConfig.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{gameEntryConfig}, this, patchRedirect, false, 3445, new Class[]{GameEntryConfig.class}, Void.TYPE);
                return;
            }
            // As an AsyncTask callback, this runs on the main thread, so the static config is
            // replaced there.
            super.onPostExecute(gameEntryConfig);

            // Overwritten even with null, in which case getConfig falls back to a new empty
            // config.
            config = gameEntryConfig;

            if (gameEntryConfig != null) {
                GameEntryEvent event = new GameEntryEvent();
                event.mainIndicator = gameEntryConfig.mainIndicator;
                EventBus.getDefault().post(event);
            }
        }
    }

    /**
     * The loaded check makes repeat calls do nothing, whatever the context or callback passed.
     */
    public static void prefetch(Context context, WeakHandler callback) {
        if (PatchProxy.isSupport(new Object[]{context, callback}, null, patchRedirect, true, 3446, new Class[]{Context.class, WeakHandler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, callback}, null, patchRedirect, true, 3446, new Class[]{Context.class, WeakHandler.class}, Void.TYPE);
            return;
        }
        if (!loaded) {
            loaded = true;

            AsyncTaskUtils.executeAsyncTask(new GameEntryFetchTask(context, callback), new Void[0]);
        }
    }

    public static GameEntryConfig getConfig() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, 3447, new Class[0], GameEntryConfig.class)) {
            return (GameEntryConfig) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, 3447, new Class[0], GameEntryConfig.class);
        }
        // The lazily built default has id 0, empty strings and false flags. Its getUrl returns the
        // fixed fallback address.
        if (config == null) {
            config = new GameEntryConfig();
        }

        return config;
    }

    /**
     * Writes the id and all three flags at once under the keys that doInBackground reads back with
     * getInt and getBoolean.
     */
    private static void saveConfig(Context context, int id, boolean indicator, boolean mainIndicator, boolean tabIndicator) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(id), new Byte(indicator ? (byte) 1 : (byte) 0), new Byte(mainIndicator ? (byte) 1 : (byte) 0), new Byte(tabIndicator ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 3448, new Class[]{Context.class, Integer.TYPE, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(id), new Byte(indicator ? (byte) 1 : (byte) 0), new Byte(mainIndicator ? (byte) 1 : (byte) 0), new Byte(tabIndicator ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 3448, new Class[]{Context.class, Integer.TYPE, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        SharedPrefHelper.from(context, "game_entry_data").put("key_url", Integer.valueOf(id));
        SharedPrefHelper.from(context, "game_entry_data").put("key_indicator", Boolean.valueOf(indicator));

        SharedPrefHelper.from(context, "game_entry_data").putBoolean("key_main_indicator", mainIndicator);
        SharedPrefHelper.from(context, "game_entry_data").putBoolean("key_tab_indicator", tabIndicator);
    }

    public static class GameEntryConfig {
        public static ChangeQuickRedirect patchRedirect;

        /**
         * Passed to saveConfig by each setter, so a changed flag is stored against the id it was
         * decided for.
         */
        private int configId;
        private String url = "";
        private String title = "";
        private String iconUrl = "";
        private boolean indicator = false;
        private boolean mainIndicator = false;
        private boolean tabIndicator = false;

        /**
         * Only GameEntryManager can create instances, either through the fetch task or the empty
         * default in getConfig.
         */
        private GameEntryConfig() {
        }

        public String getUrl() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3440, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3440, new Class[0], String.class);
            }
            // A null or empty url falls back to a fixed game-channel address, so callers never get
            // an empty link.
            return TextUtils.isEmpty(url) ? "https://ic.snssdk.com/game_channel/feed?from_page=essay_channel&app_type=1&platform=0" : url;
        }

        public String getTitle() {
            return title;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public boolean isIndicator() {
            return indicator;
        }

        public void setIndicator(Context context, boolean indicator) {
            if (PatchProxy.isSupport(new Object[]{context, new Byte(indicator ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 3441, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, new Byte(indicator ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 3441, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE);
                return;
            }
            // Preferences are written only when the value changes. For example, clearing a true
            // indicator saves false along with the current id, so the next fetch of that same id
            // keeps it false.
            if (indicator != this.indicator) {
                this.indicator = indicator;

                saveConfig(context, configId, this.indicator, mainIndicator, tabIndicator);
            }
        }

        public void setMainIndicator(Context context, boolean mainIndicator) {
            if (PatchProxy.isSupport(new Object[]{context, new Byte(mainIndicator ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 3442, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, new Byte(mainIndicator ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 3442, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE);
                return;
            }
            // Like setIndicator, this saves all three flags, and the other two keep their current
            // values.
            if (mainIndicator != this.mainIndicator) {
                this.mainIndicator = mainIndicator;

                saveConfig(context, configId, this.indicator, this.mainIndicator, tabIndicator);
            }
        }

        public void setTabIndicator(Context context, boolean tabIndicator) {
            if (PatchProxy.isSupport(new Object[]{context, new Byte(tabIndicator ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 3443, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, new Byte(tabIndicator ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 3443, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE);
                return;
            }
            // After a change, the stored tab flag decides whether a later fetch of the same id
            // sends message 1072 again.
            if (tabIndicator != this.tabIndicator) {
                this.tabIndicator = tabIndicator;

                saveConfig(context, configId, this.indicator, this.mainIndicator, this.tabIndicator);
            }
        }
    }

}
