/*
 * Sends a content report for an item to the server when run and reports the outcome through a
 * Handler. run builds a JSON body from the group and item ids, report type, ad id, aid, device id
 * and, where present, user id, content, HTML and video id, then POSTs it gzip-compressed. A video
 * id switches the request to the video report URL. A successful reply sends message 1034 and every
 * other outcome sends 1035 with an error code in arg1; with no Handler, nothing is sent.
 */
package com.ss.android.sdk.app;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.common.JsonResponseThread;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.newmedia.ApiUrls;
import com.ss.android.newmedia.AppUtil;
import com.ss.android.sdk.ItemIdInfo;

import org.json.JSONObject;

public class ReportThread extends JsonResponseThread {
    private int mAid;
    private int mReportType;
    private String mReportContent;
    private ItemIdInfo mItemIdInfo;
    private final Handler mHandler;
    private final Context mContext;
    private String mHtml;
    private long mAdId;
    private String mVideoId;

    /**
     * Wraps a bare group id in an ItemIdInfo. The chain ends in the nine-argument constructor with
     * no video id, so the essay URL is used.
     */
    public ReportThread(Context context, Handler handler, int reportType, String reportContent, long groupId, String html, long adId, int aid) {
        this(context, handler, reportType, reportContent, new ItemIdInfo(groupId), html, adId, aid);
    }

    public ReportThread(Context context, Handler handler, int reportType, String reportContent, ItemIdInfo itemIdInfo, String html, long adId, int aid) {
        this(context, handler, reportType, reportContent, itemIdInfo, html, adId, (String)null, aid);
    }

    public ReportThread(Context context, Handler handler, int reportType, String reportContent, ItemIdInfo itemIdInfo, String html, long adId, String videoId, int aid) {
        // A null context is accepted; the context is used only by AppUtil.getErrorCode after a
        // failure.
        this.mContext = context != null ? context.getApplicationContext() : null;
        this.mHandler = handler;
        this.mReportType = reportType;
        this.mReportContent = reportContent;
        this.mItemIdInfo = itemIdInfo;
        this.mHtml = html;
        this.mAdId = adId;
        this.mVideoId = videoId;
        this.mAid = aid;
    }

    @Override
    public void run() {
        // Stays 18 when mItemIdInfo is null, since nothing is sent then. It becomes 17 for an
        // empty or unsuccessful reply, or whatever AppUtil.getErrorCode maps a thrown error to.
        int errorCode = 18;

        try {
            if (this.mItemIdInfo != null) {
                JSONObject params = new JSONObject();
                // group_id is sent only when positive, while item_id is always sent.
                if (this.mItemIdInfo.mGroupId > 0L) {
                    params.put("group_id", this.mItemIdInfo.mGroupId);
                }

                params.put("item_id", this.mItemIdInfo.mItemId);
                params.put("report_type", this.mReportType);
                params.put("ad_id", this.mAdId);
                params.put("aid", this.mAid);
                // user_id is added only for a logged-in user.
                if (SpipeData.getInstance().isLogin()) {
                    params.put("user_id", SpipeData.getInstance().getUserId());
                }

                String device_id = AppLog.getDeviceId();
                params.put("device_id", device_id);
                if (!StringUtils.isEmpty(this.mReportContent)) {
                    params.put("report_content", this.mReportContent);
                }

                if (!StringUtils.isEmpty(this.mHtml)) {
                    params.put("html", this.mHtml);
                }

                String url = ApiUrls.REPORT_ESSAY_URL;
                if (!StringUtils.isEmpty(this.mVideoId)) {
                    params.put("video_id", this.mVideoId);
                    url = ApiUrls.REPORT_VIDEO_URL;
                }

                // The JSON text is sent as bytes in the platform default charset, gzip-compressed
                // and declared as UTF-8 JSON.
                String response = NetworkUtils.executePost(-1, url, params.toString().getBytes(), NetworkUtils.CompressType.GZIP, "application/json; charset=utf-8");
                if (StringUtils.isEmpty(response)) {
                    errorCode = 17;
                } else {
                    JSONObject json = new JSONObject(response);
                    if (!this.isSuccess(json)) {
                        errorCode = 17;
                        Logger.w("ReportThread", "report error " + response);
                    } else if (this.mHandler != null) {
                        // Returning here skips the 1035 message below, so with a Handler set the
                        // caller gets exactly one of 1034 or 1035.
                        this.mHandler.sendEmptyMessage(1034);
                        return;
                    }
                }
            }
        } catch (Throwable t) {
            // Any Throwable, including a reply that is not valid JSON, ends up here and is mapped
            // to an error code.
            errorCode = AppUtil.getErrorCode(this.mContext, t);
        }

        if (this.mHandler != null) {
            Message msg = this.mHandler.obtainMessage(1035);
            msg.arg1 = errorCode;
            this.mHandler.sendMessage(msg);
        }

    }
}
