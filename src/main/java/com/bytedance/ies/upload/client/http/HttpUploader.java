/*
 * Builds and sends multipart file uploads with OkHttp and handles their failures. upload posts the
 * plan's file to the current segment's URL with extra form params, asynchronously. Progress flows
 * from ProgressSink through ProgressRequestBody and ProgressAdapter to the listener, and the
 * outcome arrives in UploadCallback. On failure, handleFailure first moves a multi-segment plan to
 * its next segment and uploads again; only when none remain does it pass the failure on to the
 * listener, whose own retry logic may call upload again.
 */
package com.bytedance.ies.upload.client.http;

import android.text.TextUtils;

import com.bytedance.common.utility.StringUtils;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.mi_upload.UploadPlan;
import com.ss.android.linkselector.LinkSelector;

import java.io.File;
import java.io.IOException;
import java.net.CookieHandler;
import java.net.URI;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.Okio;

/**
 * 上传器主类
 */
public class HttpUploader {

    /**
     * handleFailure 处理失败
     *
     * @param listener  the listener
     * @param request   the request
     * @param url       the url
     * @param params    the params
     * @param exception the exception
     */
    static void handleFailure(
            UploadListener listener, UploadPlan request, String url, Map<String, String> params, IOException exception) {
        if (listener != null) {
            // moveNext advances the plan's segment, and the next upload reads getCurrentSegment,
            // so this step is what sends the retry to a new address.
            if (request.hasMultipleSegments() && request.moveNext()) {
                listener.onRetry(request.getIndex());
                // Waits a random 3 to 14 seconds on OkHttp's callback thread before trying the
                // next segment.
                backoff(0);
                // A cancel during the wait stops the next segment. Listeners that are not
                // HttpUploadTask always continue.
                if (!(listener instanceof HttpUploadTask) || !((HttpUploadTask) listener).cancelled) {
                    Call call = upload(request, params, listener);
                    if (listener instanceof HttpUploadTask) {
                        // Kept by the task so a later cancel stops this segment's upload.
                        ((HttpUploadTask) listener).call = call;
                    }
                }
            } else {
                listener.onFailure(request.getUrl(), exception);
            }
        }
        // Runs on every failure, whether or not a segment switch happened. exception is null when
        // the server answered with a non-success status.
        LinkSelector.getInstance().onLinkFailed(url, exception);
    }

