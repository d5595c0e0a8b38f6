/*
 * A singleton whose PushConfig is null until setConfig. saveSettings buffers writes while it is
 * null and setConfig drains the buffer into the new config; one lock covers both, so a write is
 * either buffered before the drain or goes straight to the config. Readers copy the volatile
 * config into a local once, so a call can't see it change between its check and its use.
 */
package com.ss.android.pushmanager;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The push side's hold on the host: the PushConfig the app hands in, through which push settings
 * are saved, push is found on or off per type, and the server is read. Settings saved before the
 * host is handed in are kept and written then.
 */
public class PushController {
    private static final PushController INSTANCE = new PushController();

    private volatile PushConfig config;
    private Context context;
    /**
     * Keeps insertion order; a later write of a key replaces the earlier value in place.
     */
    private final Map<String, Object> pendingSettings = new LinkedHashMap<>();

    private PushController() {
    }

    public static PushController getInstance() {
        return INSTANCE;
    }

    public void setConfig(Context context, PushConfig config) {
        Map<String, Object> pending;
        synchronized (pendingSettings) {
            this.context = context.getApplicationContext();
            this.config = config;
            // The copy is saved outside the lock, so saveValues never runs while the lock is held.
            pending = new LinkedHashMap<>(pendingSettings);
            pendingSettings.clear();
        }
        if (config != null && !pending.isEmpty()) {
            // Buffered values are saved with the application context taken above.
            config.saveValues(this.context, pending);
        }
    }

    public PushConfig getConfig() {
        return config;
    }

    public void saveSettings(Context context, Map<String, Object> settings) {
        if (settings == null) {
            return;
        }
        PushConfig config;
        synchronized (pendingSettings) {
            // Read inside the lock so this check can't interleave with setConfig's drain.
            config = this.config;
            if (config == null) {
                pendingSettings.putAll(settings);
                return;
            }
        }
        config.saveValues(context, settings);
    }

    /** Push is on once the host is handed in and says so (the user's notification switch). */
    public boolean isEnabled() {
        PushConfig config = this.config;
        // config is null before setConfig, so an unset context is never passed on.
        return config != null && config.isPushEnabled(context);
    }

    public boolean isPushTypeAllowed(int pushType) {
        PushConfig config = this.config;
        return config != null && config.isPushTypeAllowed(pushType);
    }

    /** Reads a URL through the host, at most maxLength bytes. */
    public String doGet(int maxLength, String url) throws Exception {
        PushConfig config = this.config;
        if (config == null) {
            // Before setup the call fails with IllegalStateException rather than returning null.
            throw new IllegalStateException("push is not set up");
        }
        return config.fetchFromServer(maxLength, url);
    }
}
