/*
 * On its own thread, builds a JSON report and posts it, gzip-compressed with a JSON content type,
 * to ApiUrls.REPORT_USER_URL. It sends a single message to the handler when one is given. The
 * report carries the user id, the reason code, the source, the device id from AppLog, and the text
 * when there is any.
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
 * Posts a report of a user (the reason's code, the typed text, where it was sent from) as JSON on
 * its own thread; like ReportThread it sends 1034 on success or 1035 with the error code in arg1.
 */
public class UserReportThread extends JsonResponseThread {
    private final Context context;
    private final Handler handler;
    private final int reportType;
    private final String content;
    private final long userId;
    /**
     * Defaults to 1 unless setReportSource is called before the thread starts.
     */
    private int reportSource = 1;

    public UserReportThread(Context context, Handler handler, int reportType, String content, long userId) {
        // A null context is allowed and handed on as null to AppUtil.getErrorCode.
        this.context = context != null ? context.getApplicationContext() : null;
        this.handler = handler;
        this.reportType = reportType;
        this.content = content;
        this.userId = userId;
    }

    public void setReportSource(int reportSource) {
        this.reportSource = reportSource;
    }

    @Override
    public void run() {
        // 17 stays the code when the answer is empty or isSuccess rejects it.
        int errorCode = 17;
        try {
            JSONObject params = new JSONObject();
            params.put("user_id", userId);
            params.put("report_type", reportType);
            params.put("source", reportSource);
            params.put("device_id", AppLog.getDeviceId());
            // Empty text leaves "report_content" out of the body altogether.
            if (!StringUtils.isEmpty(content)) {
                params.put("report_content", content);
            }
            // getBytes() uses the platform's default charset, which on Android is UTF-8 and
            // matches the declared content type.
            String response = NetworkUtils.executePost(-1, ApiUrls.REPORT_USER_URL, params.toString().getBytes(),
                    NetworkUtils.CompressType.GZIP, "application/json; charset=utf-8");
            if (!StringUtils.isEmpty(response) && isSuccess(new JSONObject(response))) {
                if (handler != null) {
                    handler.sendEmptyMessage(1034);
                }
                // The return skips the 1035 message.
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
