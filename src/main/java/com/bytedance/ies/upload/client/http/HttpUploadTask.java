/*
 * Runs one upload plan on its own thread and maps the low-level upload callbacks onto the plan's
 * listener, adding cancellation and same-address retries. execute checks the file and starts an
 * asynchronous call through HttpUploader, which reports back through onProgress, onSuccess,
 * onFailure and onRetry. The cancelled flag and current call are shared with HttpUploader, which
 * stores each new segment's call here.
 */
package com.bytedance.ies.upload.client.http;

import java.util.Map;

import okhttp3.Call;

public class HttpUploadTask extends UploadTask implements UploadListener {
    protected Call call;
    protected volatile boolean cancelled;
    private int retryCount;

    public HttpUploadTask(com.ss.android.essay.mi_upload.UploadPlan plan, Map<String, String> params, com.ss.android.essay.mi_upload.UploadListener listener) {
        this.params = params;
        this.request = plan;
        // onFailure uses this as the retry wait in seconds. A value of 0 makes backoff pick a
        // random 3 to 14 seconds.
        this.retryDelay = plan.getTotal();
        this.listener = listener;
    }

    @Override
    protected void execute() {
        if (fileExists()) {
            call = HttpUploader.upload(request, params, this);
        } else {
            if (listener != null) {
                listener.onError(request.getUrl(), 1000001, new Exception("file not found"));
            }
        }
    }

    @Override
    public void cancel() {
        cancelled = true;
        if (call != null) {
            call.cancel();

            // Manually notify user, since the call is now in canceled state
            if (listener != null) {
                // This is only reached once a call has started. A cancel before that sets the flag
                // with no error report.
                listener.onError(request.getUrl(), 1000002, new Exception("user cancel request"));
            }
        }
    }

    @Override
    public void onProgress(long totalBytes, long uploadedBytes) {
        if (listener != null && totalBytes > 0) {
            // Percent as a double: 512 of 2048 bytes gives 25.0. It is skipped when the total is 0
            // or unknown.
            listener.onProgress(totalBytes, uploadedBytes, (uploadedBytes * 100.0) / totalBytes);
        }
    }

    @Override
    public void onSuccess(String url, String response) {
        if (listener != null) {
            listener.onSuccess(url, response);
        }
    }

    @Override
    public void onFailure(String url, Throwable t) {
        // Gives up when the plan is disabled, retries are used up, the task was cancelled, or the
        // plan has several segments, because HttpUploader.handleFailure already handled segment
        // switching. No error follows a cancel, because cancel reported one.
        if (!request.isEnabled() || request.getMaxRetries() <= retryCount
                || cancelled || request.hasMultipleSegments()) {
            if (listener != null && !cancelled) {
                listener.onError(request.getUrl(), 1000003, t);
            }
        } else {
            // Sleeps on the callback thread. cancelled is checked again afterwards, so a cancel
            // during the wait stops the retry.
            HttpUploader.backoff(retryDelay);
            if (cancelled) {
                return;
            }
            retryCount++;
            call = HttpUploader.upload(request, params, this);
        }
    }

    @Override
    public void onRetry(int stage) {
        if (listener != null) {
            listener.onStateChanged(stage);
        }
    }
}
