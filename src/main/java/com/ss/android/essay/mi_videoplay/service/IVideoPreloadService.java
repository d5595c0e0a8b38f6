/*
 * Looked up through the annotation's module class; addTask identifies a video by its id and CDN
 * path and takes the resolution as an int.
 */
package com.ss.android.essay.mi_videoplay.service;

import com.bytedance.ies.sm.service.ServiceModule;

/**
 * Fetches the start of a video ahead of its play, and clears what was fetched.
 */
@ServiceModule(moduleClass = "com.ss.android.essay.module_videoplay.VideoPlayModule", modulePackage = "com.ss.android.essay.module_videoplay")
public interface IVideoPreloadService {

    void addTask(String videoId, String cdnPath, int resolution);

    void clearCacheFile();
}
