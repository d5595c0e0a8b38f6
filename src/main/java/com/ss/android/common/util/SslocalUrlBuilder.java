/*
 * Appends query parameters one at a time to a growing StringBuilder. hasQuery tracks whether a '?'
 * is already present, so each new pair gets the right separator. build and toString return the
 * text so far and can be called at any point.
 */
package com.ss.android.common.util;

import android.net.Uri;

/** Builds a URL from a base and query parameters, each name and value URL-encoded. */
public class SslocalUrlBuilder {

    private final StringBuilder url;
    private boolean hasQuery;

    public SslocalUrlBuilder(String baseUrl) {
        this.url = new StringBuilder(baseUrl == null ? "" : baseUrl);
        this.hasQuery = this.url.indexOf("?") >= 0;
    }

    public SslocalUrlBuilder addParam(String name, String value) {
        if (name == null || name.length() == 0) {
            return this;
        }
        if (hasQuery) {
            // A base that already ends in '?' or '&' gets no extra '&'. Example: "a?x=1" plus b=2
            // gives "a?x=1&b=2", while "a?" plus b=2 gives "a?b=2".
            char last = url.length() > 0 ? url.charAt(url.length() - 1) : '?';
            if (last != '?' && last != '&') {
                url.append('&');
            }
        } else {
            url.append('?');
            hasQuery = true;
        }
        // A null value is written as an empty value ("name="), while a null or empty name skips
        // the pair entirely.
        url.append(Uri.encode(name)).append('=').append(Uri.encode(value == null ? "" : value));
        return this;
    }

    public SslocalUrlBuilder addParam(String name, int value) {
        return addParam(name, String.valueOf(value));
    }

    public SslocalUrlBuilder addParam(String name, long value) {
        return addParam(name, String.valueOf(value));
    }

    public SslocalUrlBuilder addParam(String name, double value) {
        return addParam(name, String.valueOf(value));
    }

    public SslocalUrlBuilder appendParam(String name, int value) {
        return addParam(name, value);
    }

    public String build() {
        return url.toString();
    }

    @Override
    public String toString() {
        return build();
    }
}
