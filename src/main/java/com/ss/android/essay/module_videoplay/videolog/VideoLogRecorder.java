/*
 * Records what the video player does for each video and keeps the newest entries in
 * SharedPreferences as JSON. The single RECORDER instance must first get setup with a Context,
 * which creates the preferences, the Gson instance and the shared version info. startRecord opens
 * a log for each new video and moves the previous one into a queue of at most ten finished logs,
 * while addTrace and addEvent append to the open log. saveToPref merges the queued and open logs
 * with the stored list on a background thread, keeps the last ten, caches them in savedLogList and
 * writes them back. The getters read that cache or fall back to preferences.
 */
package com.ss.android.essay.module_videoplay.videolog;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.mi_videoplay.model.PlayingConfig;
import com.ss.android.essay.mi_videoplay.model.PlayingInfo;
import com.ss.android.essay.mi_videoplay.model.videolog.VideoLog;
import com.ss.android.essay.mi_videoplay.model.videolog.VideoMetaInfo;
import com.ss.android.essay.mi_videoplay.model.videolog.VideoVersionInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public enum VideoLogRecorder {

    /**
     * Sole enum constant, so all the state below exists once per process.
     */
    RECORDER;
    /**
     * 最多保存多少条记录
     */
    private static final int MAX_LOG_COUNT = 10;
    /**
     * Preference key for the JSON list; the save thread writes the same literal.
     */
    private static final String KEY = "video_log";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Finished logs waiting to be saved, guarded by lock; when it already holds ten, the next
     * offer drops the oldest.
     */
    FixSizedFIFOQueue<VideoLog> videoLogs = new FixSizedFIFOQueue<VideoLog>(MAX_LOG_COUNT);
    private Context appContext;
    SharedPreferences preferences;
    Gson gson;


    /**
     * 当前视频的日志
     */
    VideoLog currentLog;

    /**
     * Cache of the last saved or loaded list; an empty list makes both getters go back to
     * preferences.
     */
    List<VideoLog> savedLogList = new ArrayList<>();


    public void setup(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 4945,
                new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 4945,
                    new Class[]{Context.class}, void.class);
            return;
        }
        // Only the first call with a non-null context does anything, and later calls keep that
        // application context; keeping the application context avoids holding on to the caller's
        // own context.
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext();
            preferences = appContext.getSharedPreferences("joke_essay_video_log", Context.MODE_PRIVATE);
            gson = new Gson();
            versionInfo = new VideoVersionInfo();
        }
    }

    public void saveToPref() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4946, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4946, new Class[0], void.class);
            return;
        }
        // Nothing is written unless at least one finished log is queued, so an open log on its own
        // stays in memory.
        if (videoLogs.size() > 0) {
            // Merges the pending logs into the stored ones and persists the most recent entries.
            ThreadPlus threadPlus = new ThreadPlus(new Runnable() {
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4942, new Class[0], void.class)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4942, new Class[0], void.class);
                        return;
                    }
                    // Starts from the list saved earlier, or from an empty list when nothing is
                    // stored yet.
                    String localVideolog = VideoLogRecorder.this.preferences.getString("video_log", "");
                    Log.e("VideoLogTag", "localVideolog:" + localVideolog);
                    List<VideoLog> logList = null;
                    if (!TextUtils.isEmpty(localVideolog)) {
                        logList = (List) VideoLogRecorder.this.gson.fromJson(localVideolog, new TypeToken<List<VideoLog>>() {
                        }.getType());
                    }
                    if (logList == null) {
                        logList = new ArrayList();
                    }
                    // Under the same lock used by startRecord, addTrace and addEvent, takes every
                    // queued log in order plus the open log and empties both, so each log is taken
                    // by one save only.
                    synchronized (VideoLogRecorder.lock) {
                        logList.addAll(VideoLogRecorder.this.videoLogs);
                        VideoLogRecorder.this.videoLogs.clear();
                        // The open log goes last as the newest entry; after this, addTrace and
                        // addEvent do nothing until startRecord opens another log.
                        logList.add(VideoLogRecorder.this.currentLog);
                        VideoLogRecorder.this.currentLog = null;
                    }
                    // Keeps the newest ten: 8 stored plus 5 queued plus the open log gives 14, and
                    // subList(4, 14) drops the four oldest.
                    int oldSize = logList.size();
                    if (oldSize > 10) {
                        logList = logList.subList(oldSize - 10, oldSize);
                    }
                    // Refreshes the in-memory cache before writing, so the getters see the merged
                    // list.
                    VideoLogRecorder.this.savedLogList.clear();
                    VideoLogRecorder.this.savedLogList.addAll(logList);
                    String jsonStr = VideoLogRecorder.this.gson.toJson(logList);
                    Log.e("VideoLogTag", "localVideolog result:" + jsonStr);
                    SharedPreferences.Editor editor = VideoLogRecorder.this.preferences.edit();
                    editor.putString("video_log", jsonStr);
                    // commit writes synchronously, which blocks only this background thread.
                    editor.commit();
                }
            }, "save_video_log_trhead", true);
            threadPlus.start();
        }
    }

    /**
     * Shared by every method that reads or replaces currentLog or videoLogs, including the save
     * thread.
     */
    static final Object lock = new Object();

    public void startRecord(
            PlayingInfo preVideoInfo,
            PlayingConfig preVideoConfig,
            PlayingInfo currentinfo,
            PlayingConfig currentConfig) {
        if (PatchProxy.isSupport(new Object[]{preVideoInfo, preVideoConfig, currentinfo, currentConfig}, this,
                changeQuickRedirect, false, 4947,
                new Class[]{PlayingInfo.class, PlayingConfig.class, PlayingInfo.class, PlayingConfig.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{preVideoInfo, preVideoConfig, currentinfo, currentConfig}, this,
                    changeQuickRedirect, false, 4947,
                    new Class[]{PlayingInfo.class, PlayingConfig.class, PlayingInfo.class, PlayingConfig.class},
                    void.class);
            return;
        }
        // Without info or config for the new video nothing changes, and the open log stays open.
        if (currentinfo == null || currentConfig == null) {
            return;
        }
        synchronized (lock) {
            if (currentLog != null) {
                // The open log counts as finished once the next video starts.
                videoLogs.offer(currentLog);
            }
            currentLog = new VideoLog();
            // preMeta is null when the previous video's info or config is null.
            VideoMetaInfo preMeta = makeVideoMetaInfo(preVideoInfo, preVideoConfig);
            VideoMetaInfo currentMeta = makeVideoMetaInfo(currentinfo, currentConfig);
            currentLog.setPreVideo(preMeta);
            currentLog.setCurrentVideo(currentMeta);
            currentLog.setVersionInfo(versionInfo);
        }
    }

    /**
     * Returns null when either argument is null; otherwise copies path, duration and video id from
     * the info, and group id, ad flag and user name from the config.
     */
    private VideoMetaInfo makeVideoMetaInfo(PlayingInfo info, PlayingConfig config) {
        if (PatchProxy.isSupport(new Object[]{info, config}, this, changeQuickRedirect, false, 4948,
                new Class[]{PlayingInfo.class, PlayingConfig.class}, VideoMetaInfo.class)) {
            return (VideoMetaInfo) PatchProxy.accessDispatch(new Object[]{info, config}, this, changeQuickRedirect,
                    false, 4948, new Class[]{PlayingInfo.class, PlayingConfig.class}, VideoMetaInfo.class);
        }
        if (info == null || config == null) {
            return null;
        }
        VideoMetaInfo metaInfo = new VideoMetaInfo();
        metaInfo.setPath(info.getPath());
        metaInfo.setDuration(info.getDuration());
        metaInfo.setVideoId(info.getVideoId());

        metaInfo.setGroupId(config.getGroupId());
        metaInfo.setAd(config.isAd());
        metaInfo.setUserName(config.getUserName());
        return metaInfo;
    }

    public void addTrace(String tag) {
        if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, 4949, new Class[]{String.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, 4949,
                    new Class[]{String.class}, void.class);
            return;
        }
        synchronized (lock) {
            // Traces that arrive before the first startRecord, or after a save has closed the open
            // log, are dropped.
            if (currentLog != null) {
                currentLog.addTrace(tag);
            }
        }
    }

    public void addEvent(JSONArray event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 4950,
                new Class[]{JSONArray.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 4950,
                    new Class[]{JSONArray.class}, void.class);
            return;
        }
        synchronized (lock) {
            if (currentLog != null) {
                currentLog.addEvents(event);
            }
        }
    }

    /**
     * Created in setup and attached by startRecord to each new log; the setters below update this
     * object and therefore need setup to have run.
     */
    private VideoVersionInfo versionInfo;

    public void setPlayerVersion(String version) {
        if (PatchProxy.isSupport(new Object[]{version}, this, changeQuickRedirect, false, 4951,
                new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{version}, this, changeQuickRedirect, false, 4951,
                    new Class[]{String.class}, void.class);
            return;
        }
        // Null or empty versions are ignored, and the previous value is kept.
        if (!TextUtils.isEmpty(version)) {
            versionInfo.setPlayerVersion(version);
        }

    }

    public void setEngineVersion(String version) {
        if (PatchProxy.isSupport(new Object[]{version}, this, changeQuickRedirect, false, 4952,
                new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{version}, this, changeQuickRedirect, false, 4952,
                    new Class[]{String.class}, void.class);
            return;
        }
        if (!TextUtils.isEmpty(version)) {
            versionInfo.setEngineVersion(version);
        }
    }

    public List<VideoLog> getSavedVideoLog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4953, new Class[0], List.class)) {
            return (List<VideoLog>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4953,
                    new Class[0], List.class);
        }
        // Only an empty cache triggers a read; the parsed list then replaces the cache object, and
        // the caller gets the cache itself.
        if (savedLogList.isEmpty()) {
            String localVideolog = preferences.getString(KEY, "");
            if (!TextUtils.isEmpty(localVideolog)) {
                List<VideoLog> videoLogs = gson.fromJson(localVideolog, new TypeToken<List<VideoLog>>() {
                }.getType());
                savedLogList = videoLogs;
            }
        }
        return savedLogList;
    }

    public String getSavedVideoLogStr() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4954, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4954,
                    new Class[0], String.class);
        }
        // With an empty cache the stored string is returned unparsed, which is the empty string
        // when nothing was saved.
        if (savedLogList.isEmpty()) {
            String localVideolog = preferences.getString(KEY, "");
            return localVideolog;
        } else {
            return gson.toJson(savedLogList);
        }
    }
}
