/*
 * Posts one prebuilt diversion event payload to the related-event endpoint on a background thread
 * and only logs the resulting status code. The payload string is sent unchanged as the request
 * body with a JSON content type. The reply decides the code: 4113 for a response marked successful
 * and 4114 for an empty or failed reply, a parse error or a network error.
 */
package com.ss.android.essay.base.feed.fetch;

import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.ss.android.common.JsonResponseThread;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.SslocalUrlBuilder;
import com.ss.android.http.legacy.message.BasicHeader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 导流广告上报接口
 */
public class DiversionReportThread extends ThreadPlus {
    private static final String TAG = DiversionReportThread.class.getSimpleName();
    private String eventData;

    public DiversionReportThread(String params) {
        this.eventData = params;
    }

    @Override
    public void run() {
        // A null or empty payload skips the request and logs nothing.
        if (TextUtils.isEmpty(this.eventData)) {
            return;
        }

        int errorCode = reportEvent();
        Logger.i(TAG, "DiversionReportThread run errorCode = " + errorCode);
    }

    private int reportEvent() {
        // Same value as the success case, so the code is only ever changed to 4114.
        int errorCode = 4113;
        if (eventData != null) {
            final String url = new SslocalUrlBuilder("https://ib.feedapi.example/2/related/event/").build();
            List<BasicHeader> extraHeaders = new ArrayList<>();
            extraHeaders.add(new BasicHeader("", NetworkUtils.getUserAgent()));

            try {
                String response = NetworkUtils.executePost(10240, url,
                        eventData.getBytes(), null, "application/json");
                if (!StringUtils.isEmpty(response)) {
                    JSONObject jsonObject = new JSONObject(response);
                    if (JsonResponseThread.isSuccess(jsonObject)) {
                        errorCode = 4113;
                    } else {
                        errorCode = 4114;
                    }
                } else {
                    errorCode = 4114;
                }
            } catch (Exception e) {
                errorCode = 4114;
            }
        }
        return errorCode;
    }

}
