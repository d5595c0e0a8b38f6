/*
 * Passes byte counts from the request body's progress callback on to an UploadListener, dropping
 * the done flag. A null listener makes it a no-op.
 */
package com.bytedance.ies.upload.client.http;

/**
 * Class for adapting a ProgressListener to an UploadListener.
 */
public final class ProgressAdapter implements HttpUploader.ProgressListener {

    final UploadListener listener;

    ProgressAdapter(UploadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onProgress(long contentLength, long bytesWritten, boolean done) {
        if (listener != null) {
            listener.onProgress(contentLength, bytesWritten);
        }
    }
}
