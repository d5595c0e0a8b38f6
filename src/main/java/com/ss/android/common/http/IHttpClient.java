package com.ss.android.common.http;

import com.ss.android.common.http.entity.RequestEntity;
import com.ss.android.common.util.DownloadCallback;
import com.ss.android.common.util.DownloadErrorCallback;
import com.ss.android.common.util.ValueHolder;
import com.ss.android.http.legacy.Header;
import com.ss.android.http.legacy.NameValuePair;
import com.ss.android.http.legacy.message.RequestOptions;

import org.apache.http.client.RedirectHandler;

import java.util.List;

/**
 * The HTTP client under NetworkUtils. maxLength caps a download (0 or less: no cap) and is the
 * expected size of an API answer, which is read whole; timeout
 * is in milliseconds (0 or less: the client's default). remoteIp and status, when not null,
 * receive the server address and the HTTP status in their first slot.
 */
public interface IHttpClient {

    /** GET; the body as bytes. */
    byte[] requestBytes(int maxLength, String url) throws Exception;

    /**
     * GET a file into saveDir/fileName (fallbackDir/fileName when saveDir cannot be made); false on
     * failure or cancel.
     */
    boolean requestWithHeaders(int maxLength, String url, String saveDir, String fallbackDir, String fileName,
                               DownloadCallback<String> callback, String key, DownloadErrorCallback cancel,
                               List<NameValuePair> headers, String[] remoteIp, int[] status) throws Exception;

    /** GET following redirects; fills the final URL, the content type and the body. */
    boolean requestWithRedirect(int maxLength, String url, StringBuffer finalUrl, StringBuffer contentType,
                                StringBuffer body, DownloadCallback<String> callback, String key,
                                DownloadErrorCallback cancel, List<NameValuePair> headers, String[] remoteIp,
                                int[] status, RedirectHandler redirectHandler) throws Exception;

    /** POST an entity; holder receives the time the request took. */
    String sendRequest(int maxLength, String url, RequestEntity entity, ValueHolder<Long> holder, long timeout,
                       Header[] headers) throws Exception;

    /** GET with request headers; response headers go to options.responseHeaders. */
    String sendRequestWithOptions(int maxLength, int timeout, String url, List<NameValuePair> headers,
                                  boolean addCommonParams, boolean acceptGzip, RequestOptions options,
                                  boolean fast) throws Exception;

    /** POST a form. */
    String sendRequestWithParams(int maxLength, int timeout, String url, List<NameValuePair> params,
                                 boolean addCommonParams, Header[] headers) throws Exception;

    /** POST a multipart form: the entity's file plus params as fields. */
    String sendRequestWithEntity(int maxLength, int timeout, String url, List<NameValuePair> params,
                                 RequestEntity entity, Header[] headers) throws Exception;

    /** POST raw bytes with the given content encoding (gzip, deflate or none) and content type. */
    String uploadBytes(int maxLength, int timeout, String url, byte[] data, String contentEncoding,
                       String contentType) throws Exception;
}
