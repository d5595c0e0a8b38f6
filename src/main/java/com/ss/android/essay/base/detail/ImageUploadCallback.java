/*
 * Receives the outcome of one image upload started by CommentPoster.uploadNextImage and turns it
 * into a status message on the poster. On success it records monitor metrics and reads
 * data.web_uri from the response. It then either appends the uri to the poster's uploadedUrls,
 * advances uploadIndex and sends message 10 so the next image starts, or sends failure message 11.
 * Errors go out as message 11 with the uploader's error code as arg1.
 */
package com.ss.android.essay.base.detail;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.JsonResponseThread;
import com.ss.android.essay.mi_upload.UploadListener;
import com.ss.android.newmedia.AppUtil;
import com.ss.android.sdk.EssayMonitor;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageUploadCallback implements UploadListener {

    public static ChangeQuickRedirect quickRedirect;

    final CommentPoster poster;

    /**
     * Bytes of the file when the upload began, or 0 when the path was not a regular file; used for
     * the rate and the error report.
     */
    final long fileSize;

    /**
     * Wall-clock milliseconds at the moment the upload was handed to the uploader.
     */
    final long startTime;

    ImageUploadCallback(CommentPoster commentPoster, long j, long j2) {
        this.poster = commentPoster;
        this.fileSize = j;
        this.startTime = j2;
    }

    @Override
    public void onProgress(long j, long j2, double d) {
    }

    @Override
    public void onSuccess(String str, String str2) {
        if (PatchProxy.isSupport(new Object[]{str, str2}, this, quickRedirect, false, 842, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, str2}, this, quickRedirect, false, 842, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        EssayMonitor.monitorStatusRate("essay_comment_image_upload", 0, null);
        // Rate in bytes per second: e.g. 204800 bytes in 400 ms gives 204800 * 1000 / 400 =
        // 512000.
        EssayMonitor.monitorDirectOnTimer("image_upload_rate", "image_upload_rate", ((((float) this.fileSize) * 1000.0f) / ((float) (System.currentTimeMillis() - this.startTime))));
        try {
            JSONObject jSONObject = new JSONObject(str2);
            // A non-success response and an empty uri both end as 11 with arg 16, the code
            // uploadNextImage uses for an empty uri.
            if (JsonResponseThread.isSuccess(jSONObject)) {
                String optString = jSONObject.optJSONObject("data").optString("web_uri");
                if (StringUtils.isEmpty(optString)) {
                    this.poster.sendStatusMessage(11, 16);
                    return;
                }
                // The uri is added and the index advanced before message 10 is sent, so
                // uploadNextImage sees either the next image or the finished list.
                this.poster.uploadedUrls.add(optString);
                CommentPoster commentPoster = this.poster;
                commentPoster.uploadIndex++;
                this.poster.sendStatusMessage(10, 0);
                return;
            }
            this.poster.sendStatusMessage(11, 16);
        } catch (JSONException e) {
            // Malformed JSON reports an error code derived from the exception instead of 16.
            this.poster.sendStatusMessage(11, AppUtil.getErrorCode(this.poster.context, e));
        }
    }

    @Override
    public void onError(String str, int i, Throwable th) {
        if (PatchProxy.isSupport(new Object[]{str, new Integer(i), th}, this, quickRedirect, false, 843, new Class[]{String.class, Integer.TYPE, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, new Integer(i), th}, this, quickRedirect, false, 843, new Class[]{String.class, Integer.TYPE, Throwable.class}, Void.TYPE);
            return;
        }
        // Only code 1000003 is reported to the monitor, with exception class, message and file
        // size; every error still fails the comment below.
        if (i == 1000003) {
            JSONObject jSONObject = new JSONObject();
            try {
                if (th != null) {
                    jSONObject.put("error", th.getClass().toString() + ":" + th.getMessage());
                }
                jSONObject.put("size", this.fileSize);
            } catch (JSONException e) {
            }
            EssayMonitor.monitorStatusRate("essay_comment_image_upload", 1, jSONObject);
        }
        this.poster.sendStatusMessage(11, i);
    }

    @Override
    public void onStateChanged(int i) {
    }
}
