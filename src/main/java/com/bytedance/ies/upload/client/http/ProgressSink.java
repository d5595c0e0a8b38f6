/*
 * Counts bytes as they pass to the underlying sink and reports the running total, against the
 * body's content length, to the body's listener.
 */
package com.bytedance.ies.upload.client.http;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSink;
import okio.Sink;

/**
 * 真正的进度控制发生的地方，一个装饰器模式的运用
 * <p/>
 * 同时是进度转发的端点，它会将当前上传进度转发给 ProgressListener 对象
 */
public class ProgressSink extends ForwardingSink {
    private long bytesWritten = 0;
    final long contentLength;
    final HttpUploader.ProgressRequestBody body;

    ProgressSink(HttpUploader.ProgressRequestBody body, Sink sink, long contentLength) {
        super(sink);
        this.body = body;
        this.contentLength = contentLength;
    }

    @Override
    public void write(Buffer source, long byteCount) throws IOException {
        bytesWritten += byteCount;
        // Progress is reported before the bytes are forwarded. done is true once the total equals
        // contentLength, and never when the length is unknown (-1).
        body.listener.onProgress(contentLength, bytesWritten, bytesWritten == contentLength);
        super.write(source, byteCount);
    }

}
