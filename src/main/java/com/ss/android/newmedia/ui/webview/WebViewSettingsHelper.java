/*
 * One shared instance, handed out for any context, writes a fixed set of WebSettings onto the
 * WebView it is given; apply should run before the first page loads so that load already uses
 * them.
 */
package com.ss.android.newmedia.ui.webview;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The settings every web view of the app gets: scripts and DOM storage on, the text at 100 %,
 * the page fitted to the view, and no saved form data.
 */
public class WebViewSettingsHelper {
    private static final WebViewSettingsHelper INSTANCE = new WebViewSettingsHelper();

    private WebViewSettingsHelper() {
    }

    /** The settings are the same for every context. */
    public static WebViewSettingsHelper from(Context context) {
        return INSTANCE;
    }

    public void apply(WebView webView) {
        // A null view is a no-op, so callers need not check.
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // 100 keeps page text from scaling with the system font size.
        settings.setTextZoom(100);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSaveFormData(false);
    }
}
