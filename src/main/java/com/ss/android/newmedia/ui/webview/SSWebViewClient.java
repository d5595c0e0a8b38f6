package com.ss.android.newmedia.ui.webview;

/**
 * The web view client of the app's own pages (another name of {@link BaseWebViewClient}).
 */
public class SSWebViewClient extends BaseWebViewClient {
}
