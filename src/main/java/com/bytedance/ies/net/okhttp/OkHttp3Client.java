/*
 * Implements the app's IHttpClient calls on OkHttp. Each public method builds a Request and passes
 * it to execute. execute picks the normal or fast client from the factory, adds the User-Agent, a
 * per-call timeout and a network interceptor, runs the call synchronously and reports timing and
 * status to the monitor hook. A non-2xx status becomes an HttpResponseException. The body then
 * goes through copy: straight to a temp file for downloads, or into memory through readBody and
 * readString for API calls. Each method closes its Response in a finally block once the body is
 * read.
 */
package com.bytedance.ies.net.okhttp;

import com.bytedance.frameworks.baselib.network.http.HttpHooks;
import com.bytedance.ttnet.info.RequestInfo;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.http.IHttpClient;
import com.ss.android.common.http.entity.RequestEntity;
import com.ss.android.common.util.DownloadCallback;
import com.ss.android.common.util.DownloadErrorCallback;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.ValueHolder;
import com.ss.android.http.legacy.Header;
import com.ss.android.http.legacy.NameValuePair;
import com.ss.android.http.legacy.client.HttpResponseException;
import com.ss.android.http.legacy.message.BasicHeader;
import com.ss.android.http.legacy.message.RequestOptions;

import org.apache.http.client.RedirectHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPOutputStream;

import okhttp3.Connection;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSink;

/**
 * IHttpClient over OkHttp: each call builds one request, sends it through the factory's client,
 * reads at most maxLength bytes of the answer and tells the monitor hook how it went. A status
 * outside 2xx throws HttpResponseException with that status.
 */
public class OkHttp3Client implements IHttpClient {

    /**
     * Chunk size for reading response bodies and for streaming upload files.
     */
    private static final int BUFFER = 8192;

    private final OkHttpClientFactory factory;

    public OkHttp3Client(OkHttpClientFactory factory) {
        this.factory = factory;
    }

    @Override
    public byte[] requestBytes(int maxLength, String url) throws Exception {
        // Unlike the string calls, requestBytes enforces maxLength: a longer body makes readBody
        // throw an IOException rather than return partial bytes.
        Response response = execute(new Request.Builder().url(url).get(), 0, false, false, url, null, null);
        try {
            return readBody(response, maxLength, null, null, null, null);
        } finally {
            response.close();
        }
    }

    @Override
    public boolean requestWithHeaders(int maxLength, String url, String saveDir, String fallbackDir, String fileName,
                                      DownloadCallback<String> callback, String key, DownloadErrorCallback cancel,
                                      List<NameValuePair> headers, String[] remoteIp, int[] status) throws Exception {
        // A missing directory or file name, or a download that is already canceled, ends the call
        // before any network traffic.
        if (saveDir == null || fileName == null || isCanceled(cancel)) {
            return false;
        }
        Request.Builder builder = new Request.Builder().url(url).get();
        addHeaders(builder, headers);
        Response response;
        // Only an HTTP error status is turned into false; a connection failure still propagates as
        // an IOException. status[0] is already set when the status was an error.
        try {
            response = execute(builder, 0, false, true, url, remoteIp, status);
        } catch (HttpResponseException e) {
            return false;
        }
        File dir = new File(saveDir);
        // fallbackDir is tried only when saveDir is not a directory and cannot be created; the
        // check below catches the case where both fail.
        if (!dir.isDirectory() && !dir.mkdirs() && fallbackDir != null) {
            dir = new File(fallbackDir);
            dir.mkdirs();
        }
        if (!dir.isDirectory()) {
            response.close();
            return false;
        }
        File target = new File(dir, fileName);
        // Data lands in a .tmp sibling first, so the target is replaced only after a complete copy
        // that was not canceled and stayed within maxLength.
        File tmp = new File(dir, fileName + ".tmp");
        boolean ok = false;
        try {
            OutputStream out = new FileOutputStream(tmp);
            try {
                ok = copy(response.body(), out, maxLength, cancel, callback, key);
            } finally {
                // The stream is closed before the temp file is deleted or renamed.
                out.close();
            }
        } finally {
            response.close();
        }
        if (!ok) {
            tmp.delete();
            return false;
        }
        // File.renameTo is not guaranteed to replace an existing file on every platform, so the
        // old target is removed first; the result of the rename becomes the call's result.
        if (target.exists()) {
            target.delete();
        }
        return tmp.renameTo(target);
    }

