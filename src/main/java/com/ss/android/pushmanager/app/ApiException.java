/*
 * A checked exception whose message is the caller's text and whose status code is fixed at
 * construction.
 */
package com.ss.android.pushmanager.app;

/**
 * A push server call that the server answered with an HTTP error; keeps the status code.
 */
public class ApiException extends Exception {
    private final int statusCode;

    public ApiException(String message, int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
