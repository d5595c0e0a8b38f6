/*
 * An IOException that also carries the HTTP response code, so handlers that catch IOException
 * receive it too and can read the status.
 */
package com.bytedance.common.utility;

import java.io.IOException;

/** A request that the server answered with an error status. */
public class CommonHttpException extends IOException {

    private final int responseCode;

    public CommonHttpException(int responseCode, String message) {
        super(message);
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
