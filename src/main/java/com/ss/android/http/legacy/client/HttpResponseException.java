/*
 * Carries an HTTP status code with its message; getStatusCode reads the code back from the
 * parent's response code.
 */
package com.ss.android.http.legacy.client;

import com.bytedance.common.utility.CommonHttpException;

/** Thrown by NetworkUtils when the server answers with a status other than 2xx (304 included). */
public class HttpResponseException extends CommonHttpException {

    public HttpResponseException(int statusCode, String message) {
        super(statusCode, message);
    }

    public int getStatusCode() {
        return getResponseCode();
    }
}