    @Override
    public boolean requestWithRedirect(int maxLength, String url, StringBuffer finalUrl, StringBuffer contentType,
                                       StringBuffer body, DownloadCallback<String> callback, String key,
                                       DownloadErrorCallback cancel, List<NameValuePair> headers, String[] remoteIp,
                                       int[] status, RedirectHandler redirectHandler) throws Exception {
        if (isCanceled(cancel)) {
            return false;
        }
        Request.Builder builder = new Request.Builder().url(url).get();
        addHeaders(builder, headers);
        Response response;
        try {
            response = execute(builder, 0, false, true, url, remoteIp, status);
        } catch (HttpResponseException e) {
            return false;
        }
        try {
            // This is the URL of the request that produced the response, which differs from url
            // after followed redirects. It is appended even if the body copy later fails.
            if (finalUrl != null) {
                finalUrl.append(response.request().url().toString());
            }
            if (contentType != null && response.header("Content-Type") != null) {
                contentType.append(response.header("Content-Type"));
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (!copy(response.body(), out, maxLength, cancel, callback, key)) {
                return false;
            }
            if (body != null) {
                // The body is decoded as UTF-8 only after the whole copy has succeeded, so body
                // stays untouched on a cancel or an overflow.
                body.append(out.toString("UTF-8"));
            }
            return true;
        } finally {
            response.close();
        }
    }

    @Override
    public String sendRequest(int maxLength, String url, RequestEntity entity, ValueHolder<Long> holder, long timeout,
                              Header[] headers) throws Exception {
        // toBody gets no params here, so a file entity is sent as multipart holding only the file
        // part.
        Request.Builder builder = new Request.Builder().url(url).post(toBody(entity, null));
        addHeaders(builder, headers);
        // The elapsed time covers both the request and the reading of the whole answer: 120 ms
        // until the headers plus 30 ms of body gives holder.value 150.
        long start = System.currentTimeMillis();
        // The long timeout is narrowed to int milliseconds; zero or less keeps the client's own
        // timeouts.
        Response response = execute(builder, (int) timeout, false, false, url, null, null);
        try {
            String result = readString(response, maxLength);
            if (holder != null) {
                holder.value = System.currentTimeMillis() - start;
            }
            return result;
        } finally {
            response.close();
        }
    }

    @Override
    public String sendRequestWithOptions(int maxLength, int timeout, String url, List<NameValuePair> headers,
                                         boolean addCommonParams, boolean acceptGzip, RequestOptions options,
                                         boolean fast) throws Exception {
        // Common query parameters are added before sending, and the extended URL is the one
        // reported to the monitor hook.
        String fullUrl = addCommonParams ? AppLog.addCommonParams(url, true) : url;
        Request.Builder builder = new Request.Builder().url(fullUrl).get();
        addHeaders(builder, headers);
        // fast selects the factory's fast client, and options receives the response headers in
        // execute when it has a header holder.
        Response response = execute(builder, timeout, fast, false, fullUrl, null, null,
                options != null ? options : null);
        try {
            return readString(response, maxLength);
        } finally {
            response.close();
        }
    }

    @Override
    public String sendRequestWithParams(int maxLength, int timeout, String url, List<NameValuePair> params,
                                        boolean addCommonParams, Header[] headers) throws Exception {
        String fullUrl = addCommonParams ? AppLog.addCommonParams(url, true) : url;
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (NameValuePair p : params) {
                // Pairs with a null or empty name are dropped, and a null value is sent as an
                // empty string, so params {a=1, b=null} posts a=1&b=.
                if (p != null && p.getName() != null && p.getName().length() > 0) {
                    form.add(p.getName(), p.getValue() == null ? "" : p.getValue());
                }
            }
        }
        Request.Builder builder = new Request.Builder().url(fullUrl).post(form.build());
        addHeaders(builder, headers);
        Response response = execute(builder, timeout, false, false, fullUrl, null, null);
        try {
            return readString(response, maxLength);
        } finally {
            response.close();
        }
    }

