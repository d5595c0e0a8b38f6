/*
 * Two callback interfaces that an HTTP client calls around each request, generic over T, the
 * client's own request-info type, which it hands back on every call.
 */
package com.bytedance.frameworks.baselib.network.http;

/** The hooks that an HTTP client calls around each request, typed by its request info. */
public class HttpHooks {

    /** Hears how each request went, for monitoring. */
    public interface MonitorHook<T> {

        void onMonitorSuccess(long duration, long sendTime, String url, String traceCode, T info);

        void onMonitorError(long duration, long sendTime, String url, String traceCode, T info, Throwable error);
    }

    /** Hears each request's start and end, and may rewrite its URL's host. */
    public interface RequestHook<T> {

        void onStart();

        /**
         * For each request, either this or onRequestFailed reports the outcome, along with the
         * duration the client measured.
         */
        void onRequestFinished(String url, long duration, T info);

        void onRequestFailed(String url, Throwable error, long duration, T info);

        /**
         * Returns the URL to send in place of the given one; retry is passed through from the
         * caller.
         */
        String resolveDomain(String url, boolean retry);
    }
}
