/*
 * Web fragment for the search page. It switches the web view to a software layer on each resume,
 * supplies a WebViewBridge as its JavaScript bridge, and delivers search keywords to the page as a
 * joke:search event carrying a JSON object with a keyword field. Back presses from SearchActivity
 * walk the web view's history before the activity handles them.
 */
package com.ss.android.essay.base.search;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.web.BrowserStateFragment;
import com.ss.android.essay.base.web.bridge.WebViewBridge;
import com.ss.android.essay.module.web.WebJsBridge;

import org.json.JSONObject;

public class SearchFragment extends BrowserStateFragment {
    public static ChangeQuickRedirect quickRedirect;

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3888, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 3888, new Class[0], Void.TYPE);
            return;
        }
        // super.onResume runs first; webView is used here without a null check, so it must already
        // exist.
        super.onResume();
        // Render the page with a software layer
        this.webView.setLayerType(1, null);
    }

    @Override
    public WebJsBridge createWebController() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3889, new Class[0], WebJsBridge.class)) {
            return (WebJsBridge) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 3889, new Class[0], WebJsBridge.class);
        }
        return new WebViewBridge(getContext());
    }

    public void sendSearchEvent(String word) {
        if (PatchProxy.isSupport(new Object[]{word}, this, quickRedirect, false, 3890, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{word}, this, quickRedirect, false, 3890, new Class[]{String.class}, Void.TYPE);
        } else if (this.jsBridge != null) {
            try {
                JSONObject object = new JSONObject();
                object.put("keyword", word);
                this.jsBridge.sendJsEvent("joke:search", object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean goBackIfPossible() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3891, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 3891, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // With no history it returns false and logs nothing, telling SearchActivity to leave the
        // page; otherwise it logs back_webpage and goes back one page.
        if (!this.webView.canGoBack()) {
            return false;
        }
        AppLogProxy.getInstance().onEvent(getActivity(), "search_page", "back_webpage");
        this.webView.goBack();
        return true;
    }
}
