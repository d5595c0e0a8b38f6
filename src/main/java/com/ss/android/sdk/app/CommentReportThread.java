/*
 * Sends one comment report to ApiUrls.REPORT_COMMENT_URL from a background thread. run builds a
 * JSON body from the fields fixed in the constructor and posts it gzip-compressed. It then tells
 * the handler the outcome: a bare 1034, or a 1035 whose arg1 holds the error code.
 */
package com.ss.android.sdk.app;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bytedance.common.utility.StringUtils;
import com.ss.android.common.JsonResponseThread;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.newmedia.ApiUrls;
import com.ss.android.newmedia.AppUtil;

import org.json.JSONObject;

/**
 * Posts a report of a comment (its id, its author, the item it is on, the reason's code and the
 * typed text) as JSON on its own thread; it sends 1034 on success or 1035 with the error code.
 */
public class CommentReportThread extends JsonResponseThread {
    private final Context context;
    private final Handler handler;
    private final long commentId;
    private final int reportType;
    private final String content;
    private final long userId;
    private final long groupId;

    public CommentReportThread(Context context, Handler handler, long commentId, int reportType, String content,
            long userId, long groupId) {
        // A null context is accepted here; it then reaches AppUtil.getErrorCode as null if
        // something throws.
        this.context = context != null ? context.getApplicationContext() : null;
        this.handler = handler;
        this.commentId = commentId;
        this.reportType = reportType;
        this.content = content;
        this.userId = userId;
        this.groupId = groupId;
    }

    @Override
    public void run() {
        // Kept when the body is empty or isSuccess rejects it, since neither path throws.
        int errorCode = 17;
        try {
            JSONObject params = new JSONObject();
            params.put("comment_id", commentId);
            params.put("user_id", userId);
            // group_id is sent only when it is positive, and report_content only when the text is
            // non-empty.
            if (groupId > 0) {
                params.put("group_id", groupId);
            }
            params.put("report_type", reportType);
            params.put("device_id", AppLog.getDeviceId());
            if (!StringUtils.isEmpty(content)) {
                params.put("report_content", content);
            }
            String response = NetworkUtils.executePost(-1, ApiUrls.REPORT_COMMENT_URL, params.toString().getBytes(),
                    NetworkUtils.CompressType.GZIP, "application/json; charset=utf-8");
            if (!StringUtils.isEmpty(response) && isSuccess(new JSONObject(response))) {
                if (handler != null) {
                    handler.sendEmptyMessage(1034);
                }
                // Returns here so the failure message below is sent only when success was not
                // reached.
                return;
            }
        } catch (Throwable t) {
            errorCode = AppUtil.getErrorCode(context, t);
        }
        if (handler != null) {
            Message msg = handler.obtainMessage(1035);
            msg.arg1 = errorCode;
            handler.sendMessage(msg);
        }
    }
}
