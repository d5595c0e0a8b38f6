/*
 * Defines the listener through which a web page's fragment tells its host that loading started,
 * finished or failed.
 */
package com.ss.android.essay.module.web;

/**
 * Callbacks that a web page's fragment gives its host.
 */
public class WebPageCallbacks {
    /** Told when the page starts and finishes loading, and when it fails with a WebView error code. */
    public interface PageLoadListener {
        void onPageLoadStart();

        void onPageLoadFinish();

        void onPageLoadError(int code);
    }
}
