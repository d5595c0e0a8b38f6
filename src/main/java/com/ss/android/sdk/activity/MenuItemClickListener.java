package com.ss.android.sdk.activity;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.webkit.WebView;

import com.ss.android.common.lib.MobClickCombiner;
import com.ss.android.newmedia.R;

/**
 * Runs the browser page menu's items on the current page: reload it, open its URL in the external
 * browser or copy its URL. Each known item logs its click even when there is no page.
 */
public class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    final BrowserActivity activity;

    MenuItemClickListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        WebView webView = activity.getCurrentWebView();
        int id = item.getItemId();
        if (id == R.id.refresh) {
            if (webView != null) {
                webView.reload();
            }
            MobClickCombiner.onEvent(activity, "webview", "click_refresh");
            return true;
        } else if (id == R.id.openwithbrowser) {
            activity.openInExternalApp(webView != null ? webView.getUrl() : null);
            MobClickCombiner.onEvent(activity, "webview", "click_browser");
            return true;
        } else if (id == R.id.copylink) {
            activity.copyLink(webView != null ? webView.getUrl() : null);
            MobClickCombiner.onEvent(activity, "webview", "click_copy");
            return true;
        }
        return false;
    }
}
