/*
 * Keeps three static switches that the setters write and pauseWebView reads; they are volatile so
 * a value written on one thread is seen by the thread that pauses the web view. releaseWebView
 * ignores the switches and always stops, detaches and destroys.
 */
package com.ss.android.newmedia.app;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Work-arounds for web view faults, each switched by a server setting (-1 unset, 0 off, above 0
 * on): the web view bug tweak blanks the page of a closing screen so its scripts and media stop,
 * the device motion tweak turns its scripts off, the drawing cache tweak drops its drawing cache.
 */
public final class WebViewTweaks {
    /**
     * Starts at -1, which the checks treat as off, since each tweak needs a value above 0.
     */
    private static volatile int sTweakWebviewBug = -1;
    private static volatile int sTweakDeviceMotion = -1;
    private static volatile int sTweakDrawingCache = -1;

    private WebViewTweaks() {
    }

    public static void setTweakWebviewBug(int value) {
        sTweakWebviewBug = value;
    }

    public static void setTweakDeviceMotion(int value) {
        sTweakDeviceMotion = value;
    }

    public static void setTweakDrawingCache(int value) {
        sTweakDrawingCache = value;
    }

    /** Pauses the web view with its screen, applying the tweaks that are on when the screen closes. */
    public static void pauseWebView(Activity activity, WebView webView) {
        if (webView == null) {
            return;
        }
        webView.onPause();
        // onPause always runs; the tweaks run only when the activity is known and finishing, so a
        // screen that is merely paused keeps its page.
        if (activity == null || !activity.isFinishing()) {
            return;
        }
        if (sTweakWebviewBug > 0) {
            webView.loadUrl("about:blank");
        }
        if (sTweakDeviceMotion > 0) {
            webView.getSettings().setJavaScriptEnabled(false);
        }
        if (sTweakDrawingCache > 0) {
            webView.destroyDrawingCache();
        }
    }

    /** Stops, detaches and destroys the web view. */
    public static void releaseWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        webView.stopLoading();
        // The view is taken out of its parent before destroy, so the layout no longer holds a
        // destroyed view.
        ViewGroup parent = (ViewGroup) webView.getParent();
        if (parent != null) {
            parent.removeView(webView);
        }
        webView.destroy();
    }
}
