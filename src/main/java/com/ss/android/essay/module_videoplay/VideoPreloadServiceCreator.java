/*
 * Supplies the service registry with video preloaders, building a new VideoPreloadImpl for every
 * request.
 */
package com.ss.android.essay.module_videoplay;

import com.bytedance.ies.sm.service.creator.ICreator;
import com.ss.android.essay.mi_videoplay.service.IVideoPreloadService;
import com.ss.android.essay.module_videoplay.playermanager.VideoPreloadImpl;

/**
 * Creates IVideoPreloadService instances for the service registry, keyed by the interface class.
 */
public class VideoPreloadServiceCreator implements ICreator<IVideoPreloadService> {

    /**
     * The arguments are ignored and nothing is cached, so each call returns a fresh instance.
     */
    public IVideoPreloadService get(Object... objects) {
        return new VideoPreloadImpl();
    }

    public Class<IVideoPreloadService> getKey() {
        return IVideoPreloadService.class;
    }
}
