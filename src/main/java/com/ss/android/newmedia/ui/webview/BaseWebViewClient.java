/*
 * Returns true from onRenderProcessGone, telling the WebView framework the dead renderer was
 * handled so the app process is kept; the affected view can't be used again.
 */
package com.ss.android.newmedia.ui.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The app's base web view client: a page whose renderer died is let go instead of taking the
 * app down with it.
 */
public class BaseWebViewClient extends WebViewClient {
    @Override
    public boolean onRenderProcessGone(WebView view, android.webkit.RenderProcessGoneDetail detail) {
        return true;
    }
}
