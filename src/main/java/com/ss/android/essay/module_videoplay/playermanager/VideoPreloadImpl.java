/*
 * Fetches the first PRELOAD_SIZE bytes of a video into a cache file named by the video and
 * resolution, so playback can start from local data. addTask checks its input, then reserves a key
 * in a shared pending set and queues the work on one shared thread. That worker resolves a url
 * from the video id when no cdn path is given, then fetches into a temp file that is renamed into
 * place. The key is released when the task ends, whether it succeeded or failed; clearCacheFile
 * empties the folder.
 */
package com.ss.android.essay.module_videoplay.playermanager;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.mi_videoplay.model.DataInfo;
import com.ss.android.essay.mi_videoplay.model.VideoMeta;
import com.ss.android.essay.mi_videoplay.model.VideoResponse;
import com.ss.android.essay.mi_videoplay.service.IVideoPreloadService;
import com.ss.android.essay.module_videoplay.controller.TTVideoApiParser;
import com.ss.android.essay.module_videoplay.controller.VideoControllerManager;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches the first PRELOAD_SIZE bytes of a video that is about to be played into the cache
 * folder "video_preload", one task at a time on its own thread. A video without a cdn path is
 * first resolved from its id, taking the rendition at the given resolution index. A video already
 * cached or queued is skipped.
 */
public class VideoPreloadImpl implements IVideoPreloadService {
    private static final String TAG = "MediaPlay_VideoPreload";
    static final String CACHE_DIR = "video_preload";
    /**
     * 512 KiB: both the Range header's last byte (524287) and the copy loop's cap derive from it.
     */
    static final int PRELOAD_SIZE = 512 * 1024;

    /**
     * Static, so every instance shares one thread: tasks run one at a time, in the order they were
     * added.
     */
    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();
    /**
     * Keys queued or running, shared by all instances and guarded by locking the set itself, since
     * addTask and the worker thread both change it.
     */
    private static final Set<String> sPending = new HashSet<>();

    @Override
    public void addTask(final String videoId, final String cdnPath, final int resolution) {
        final Context context = VideoControllerManager.getAppContext();
        // Needs an id or a path; with neither there is nothing to name the file by or to fetch.
        if (context == null || (TextUtils.isEmpty(videoId) && TextUtils.isEmpty(cdnPath))) {
            return;
        }
        // The key names both the pending entry and the cache file: the id plus resolution, or the
        // path's hash when there is no id. E.g. id "v1" at resolution 2 gives "v1_2". The same
        // video at another resolution is a separate entry.
        final String key = (TextUtils.isEmpty(videoId) ? String.valueOf(cdnPath.hashCode()) : videoId) + "_" + resolution;
        synchronized (sPending) {
            // add returns false for a key already queued or running, so a duplicate call stops
            // here; a later call after the task ends queues again and is then skipped by the file
            // check.
            if (!sPending.add(key)) {
                return;
            }
        }
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = new File(getCacheDir(context), key);
                    // A file here only appears by the rename at the end of fetchHead, so an
                    // existing one means an earlier fetch already finished.
                    if (!file.exists()) {
                        // The cdn path wins when present; only without one is the id resolved over
                        // the network, which blocks this worker thread, not the caller.
                        String url = TextUtils.isEmpty(cdnPath) ? resolveUrl(videoId, resolution) : cdnPath;
                        if (!TextUtils.isEmpty(url)) {
                            fetchHead(url, file);
                        }
                    }
                } catch (Exception e) {
                    // Any failure (network, JSON, IO) is only logged and the task ends.
                    Logger.d(TAG, "preload failed:" + e);
                } finally {
                    // Runs on success and failure alike, so a failed key can be queued again by a
                    // later addTask.
                    synchronized (sPending) {
                        sPending.remove(key);
                    }
                }
            }
        });
    }

    @Override
    public void clearCacheFile() {
        Context context = VideoControllerManager.getAppContext();
        if (context == null) {
            return;
        }
        File[] files = getCacheDir(context).listFiles();
        if (files != null) {
            for (File file : files) {
                // Removes finished files and any temp leftovers alike; delete results are ignored.
                file.delete();
            }
        }
    }

    static File getCacheDir(Context context) {
        // The mkdirs result is ignored; the path is returned whether or not creation worked.
        File dir = new File(context.getCacheDir(), CACHE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * The main url of the rendition at the resolution index (the last one when the index is past
     * the end), or null when the id resolves to none.
     */
    static String resolveUrl(String videoId, int resolution) throws Exception {
        String apiUrl = new TTVideoApiParser().urlWithVideoId(videoId, null);
        if (TextUtils.isEmpty(apiUrl)) {
            return null;
        }
        // A blocking GET of the API url whose body is parsed as JSON; a parse error throws out to
        // addTask's catch.
        VideoResponse response = VideoResponse.fromJson(new JSONObject(NetworkUtils.executeGet(0, -1, apiUrl, true, false)));
        if (response == null || response.getVideoInfo() == null) {
            return null;
        }
        DataInfo dataInfo = response.getVideoInfo().getDataInfo();
        List<VideoMeta> metas = dataInfo != null ? dataInfo.getVideoMetas() : null;
        if (metas == null || metas.isEmpty()) {
            return null;
        }
        // Clamps into range: with 3 metas, resolution 5 picks index 2 and -1 picks index 0.
        int index = Math.max(0, Math.min(resolution, metas.size() - 1));
        return metas.get(index).getMainUrl();
    }

    /**
     * Writes the first PRELOAD_SIZE bytes to a temporary file and renames it once complete, so a
     * broken fetch leaves nothing behind.
     */
    static void fetchHead(String url, File file) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Ten seconds each for connecting and for every read, so a stalled server cannot hold the
        // single worker thread indefinitely.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        // Asks for bytes 0 to 524287 only; a server that ignores Range answers 200 with the whole
        // file, which the loop below cuts off at PRELOAD_SIZE.
        connection.setRequestProperty("Range", "bytes=0-" + (PRELOAD_SIZE - 1));
        File tmp = new File(file.getPath() + ".tmp");
        InputStream in = null;
        OutputStream out = null;
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                // Any other status returns here; the finally block still removes the temp file and
                // disconnects.
                return;
            }
            in = connection.getInputStream();
            out = new FileOutputStream(tmp);
            byte[] buffer = new byte[8192];
            int total = 0;
            int read;
            // Each read asks for no more than what is left below the cap, so total never passes
            // PRELOAD_SIZE; e.g. with 4000 bytes left it reads at most 4000, not 8192. The loop
            // ends at the cap or when the stream ends.
            while (total < PRELOAD_SIZE && (read = in.read(buffer, 0, Math.min(buffer.length, PRELOAD_SIZE - total))) > 0) {
                out.write(buffer, 0, read);
                total += read;
            }
            // Closed before the rename so all bytes reach the temp file; nulling it stops the
            // finally block from closing it again.
            out.close();
            out = null;
            // An empty body keeps no file; a body shorter than the cap is kept as it is.
            if (total > 0 && tmp.renameTo(file)) {
                Logger.d(TAG, "preloaded " + total + " bytes of " + url);
            }
        } finally {
            if (out != null) {
                out.close();
            }
            if (in != null) {
                in.close();
            }
            // After a successful rename the temp path no longer exists, so this removes only what
            // failed or empty fetches left.
            tmp.delete();
            connection.disconnect();
        }
    }
}
