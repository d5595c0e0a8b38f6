/*
 * A single yes-or-no test on a url, supplied by the caller.
 */
package com.bytedance.ies.offline.intercept;

/**
 * Decides whether a local resource may be served for a url (base path plus first path segment).
 */
public interface UrlChecker {
    boolean allow(String url);
}
