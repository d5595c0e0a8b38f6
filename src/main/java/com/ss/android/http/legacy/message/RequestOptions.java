/*
 * One public field, set at construction and free to be replaced afterwards.
 */
package com.ss.android.http.legacy.message;

/** Per-request options of a GET: where the response headers go (null when the caller wants none). */
public class RequestOptions {

    public HeaderGroup responseHeaders;

    public RequestOptions(HeaderGroup responseHeaders) {
        this.responseHeaders = responseHeaders;
    }
}
