/*
 * OkHttp callback for one upload attempt. It keeps the listener, plan, filtered URL and params so
 * a failure can be retried by HttpUploader.handleFailure.
 */
package com.bytedance.ies.upload.client.http;

import com.ss.android.essay.mi_upload.UploadPlan;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 基于OkHttp上传回调的实现
 */
public final class UploadCallback implements Callback {

    final UploadListener listener;
    final UploadPlan request;
    final String url;
    final Map params;

    UploadCallback(UploadListener listener, com.ss.android.essay.mi_upload.UploadPlan request, String url, Map params) {
        this.listener = listener;
        this.request = request;
        this.url = url;
        this.params = params;
    }

    @Override
    public void onFailure(Call call, IOException exception) {
        HttpUploader.handleFailure(listener, request, url, params, exception);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The body is read in full before the status check. A read error propagates out of
        // onResponse as an IOException.
        String content = response.body().string();
        if (response.isSuccessful()) {
            if (listener != null) {
                // Reports the plan's URL, not the segment URL this attempt used.
                listener.onSuccess(request.getUrl(), content);
            }
        } else {
            // Non-success statuses take the same path as network errors, with a null exception.
            HttpUploader.handleFailure(listener, request, url, params, null);
        }
    }
}
