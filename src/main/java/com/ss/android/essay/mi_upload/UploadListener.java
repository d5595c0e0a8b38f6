/*
 * Callbacks for one upload run. onStateChanged comes when the plan advances to another endpoint,
 * and its stage matches the plan's getIndex.
 */
package com.ss.android.essay.mi_upload;

/**
 * Told of an upload's progress (percent 0 to 100), its server response, its failure (with one of
 * the codes 1000001 file not found, 1000002 cancelled, 1000003 failed) and of a switch to the
 * plan's next endpoint (stage = its index).
 */
public interface UploadListener {
    void onProgress(long totalBytes, long uploadedBytes, double percent);

    void onSuccess(String url, String response);

    /**
     * url names the endpoint that failed.
     */
    void onError(String url, int code, Throwable t);

    void onStateChanged(int stage);
}
