/*
 * A single query, supplied by the host, that lets service lookups reach plugins.
 */
package com.bytedance.ies.sm;

/**
 * Tells whether a plugin package of at least the given version is installed and loaded.
 */
public interface PluginChecker {

    boolean isPluginAvailable(String packageName, int minVersion);
}
