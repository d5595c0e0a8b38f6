/*
 * Opens a URL sent by a page in the app's simple browser screen. handle passes the params to
 * openUrl. openUrl needs a non-empty url and a reachable Activity, adds the title when present,
 * and adds ad and download extras only when adId is positive. adId, downloadAppLogExtra and
 * downloadUrl are fixed at construction, so every message handled by one instance carries the same
 * ad extras.
 */
package com.ss.android.essay.base.web.handlers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.ies.web.jsbridge.InterceptHandler;
import com.bytedance.ies.offline.intercept.InterceptMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.web.IESSimpleBrowserActivity;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class WebViewOpenHandler implements InterceptHandler {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Zero or negative means no ad extras are added to the intent.
     */
    protected long adId = 0;
    private WeakReference<Context> contextRef;
    protected String downloadAppLogExtra;
    protected String downloadUrl;

    public WebViewOpenHandler(WeakReference<Context> weakReference, long adId, String downloadAppLogExtra, String downloadUrl) {
        this.contextRef = weakReference;
        this.adId = adId;
        this.downloadAppLogExtra = downloadAppLogExtra;
        this.downloadUrl = downloadUrl;
    }

    @Override
    public void handle(InterceptMessage interceptMessage, JSONObject jSONObject) throws Exception {
        if (PatchProxy.isSupport(new Object[]{interceptMessage, jSONObject}, this, quickRedirect, false, 4475, new Class[]{InterceptMessage.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{interceptMessage, jSONObject}, this, quickRedirect, false, 4475, new Class[]{InterceptMessage.class, JSONObject.class}, Void.TYPE);
        } else {
            openUrl(interceptMessage.params);
        }
    }

    private void openUrl(JSONObject jSONObject) {
        if (PatchProxy.isSupport(new Object[]{jSONObject}, this, quickRedirect, false, 4476, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jSONObject}, this, quickRedirect, false, 4476, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        // optString gives an empty string for a missing url or title. An empty url stops the
        // method, while an empty title is only left out.
        String optString = jSONObject.optString("url");
        String optString2 = jSONObject.optString("title");
        if (getActivity() != null && !StringUtils.isEmpty(optString)) {
            Intent intent = new Intent(getActivity(), IESSimpleBrowserActivity.class);
            // Uri.parse does not validate, so any non-empty string becomes the intent data.
            intent.setData(Uri.parse(optString));
            if (!StringUtils.isEmpty(optString2)) {
                intent.putExtra("title", optString2);
            }
            // Example: adId 7 adds bundle_is_from_app_ad true, hide_more false, ad_id 7,
            // bundle_app_ad_from 2 and the two stored download values. adId 0 opens the page with
            // only the url and title.
            if (this.adId > 0) {
                intent.putExtra("bundle_is_from_app_ad", true);
                intent.putExtra("hide_more", false);
                intent.putExtra("bundle_download_url", this.downloadUrl);
                intent.putExtra("ad_id", this.adId);
                intent.putExtra("bundle_app_ad_from", 2);
                intent.putExtra("bundle_download_app_log_extra", this.downloadAppLogExtra);
            }
            getActivity().startActivity(intent);
        }
    }

    /**
     * Returns the live Activity behind the weak reference, or null when it has been cleared or the
     * context is not an Activity.
     */
    public Activity getActivity() {
        Activity activity = null;
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 4477, new Class[0], Activity.class)) {
            return (Activity) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 4477, new Class[0], Activity.class);
        }
        Context context = this.contextRef != null ? this.contextRef.get() : null;
        if (context == null) {
            return null;
        }
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        return activity;
    }
}
