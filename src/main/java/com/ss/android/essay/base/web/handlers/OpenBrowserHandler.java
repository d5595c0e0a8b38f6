/*
 * Handles a web bridge call that opens a URL from the page's params in SimpleBrowserActivity. The
 * activity is started from the held context, and only while that context is still alive and is an
 * Activity. When the handler was built with a positive ad id, the intent also carries the ad
 * extras: download URL, log extra, ad id and the app-ad flags. Each method first asks PatchProxy
 * whether a patch replaces it; if so, it dispatches there and skips its own body.
 */
package com.ss.android.essay.base.web.handlers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.ies.bridge.core.BridgeMethod;
import com.bytedance.ies.offline.intercept.InterceptMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.web.SimpleBrowserActivity;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class OpenBrowserHandler implements BridgeMethod {
    /**
     * Patch hook passed to every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect quickRedirect;

    /**
     * Held weakly so the handler does not keep the page's Activity alive; once it is cleared,
     * getActivity returns null and no browser opens.
     */
    private WeakReference<Context> contextRef;
    /**
     * Only a value above zero marks the page as an ad and adds the ad extras; zero or negative
     * opens a plain browser.
     */
    protected long adId = 0;
    protected String downloadUrl;
    protected String logExtra;

    public OpenBrowserHandler(WeakReference<Context> contextRef, long adId,
                              String logExtra, String downloadUrl) {
        this.contextRef = contextRef;
        this.adId = adId;
        this.logExtra = logExtra;
        this.downloadUrl = downloadUrl;
    }

    @Override
    public void call(InterceptMessage interceptMessage, JSONObject result) throws Exception {
        if (PatchProxy.isSupport(new Object[]{interceptMessage, result}, this, quickRedirect, false, 4483, new Class[]{InterceptMessage.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{interceptMessage, result}, this, quickRedirect, false, 4483, new Class[]{InterceptMessage.class, JSONObject.class}, Void.TYPE);
        } else {
            openBrowser(interceptMessage.params);
        }
    }

    private void openBrowser(JSONObject data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, quickRedirect, false, 4484, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, quickRedirect, false, 4484, new Class[]{JSONObject.class}, Void.TYPE);
        } else {
            String url = data.optString("url");
            String title = data.optString("title");

            // optString returns "" for a missing key, so a missing url exits here, as does a
            // cleared or non-Activity context.
            if (getActivity() == null || StringUtils.isEmpty(url)) {
                return;
            }

            Intent intent = new Intent(getActivity(), SimpleBrowserActivity.class);
            intent.setData(Uri.parse(url));
            // A missing title reads as "" and no title extra is put.
            if (!StringUtils.isEmpty(title)) {
                intent.putExtra("title", title);
            }

            if (adId > 0) {
                intent.putExtra("bundle_is_from_app_ad", true);
                intent.putExtra("hide_more", false);
                intent.putExtra("bundle_download_url", downloadUrl);
                intent.putExtra("ad_id", adId);
                intent.putExtra("bundle_app_ad_from", 2);
                intent.putExtra("bundle_download_app_log_extra", logExtra);
            }
            getActivity().startActivity(intent);
        }
    }

    /**
     * Returns the held context only if it is still reachable and is an Activity; any other
     * context, such as an application context, yields null.
     */
    public Activity getActivity() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 4485, new Class[0], Activity.class)) {
            return (Activity) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 4485, new Class[0], Activity.class);
        } else {
            Context context = contextRef == null ? null : contextRef.get();
            return context == null ? null : context instanceof Activity ? (Activity) context : null;
        }
    }

}