    /**
     * New call object.
     *
     * @param request  the request
     * @param params   the params
     * @param listener the listener
     * @return the call
     */
    public static Call upload(final com.ss.android.essay.mi_upload.UploadPlan request, final Map<String, String> params,
                              final UploadListener listener) {
        MultipartBody.Builder requestBodyBuilder =
                new MultipartBody.Builder().setType(MultipartBody.FORM);

        // 过滤URL
        String url = NetworkUtils.filterUrl(request.getCurrentSegment().getUrl());
        // getName supplies the part's file name, while the form field name is the plan's media
        // type.
        final File file = new File(request.getFileName());
        requestBodyBuilder.addFormDataPart(request.getMediaType(),
                file.getName(),
                new com.bytedance.ies.upload.client.http.HttpUploader.ProgressRequestBody(RequestBody.create(MultipartBody.FORM, file),
                        new ProgressAdapter(listener)));

        // 附加各种除了文件之外的单独参数
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // Entries with an empty or null key or value are dropped silently.
                if (!StringUtils.isEmpty(param.getKey()) && !StringUtils.isEmpty(param.getValue())) {
                    requestBodyBuilder.addFormDataPart(param.getKey(), param.getValue());
                }
            }
        }
        MultipartBody requestBody = requestBodyBuilder.build();

        // A new client is built for each call, so every segment attempt gets its own 60-second
        // connect, read and write timeouts.
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.connectTimeout(60000, TimeUnit.MILLISECONDS)
                .readTimeout(60000, TimeUnit.MILLISECONDS)
                .writeTimeout(60000, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true);

        Request request_ = null;
        // 如果设置了域名，请求头加上Host信息
        String hostName = request.getCurrentSegment().getHost();
        if (!TextUtils.isEmpty(hostName)) {
            request_ = new Request.Builder().url(url).post(requestBody).header("Host", hostName).build();
            // With a fixed Host, TLS names are checked against that host rather than against the
            // host in the URL.
            clientBuilder.hostnameVerifier(new PinnedHostnameVerifier(hostName));
        } else {
            request_ = new Request.Builder().url(url).post(requestBody).build();
        }

        // applyCookies returns the request unchanged if the cookie lookup fails.
        request_ = applyCookies(url, request_);
        Call call = clientBuilder.build().newCall(request_);

        // 这个方法会在子线程被调用
        call.enqueue(new UploadCallback(listener, request, url, params));

        // enqueue returns at once, and the returned call is what the caller keeps in order to
        // cancel the upload.
        return call;
    }

    /**
     * backoff 发生错误后，等待适当的时间后再重试.
     *
     * @param delay 指定的延时
     */
    protected static void backoff(int delay) {
        long time = 0;
        if (delay == 0) {
            // nextInt(12) yields 0 to 11, so the wait is 3 to 14 seconds; for example, 7 gives
            // 10000 ms.
            time = (new Random(System.currentTimeMillis()).nextInt(12) + 3) * 1000;
        } else {
            // A non-zero delay is in seconds: 5 gives 5000 ms.
            time = delay * 1000;
        }
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
            // An interrupt only ends the sleep early, and the caller goes on with its retry.
            e.printStackTrace();
        }
    }

    private static Request applyCookies(String url, Request origRequest) {
        //add cookie
        Headers headers = origRequest.headers();
        Request.Builder builder = origRequest.newBuilder();

        Map<String, List<String>> headers1 = headers.toMultimap();
        URI webUri = null;
        try {
            webUri = new URI(url);

            // Asks the default CookieHandler for cookies matching the URI and current headers. If
            // no handler is installed, getDefault returns null, and the resulting exception is
            // caught with the request left as it was.
            Map<String, List<String>> cookies = CookieHandler.getDefault().get(webUri, headers1);

            if (null != cookies && cookies.size() > 0) {
                // 增加 Cookie
                for (Iterator it = cookies.entrySet().iterator(); it.hasNext(); ) {
                    Map.Entry<String, List<String>> cookiesEntry = (Map.Entry<String, List<String>>) it.next();
                    String key = cookiesEntry.getKey();

                    StringBuilder cookiesValue = new StringBuilder();
                    if (!cookiesEntry.getValue().isEmpty()) {
                        // Values are joined as in ["a=1", "b=2"] becoming "a=1; b=2", and header
                        // replaces any header of the same name already set.
                        int i = 0;
                        for (String value : cookiesEntry.getValue()) {
                            //多个cookie以分号分隔
                            if (i > 0) {
                                cookiesValue.append("; ");
                            }
                            cookiesValue.append(value);
                            i++;
                        }
                        builder.header(key, cookiesValue.toString());
                    }
                }

                // The request is rebuilt only when at least one cookie entry came back.
                origRequest = builder.build();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return origRequest;
    }

    /**
     * 实现上传进度获取的请求实体
     * <p/>
     * 又是一个装饰器模式
     */
    static class ProgressRequestBody extends RequestBody {

        final ProgressListener listener;
        private final RequestBody delegate;

        public ProgressRequestBody(RequestBody delegate, ProgressListener listener) {
            this.delegate = delegate;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long contentLength = contentLength();
            // ProgressSink sits between OkHttp's sink and the buffer, so every chunk the delegate
            // writes is counted.
            ProgressSink forwardingSink = new ProgressSink(this, sink, contentLength);
            BufferedSink bufferedSink = Okio.buffer(forwardingSink);
            delegate.writeTo(bufferedSink);
            // The flush pushes the last buffered bytes through ProgressSink. Without it they would
            // not reach the request sink before writeTo returns.
            bufferedSink.flush();
        }
    }

    /**
     * 用于通知上传进度的监听器
     */
    interface ProgressListener {
        /**
         * 上传进度发生变化时，通知消费对象
         *
         * @param contentLength 全部字节数
         * @param bytesWritten 已上传字节数
         * @param done 结束标记
         */
        void onProgress(long contentLength, long bytesWritten, boolean done);
    }
}
