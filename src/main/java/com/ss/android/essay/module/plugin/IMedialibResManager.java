package com.ss.android.essay.module.plugin;

/**
 * Implemented by the media library plugin's resource manager (its MedialibResManagerImpl), which
 * PluginUtils fetches once that plugin is loaded.
 */
public interface IMedialibResManager {
}
