/*
 * Supplies the feedback text source for video playback logs as one shared instance. The title is
 * the current log string from the registered IVideoLogService, or an empty string when no such
 * service is registered; the subtitle is a fixed tag.
 */
package com.ss.android.essay.base.videolog;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.feedback.FeedTextSource;
import com.ss.android.essay.mi_videoplay.service.IVideoLogService;
import com.ss.android.essay.shell.ShellManager;

/**
 * 功    能： 视频播放的日志
 */

public class VideoLogInfo implements FeedTextSource{
    public static ChangeQuickRedirect patchRedirect;

    /**
     * The only instance, since the constructor is private; callers share it through this field.
     */
    public static VideoLogInfo INSTANCE = new VideoLogInfo();

    private VideoLogInfo() {
    }

    @Override
    public String getTitle() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2315, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2315, new Class[0], String.class);
        }
        IVideoLogService videoLogService = ShellManager.getInstance().getService(IVideoLogService.class);

        // An empty string stands in when ShellManager has no video log service registered.
        return videoLogService != null ? videoLogService.getVideoLogStr() : "";
    }

    @Override
    public String getSubtitle() {
        return "neihan-video-android" ;
    }
}
