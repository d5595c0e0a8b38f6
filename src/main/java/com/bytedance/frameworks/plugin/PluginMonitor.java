/*
 * One static listener receives every framework event as a key plus a string value; with no
 * listener set, events are lost.
 */
package com.bytedance.frameworks.plugin;

/**
 * Hands the plugin framework's events (installs, resolves, loads) to the host's listener.
 */
public class PluginMonitor {

    public interface Listener {
        void onEvent(String key, String value);
    }

    /**
     * Volatile, so a listener set on one thread is seen on others; setting null stops delivery.
     */
    private static volatile Listener sListener;

    public static void setListener(Listener listener) {
        sListener = listener;
    }

    /**
     * Dropped while no listener is set.
     */
    public static void onEvent(String key, String value) {
        // Copied to a local, so a concurrent setListener(null) cannot lead to a call on null.
        Listener listener = sListener;
        if (listener != null) {
            listener.onEvent(key, value);
        }
    }
}
