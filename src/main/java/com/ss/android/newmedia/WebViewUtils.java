/*
 * Loads a URL into a WebView through an implementation chosen once, by SDK level, when the class
 * loads. On API 19 and above, javascript: URLs go through evaluateJavascript, with loadUrl as the
 * fallback if that throws; all other URLs, and all URLs on older levels, use loadUrl. A null
 * WebView is ignored and every Throwable from the WebView calls is swallowed, so callers never see
 * a load failure.
 */
package com.ss.android.newmedia;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.WebView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WebViewUtils {
    public static ChangeQuickRedirect utilsPatchRedirect;
    /**
     * Set only by the static initializer below, and used by every call of the static loadUrl.
     */
    static WebViewImpl impl;

    private static class WebViewImpl {
        public static ChangeQuickRedirect legacyPatchRedirect;

        public void loadUrl(WebView webView, String url) {
            if (PatchProxy.isSupport(new Object[]{webView, url}, this, legacyPatchRedirect, false, 5902, new Class[]{WebView.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{webView, url}, this, legacyPatchRedirect, false, 5902, new Class[]{WebView.class, String.class}, Void.TYPE);
            } else if (webView != null) {
                try {
                    // Any Throwable from loadUrl is discarded, so a failed load gives no signal.
                    webView.loadUrl(url);
                } catch (Throwable th) {
                }
            }
        }
    }

    /**
     * evaluateJavascript exists from API 19, which is why this class is built only when SDK_INT is
     * 19 or more.
     */
    @TargetApi(19)
    private static class KitKatWebViewImpl extends WebViewImpl {
        public static ChangeQuickRedirect kitKatPatchRedirect;

        private KitKatWebViewImpl() {
            super();
        }

        @Override
        public void loadUrl(WebView webView, String url) {
            if (PatchProxy.isSupport(new Object[]{webView, url}, this, kitKatPatchRedirect, false, 5903, new Class[]{WebView.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{webView, url}, this, kitKatPatchRedirect, false, 5903, new Class[]{WebView.class, String.class}, Void.TYPE);
                return;
            }
            // Set only after evaluateJavascript returns, so if that call throws, the loadUrl
            // fallback below runs.
            boolean injected = false;
            if (webView != null) {
                // Run javascript: URLs through evaluateJavascript, falling back to loadUrl
                if (url != null && url.startsWith("javascript:")) {
                    try {
                        // The whole string, prefix included, is passed on; the null callback drops
                        // any result.
                        webView.evaluateJavascript(url, null);
                        injected = true;
                    } catch (Throwable t) {
                        if (t instanceof IllegalStateException) {
                        }
                    }
                }
                if (!injected) {
                    try {
                        webView.loadUrl(url);
                    } catch (Throwable th) {
                    }
                }
            }
        }
    }

    static {
        // Runs once when the class loads; the choice is fixed for the life of the process.
        if (Build.VERSION.SDK_INT >= 19) {
            impl = new KitKatWebViewImpl();
        } else {
            impl = new WebViewImpl();
        }
    }

    public static void loadUrl(WebView webView, String url) {
        // Static method, so PatchProxy gets a null target and the static flag true.
        if (PatchProxy.isSupport(new Object[]{webView, url}, null, utilsPatchRedirect, true, 5904, new Class[]{WebView.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{webView, url}, null, utilsPatchRedirect, true, 5904, new Class[]{WebView.class, String.class}, Void.TYPE);
        } else {
            impl.loadUrl(webView, url);
        }
    }
}
