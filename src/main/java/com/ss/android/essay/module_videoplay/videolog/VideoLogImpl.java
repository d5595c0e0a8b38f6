/*
 * Exposes the stored playback logs through IVideoLogService by delegating each call to the single
 * VideoLogRecorder instance, which owns the cached list and the SharedPreferences copy.
 */
package com.ss.android.essay.module_videoplay.videolog;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.mi_videoplay.model.videolog.VideoLog;
import com.ss.android.essay.mi_videoplay.service.IVideoLogService;

import java.util.List;

public class VideoLogImpl implements IVideoLogService {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public List<VideoLog> getVideoLog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4940, new Class[0], List.class)) {
            return (List<VideoLog>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4940,
                    new Class[0], List.class);
        }
        // Returns the recorder's own cached list object, which is loaded from preferences when the
        // cache is empty, so setup must already have run on the recorder.
        return VideoLogRecorder.RECORDER.getSavedVideoLog();
    }

    @Override
    public String getVideoLogStr() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4941, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4941,
                    new Class[0], String.class);
        }
        // Yields either the raw stored JSON, which is empty when nothing was saved, or the cached
        // list serialized again.
        return VideoLogRecorder.RECORDER.getSavedVideoLogStr();
    }
}
