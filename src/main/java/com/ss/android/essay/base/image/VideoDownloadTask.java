/*
 * Background job that downloads one video to saveDir under a timestamp-based .mp4 name, with
 * retries. It reports the outcome three ways: a toast through DownloadToastTask on the UI thread,
 * an AppLog video_download event, and an EssayMonitor status carrying URL and exception details.
 * The fields lastResult, downloaded and error are written during run and read afterwards by
 * DownloadToastTask. It ends by clearing the static ImageDownloader.downloading flag.
 */
package com.ss.android.essay.base.image;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.DownloadErrorCallback;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.essay.basemodel.essay.feed.data.VideoInfo;
import com.ss.android.image.ImageGalleryHelper;
import com.ss.android.linkselector.LinkSelector;
import com.ss.android.sdk.EssayMonitor;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public final class VideoDownloadTask implements Runnable {

    public static ChangeQuickRedirect patchRedirect;

    final Context context;
    final Essay essay;
    final VideoInfo videoInfo;
    final String saveDir;
    /**
     * URL of the last attempt whose download call returned, or a fixed placeholder text when the
     * last attempt threw; sent as url in the monitor payload.
     */
    String lastResult;
    boolean downloaded;
    Exception error;

    VideoDownloadTask(Essay essay, VideoInfo videoInfo, String saveDir, Context context) {
        this.essay = essay;
        this.videoInfo = videoInfo;
        this.saveDir = saveDir;
        this.context = context;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2582, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2582, new Class[0], void.class);
            return;
        }

        // The name is built once, so every retry writes to the same file name.
        final String fileName = System.currentTimeMillis() + ".mp4";
        String url = null;
        // URL priority is the essay's download URL, then the video's own download URL, then the
        // URL list. The second list entry is taken only when the CDN-first setting is on and the
        // list has at least two entries, so [a, b] gives b with the setting on and a with it off.
        if (essay != null && !TextUtils.isEmpty(essay.mDownloadUrl)) {
            url = essay.mDownloadUrl;
        } else if (!TextUtils.isEmpty(videoInfo.mDownLoadUrl)) {
            url = videoInfo.mDownLoadUrl;
        } else {
            if (AppData.inst().isVideoCdnFirst() && videoInfo.mUrlList.size() >= 2) {
                url = videoInfo.mUrlList.get(1);
            } else {
                url = videoInfo.mUrlList.get(0);
            }
        }

        // 最多重试3次
        for (int i = 0; i < 3; i++) {
            lastResult = "Exception occured.";
            try {
                url = NetworkUtils.filterUrl(url);
                url = AppLogProxy.getInstance().addCommonParams(url, false);
                boolean ret = NetworkUtils.downloadFile(0, url, saveDir, null, fileName,
                        null, null, new DownloadErrorCallback(),
                        null, null, null);

                // Reached only when downloadFile returned, so the placeholder set above survives
                // only if this attempt threw. The gallery is notified after each attempt that
                // returns, whether or not it succeeded.
                lastResult = url;
                ImageGalleryHelper.notifyGallery(context, saveDir + File.separator + fileName);
                if (ret) {
                    downloaded = true;
                    break;
                } else {
                    if (!TextUtils.isEmpty(url)) {
                        LinkSelector.getInstance().onLinkFailed(url, null);
                    }
                }
            } catch (Exception e) {
                error = e;
                // An out-of-space error ends the retries at once. error is never cleared by a
                // later success, so the monitor payload can hold an exception from an earlier
                // attempt even when downloaded is true.
                if (e.getMessage() != null && e.getMessage().contains("ENOSPC")) {
                    break; // 已用空间不足
                }

                if (!TextUtils.isEmpty(url)) {
                    LinkSelector.getInstance().onLinkFailed(url, null);
                }
            }
        }

        // The toast is posted only for an Activity context; with any other context the outcome is
        // only logged and monitored.
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new DownloadToastTask(this));
        }

        if (downloaded) {
            AppLogProxy.getInstance().onEvent(context, "video_download", "download_success");
        } else {
            AppLogProxy.getInstance().onEvent(context, "video_download", "download_fail");
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("url", lastResult);
            if (error != null) {
                jsonObject.put("exception", error.toString());

                // 记录堆栈
                StringBuilder sb = new StringBuilder();
                StackTraceElement[] elements = error.getStackTrace();
                for (StackTraceElement element : elements) {
                    sb.append(element.toString()).append("\n");
                }
                jsonObject.put("exception_message", error.getMessage());
                jsonObject.put("exception_stack", sb.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Status 0 means downloaded and 1 means no attempt succeeded. The payload holds the last
        // URL and, when an exception occurred, its text, its message and its stack with one frame
        // per line.
        EssayMonitor.monitorStatusRate("essay_video_download", downloaded ? 0 : 1, jsonObject);

        // Cleared only after all reporting, on every path that reaches the end of run.
        ImageDownloader.downloading = false;
    }
}
