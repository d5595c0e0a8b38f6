/*
 * Shows the anti-spam page in a dialog with a rounded web view and links it to the caller's
 * ConfirmCallback. onCreate builds the JS bridge with the callback and this dialog, attaches it to
 * the web view, installs AntiSpamWebViewClient and loads the page. The client passes resource URLs
 * and bytedance links to that bridge. It lets web, about and empty schemes load in place and
 * consumes the rest. Back reports false to the callback and closes the dialog.
 */
package com.ss.android.essay.base.spam;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.baseapp.BaseDialog;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.web.AppAdJsBridge;
import com.ss.android.essay.basemodel.essay.callback.ConfirmCallback;
import com.ss.android.newmedia.WebViewUtils;
import com.ss.android.newmedia.app.JsBridgeHandler;
import com.ss.android.newmedia.ui.webview.SSWebViewClient;
import com.ss.android.newmedia.ui.webview.WebViewSettingsHelper;

/**
 * 防骚扰对话框
 */
public class AntiSpamActivity extends BaseDialog {
    public static ChangeQuickRedirect patchRedirect;
    private AppData appData;
    /**
     * Null until onCreate runs; the inner web view client reads it from this dialog.
     */
    private JsBridgeHandler jsBridge;
    private WebView webView;
    private ConfirmCallback callback;

    class AntiSpamWebViewClient extends SSWebViewClient {
        public ChangeQuickRedirect patchRedirect;

        @Override
        public void onLoadResource(WebView webView, String str) {
            if (PatchProxy.isSupport(new Object[]{webView, str}, this, patchRedirect, false, 4079, new Class[]{WebView.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{webView, str}, this, patchRedirect, false, 4079, new Class[]{WebView.class, String.class}, Void.TYPE);
                return;
            }
            // Read into a local once, so the null check and the call use the same bridge. Any
            // exception it throws is swallowed so that resource loading goes on.
            JsBridgeHandler bridgeHandler = jsBridge;
            if (bridgeHandler != null) {
                try {
                    bridgeHandler.handleBridgeUrl(str);
                } catch (Exception e) {
                }
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String str) {
            // Result for the remaining schemes after the intercept check. It never changes, so
            // those URLs are always consumed.
            boolean z = true;
            if (PatchProxy.isSupport(new Object[]{webView, str}, this, patchRedirect, false, 4080, new Class[]{WebView.class, String.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{webView, str}, this, patchRedirect, false, 4080, new Class[]{WebView.class, String.class}, Boolean.TYPE)).booleanValue();
            }
            try {
                Uri parse = Uri.parse(str);
                // A URL with no scheme makes getScheme() return null, so toLowerCase throws. The
                // catch below then returns false, leaving the WebView to load it.
                String lowerCase = parse.getScheme().toLowerCase();
                if (TextUtils.isEmpty(lowerCase) || "about".equals(lowerCase)) {
                    return false;
                } else if ("bytedance".equals(lowerCase)) {
                    // bytedance URLs are always consumed, but only those the bridge reports as
                    // local events are handled.
                    if (jsBridge != null && jsBridge.isLocalEventUri(parse)) {
                        try {
                            jsBridge.handleLocalUri(parse);
                        } catch (Exception e) {
                        }
                    }
                    return true;
                } else if (!"http".equals(lowerCase) && !"https".equals(lowerCase)) {
                    if (appData.getInterceptUrl(str)) {
                        return true;
                    }
                    if ("sslocal".equals(lowerCase) || "localsdk".equals(lowerCase)) {
                        com.ss.android.newmedia.AppUtil.handleOpenUrl(getContext(), str);
                    }
                    return z;
                } else {
                    return false;
                }
            } catch (Exception e2) {
                Logger.w("TAG", "view url " + str + " exception: " + e2);
                return false;
            }
        }
    }

    public AntiSpamActivity(Context context, ConfirmCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, patchRedirect, false, 4081, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, patchRedirect, false, 4081, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // Window features must be requested before any content is set, so this comes before
        // super.onCreate and setContentView.
        getWindow().requestFeature(1);//无标题栏
        super.onCreate(bundle);
        setContentView(R.layout.activity_spam);
        // Outside touches do not close the dialog, so closing goes through back, which notifies
        // the callback.
        setCanceledOnTouchOutside(false);
        appData = AppData.inst();
        webView = (WebView) findViewById(R.id.webview_spam);
        ((CornerSSWebView) webView).setRadius((int) getContext().getResources().getDimension(R.dimen.anti_spam_webview_corner));
        jsBridge = new AppAdJsBridge(appData, getContext(), callback, this);
        jsBridge.setWebView(webView);
        appData.setCustomUserAgent(webView);
        // The client is installed before the page loads, so the first navigation already follows
        // its URL rules.
        webView.setWebViewClient(new AntiSpamWebViewClient());
        String url = "https://ib.service.example/app/in_app/anti_spam";
        WebViewUtils.loadUrl(webView, url);
        WebViewSettingsHelper.from(getContext()).apply(webView);
        AppLogProxy.getInstance().onEvent(getContext(), "anti_spam", "show");
    }


    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4082, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4082, new Class[0], Void.TYPE);
            return;
        }
        if (callback != null) {
            // Back counts as not confirmed. When callback is null, only the log and dismiss
            // happen.
            callback.onConfirm(false);
        }
        AppLogProxy.getInstance().onEvent(getContext(), "anti_spam", "back");
        dismiss();
        super.onBackPressed();
    }
}
