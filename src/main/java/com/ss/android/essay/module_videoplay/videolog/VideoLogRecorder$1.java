package com.ss.android.essay.module_videoplay.videolog;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.mi_videoplay.model.videolog.VideoLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Merges the pending logs into the stored ones and persists the most recent entries.
 */
public class VideoLogRecorder$1 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final VideoLogRecorder recorder;

    VideoLogRecorder$1(VideoLogRecorder recorder) {
        this.recorder = recorder;
    }

    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4942, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4942, new Class[0], void.class);
            return;
        }
        // Key and limit repeat VideoLogRecorder's KEY and MAX_LOG_COUNT as literals.
        String localVideolog = this.recorder.preferences.getString("video_log", "");
        Log.e("VideoLogTag", "localVideolog:" + localVideolog);
        List<VideoLog> logList = null;
        if (!TextUtils.isEmpty(localVideolog)) {
            logList = (List) this.recorder.gson.fromJson(localVideolog, new VideoLogRecorder$1$1(this).getType());
        }
        // Fills in a new list when nothing is stored, or when the stored JSON parses to null.
        if (logList == null) {
            logList = new ArrayList();
        }
        // The queue and currentLog are taken and reset together under the lock, so a log started
        // at the same moment is neither lost nor saved twice.
        synchronized (VideoLogRecorder.lock) {
            logList.addAll(this.recorder.videoLogs);
            this.recorder.videoLogs.clear();
            // currentLog is appended after the queued logs to keep oldest-first order; if it is
            // null, a null entry is stored.
            logList.add(this.recorder.currentLog);
            this.recorder.currentLog = null;
        }
        int oldSize = logList.size();
        if (oldSize > 10) {
            // Keeps the newest 10. With 14 entries, indices 4 to 13 are kept.
            logList = logList.subList(oldSize - 10, oldSize);
        }
        // Updates the cache in place so that readers holding savedLogList see the new contents.
        this.recorder.savedLogList.clear();
        this.recorder.savedLogList.addAll(logList);
        String jsonStr = this.recorder.gson.toJson(logList);
        Log.e("VideoLogTag", "localVideolog result:" + jsonStr);
        SharedPreferences.Editor editor = this.recorder.preferences.edit();
        editor.putString("video_log", jsonStr);
        // commit writes synchronously, which is acceptable here because this runs on its own
        // thread.
        editor.commit();
    }
}
