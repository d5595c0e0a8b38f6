/*
 * Looked up as a service of the module class named in the annotation; getVideoLog gives the logs
 * as objects, getVideoLogStr as a single String.
 */
package com.ss.android.essay.mi_videoplay.service;

import com.bytedance.ies.sm.service.ServiceModule;
import com.ss.android.essay.mi_videoplay.model.videolog.VideoLog;

import java.util.List;

/**
 * The saved logs of the last plays, for the feedback page.
 */
@ServiceModule(moduleClass = "com.ss.android.essay.module_videoplay.VideoPlayModule", modulePackage = "com.ss.android.essay.module_videoplay")
public interface IVideoLogService {

    List<VideoLog> getVideoLog();

    String getVideoLogStr();
}