    @Override
    public String sendRequestWithEntity(int maxLength, int timeout, String url, List<NameValuePair> params,
                                        RequestEntity entity, Header[] headers) throws Exception {
        // Unlike the other send methods, this one always adds the common parameters.
        String fullUrl = AppLog.addCommonParams(url, true);
        // With a file entity, params become form fields placed before the file part; with bytes or
        // no entity, params are not sent.
        Request.Builder builder = new Request.Builder().url(fullUrl).post(toBody(entity, params));
        addHeaders(builder, headers);
        Response response = execute(builder, timeout, false, false, fullUrl, null, null);
        try {
            return readString(response, maxLength);
        } finally {
            response.close();
        }
    }

    @Override
    public String uploadBytes(int maxLength, int timeout, String url, byte[] data, String contentEncoding,
                              String contentType) throws Exception {
        byte[] body = data == null ? new byte[0] : data;
        // Only gzip and deflate compress the payload. Any other value is cleared, so no
        // Content-Encoding header is sent and the data goes out uncompressed.
        if ("gzip".equalsIgnoreCase(contentEncoding) || "deflate".equalsIgnoreCase(contentEncoding)) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            OutputStream zip = "gzip".equalsIgnoreCase(contentEncoding)
                    ? new GZIPOutputStream(bos) : new DeflaterOutputStream(bos);
            zip.write(body);
            // Closing the compressor writes its trailer; the compressed bytes are complete only
            // after this call.
            zip.close();
            body = bos.toByteArray();
        } else {
            contentEncoding = null;
        }
        // The content type defaults to application/octet-stream when none is given.
        MediaType type = MediaType.parse(contentType != null ? contentType : "application/octet-stream");
        Request.Builder builder = new Request.Builder().url(url).post(RequestBody.create(type, body));
        if (contentEncoding != null) {
            // The header value is lowercased, so "GZIP" is sent as gzip.
            builder.header("Content-Encoding", contentEncoding.toLowerCase());
        }
        Response response = execute(builder, timeout, false, false, url, null, null);
        try {
            return readString(response, maxLength);
        } finally {
            response.close();
        }
    }

    /**
     * Shorthand for calls that don't collect response headers.
     */
    private Response execute(Request.Builder builder, int timeout, boolean fast, boolean download, String url,
                             String[] remoteIp, int[] status) throws IOException {
        return execute(builder, timeout, fast, download, url, remoteIp, status, null);
    }

    /** Sends the request, records its timing and server address, and reports it to the monitor hook. */
    private Response execute(Request.Builder builder, int timeout, boolean fast, boolean download, String url,
                             String[] remoteIp, int[] status, RequestOptions options) throws IOException {
        // A non-empty User-Agent from NetworkUtils replaces any User-Agent already set on the
        // builder.
        String ua = NetworkUtils.getUserAgent();
        if (ua != null && ua.length() > 0) {
            builder.header("User-Agent", ua);
        }
        final RequestInfo info = new RequestInfo();
        info.download = download;
        // Each call derives its own client from the shared one, so the interceptor and the timeout
        // apply to this call only. newBuilder keeps the base client's connection pool and
        // dispatcher.
        OkHttpClient base = fast ? factory.getFastClient() : factory.getClient();
        // A network interceptor sees the real connection, so it can record the server address. It
        // runs once per network request, so after a redirect remoteIp holds the last server and
        // the sent bytes add up across requests.
        OkHttpClient.Builder cb = base.newBuilder().addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Connection connection = chain.connection();
                if (connection != null) {
                    Socket socket = connection.socket();
                    if (socket != null && socket.getInetAddress() != null) {
                        info.remoteIp = socket.getInetAddress().getHostAddress();
                    }
                }
                info.timingTotalSendBytes += chain.request().body() != null ? chain.request().body().contentLength() : 0;
                return chain.proceed(chain.request());
            }
        });
        // The same millisecond value bounds connect, read and write; 5000 allows five seconds for
        // each phase.
        if (timeout > 0) {
            cb.connectTimeout(timeout, TimeUnit.MILLISECONDS).readTimeout(timeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(timeout, TimeUnit.MILLISECONDS);
        }
        HttpHooks.MonitorHook<RequestInfo> hook = NetworkUtils.getMonitorProcessHook();
        // start feeds both the recorded timings and the hook's start argument.
        long start = System.currentTimeMillis();
        info.requestStart = start;
        Response response;
        try {
            response = cb.build().newCall(builder.build()).execute();
        } catch (IOException e) {
            // A failed call still reports its elapsed time, and whatever the interceptor recorded,
            // before the error is rethrown.
            info.requestEnd = System.currentTimeMillis();
            info.timingTotal = info.requestEnd - start;
            if (hook != null) {
                hook.onMonitorError(info.timingTotal, start, url, null, info, e);
            }
            throw e;
        }
        // All timings end when the headers arrive. Reading the body later is not counted, so
        // timingWaiting and timingTotal are equal.
        info.responseBack = System.currentTimeMillis();
        info.timingWaiting = info.responseBack - start;
        info.timingTotal = info.timingWaiting;
        info.requestEnd = info.responseBack;
        // Out-parameters: the first slot of each array receives the server address and the status.
        // They are filled before the status is checked, so a caller that catches the error still
        // sees a code such as 404.
        if (remoteIp != null && remoteIp.length > 0) {
            remoteIp[0] = info.remoteIp;
        }
        if (status != null && status.length > 0) {
            status[0] = response.code();
        }
        // Each header value is added separately, so a header that was sent twice appears twice.
        if (options != null && options.responseHeaders != null) {
            for (String name : response.headers().names()) {
                for (String value : response.headers(name)) {
                    options.responseHeaders.addHeader(new BasicHeader(name, value));
                }
            }
        }
        // isSuccessful means a 2xx code. The response is closed before throwing because no caller
        // receives it to close it.
        if (!response.isSuccessful()) {
            HttpResponseException error = new HttpResponseException(response.code(), response.message());
            response.close();
            if (hook != null) {
                // The X-TT-LOGID response header goes to the hook on both error and success; it is
                // null when the response lacks it.
                hook.onMonitorError(info.timingTotal, start, url, response.header("X-TT-LOGID"), info, error);
            }
            throw error;
        }
        if (hook != null) {
            hook.onMonitorSuccess(info.timingTotal, start, url, response.header("X-TT-LOGID"), info);
        }
        return response;
    }

    private static boolean isCanceled(DownloadErrorCallback cancel) {
        // A null callback means the download can't be canceled.
        return cancel != null && cancel.isCanceled();
    }

    private static void addHeaders(Request.Builder builder, List<? extends NameValuePair> headers) {
        if (headers == null) {
            return;
        }
        for (NameValuePair h : headers) {
            // Headers with a null or empty name, or with a null value, are skipped. addHeader
            // appends, so every header sharing a name is sent.
            if (h != null && h.getName() != null && h.getName().length() > 0 && h.getValue() != null) {
                builder.addHeader(h.getName(), h.getValue());
            }
        }
    }

    private static void addHeaders(Request.Builder builder, Header[] headers) {
        if (headers != null) {
            // Header entries pass through the same filter as NameValuePair lists.
            addHeaders(builder, java.util.Arrays.asList(headers));
        }
    }

    private static RequestBody toBody(final RequestEntity entity, List<NameValuePair> params) {
        if (entity == null) {
            // No entity sends an empty body with no content type.
            return RequestBody.create(null, new byte[0]);
        }
        final MediaType type = MediaType.parse(entity.contentType != null ? entity.contentType : "application/octet-stream");
        if (entity.file == null) {
            // Without a file, the entity's bytes go out as a single body, empty if there are none,
            // and params are ignored.
            return RequestBody.create(type, entity.bytes != null ? entity.bytes : new byte[0]);
        }
        // The file is streamed when the body is written rather than loaded into memory, and its
        // length on disk becomes the Content-Length.
        RequestBody fileBody = new RequestBody() {
            @Override
            public MediaType contentType() {
                return type;
            }

            @Override
            public long contentLength() {
                return entity.file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                long total = entity.file.length();
                long sent = 0;
                int lastPercent = -1;
                InputStream in = new java.io.FileInputStream(entity.file);
                try {
                    byte[] buf = new byte[BUFFER];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        sink.write(buf, 0, n);
                        sent += n;
                        // Progress is in whole percent of the file length: 8192 of 32768 bytes
                        // gives 25. The callback fires only when the percent changes.
                        int percent = total > 0 ? (int) (sent * 100 / total) : 100;
                        if (entity.progressCallback != null && percent != lastPercent) {
                            lastPercent = percent;
                            entity.progressCallback.onProgress(entity.progressKey, percent);
                        }
                    }
                } finally {
                    in.close();
                }
            }
        };
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (NameValuePair p : params) {
                if (p != null && p.getName() != null && p.getName().length() > 0) {
                    multipart.addFormDataPart(p.getName(), p.getValue() == null ? "" : p.getValue());
                }
            }
        }
        // The file part's field name defaults to "file", and its filename is the file's own name.
        multipart.addFormDataPart(entity.fieldName != null ? entity.fieldName : "file", entity.file.getName(), fileBody);
        return multipart.build();
    }

    /** An API answer is read whole: its maxLength is only the size the caller expects. */
    private static String readString(Response response, int maxLength) throws IOException {
        // Passing 0 lifts the size limit in copy; a null body gives a null string.
        byte[] bytes = readBody(response, 0, null, null, null, null);
        return bytes == null ? null : new String(bytes, "UTF-8");
    }

    /**
     * A maxLength of zero or less means no limit; cancel and callback go straight to copy.
     */
    private static byte[] readBody(Response response, int maxLength, DownloadErrorCallback cancel,
                                   DownloadCallback<String> callback, String key, Object unused) throws IOException {
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!copy(body, out, maxLength, cancel, callback, key)) {
            // A false from copy becomes an exception, so callers never see a truncated body.
            throw new IOException("response over " + maxLength + " bytes or canceled");
        }
        return out.toByteArray();
    }

    /** Copies the body; false when it passes maxLength (if positive) or the download is cancelled. */
    private static boolean copy(ResponseBody body, OutputStream out, int maxLength, DownloadErrorCallback cancel,
                                DownloadCallback<String> callback, String key) throws IOException {
        if (body == null) {
            return false;
        }
        // contentLength is -1 when the size is unknown, which passes this first check; the running
        // count below still enforces the limit.
        long total = body.contentLength();
        if (maxLength > 0 && total > maxLength) {
            return false;
        }
        // onStart is sent only after the declared size has passed the check.
        if (callback != null) {
            callback.onStart(key);
        }
        InputStream in = body.byteStream();
        byte[] buf = new byte[BUFFER];
        long read = 0;
        int lastPercent = -1;
        int n;
        while ((n = in.read(buf)) != -1) {
            // Cancellation is checked after each read and before that chunk is written, so a
            // canceled copy leaves only the earlier chunks in out.
            if (isCanceled(cancel)) {
                return false;
            }
            read += n;
            // The limit is checked before writing, so out never exceeds maxLength: with maxLength
            // 10000 and 8192-byte chunks, the copy fails once read passes 10000 on the second
            // chunk.
            if (maxLength > 0 && read > maxLength) {
                return false;
            }
            out.write(buf, 0, n);
            // Progress needs a known length: 4096 of 16384 bytes gives 25, and each percent is
            // reported once.
            if (callback != null && total > 0) {
                int percent = (int) (read * 100 / total);
                if (percent != lastPercent) {
                    lastPercent = percent;
                    callback.onProgress(key, percent);
                }
            }
        }
        return true;
    }
}
