/*
 * Logs an analytics event described by the page through AppLogProxy, using the held context only
 * while it is still an Activity. Numeric fields arrive as strings and are parsed defensively:
 * anything empty or not all digits becomes 0. A log_extra inside ext_json is rewritten in place
 * with EssayAd.formatLogExtra before logging. The group id stands in for value when the page gives
 * none.
 */
package com.ss.android.essay.base.web.handlers;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ies.bridge.core.BridgeMethod;
import com.bytedance.ies.offline.intercept.InterceptMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.basemodel.essay.feed.data.EssayAd;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackEventHandler implements BridgeMethod {
    public static ChangeQuickRedirect quickRedirect;

    private WeakReference<Context> contextRef;

    public TrackEventHandler(WeakReference<Context> contextRef) {
        this.contextRef = contextRef;
    }

    @Override
    public void call(InterceptMessage interceptMessage, JSONObject result) throws Exception {
        if (PatchProxy.isSupport(new Object[]{interceptMessage, result}, this, quickRedirect, false, 4492, new Class[]{InterceptMessage.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{interceptMessage, result}, this, quickRedirect, false, 4492, new Class[]{InterceptMessage.class, JSONObject.class}, Void.TYPE);
        } else {
            trackEvent(interceptMessage.params);
        }
    }

    private void trackEvent(JSONObject data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, quickRedirect, false, 4493, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, quickRedirect, false, 4493, new Class[]{JSONObject.class}, Void.TYPE);
        } else {
            String groupIdStr = data.optString("group_id", "");
            // isDigitsOnly rejects signs and letters, so "-5" or "12a" both give 0; a digit string
            // beyond the long range makes parseLong throw NumberFormatException out of call.
            long groupId = TextUtils.isEmpty(groupIdStr) || !TextUtils.isDigitsOnly(groupIdStr) ? 0 : Long.parseLong(groupIdStr);

            String event = data.optString("event");
            String label = data.optString("label");
            String valueStr = data.optString("value", "");
            String extValueStr = data.optString("ext_value", "");
            JSONObject extJson = data.optJSONObject("ext_json");

            if (extJson != null) {
                String extraLogExtra = extJson.optString("log_extra", "");
                if (!TextUtils.isEmpty(extraLogExtra)) {
                    try {
                        // Modifies the page's ext_json object in place; if put throws
                        // JSONException, it is swallowed and the original log_extra stays.
                        extJson.put("log_extra", EssayAd.formatLogExtra(extraLogExtra));
                    } catch (JSONException e) {
                    }
                }
            }

            // For example, value "abc" with group_id "42" logs value 0, because valueStr is not
            // empty; value "" with group_id "42" logs 42.
            long value = TextUtils.isEmpty(valueStr) || !TextUtils.isDigitsOnly(valueStr) ? 0 : Long.parseLong(valueStr);
            long extValue = TextUtils.isEmpty(extValueStr) || !TextUtils.isDigitsOnly(extValueStr) ? 0 : Long.parseLong(extValueStr);

            // without an explicit value, the group id is reported instead
            if (TextUtils.isEmpty(valueStr)) {
                value = groupId;
            }

            // The event is dropped when the context is cleared or is not an Activity.
            if (getActivity() != null) {
                AppLogProxy.getInstance().onEvent(getActivity(), event, label, value, extValue, extJson);
            }
        }
    }

    /**
     * Same rule as OpenBrowserHandler.getActivity: returns the held context only if it is still
     * reachable and is an Activity, otherwise null.
     */
    public Activity getActivity() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 4494, new Class[0], Activity.class)) {
            return (Activity) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 4494, new Class[0], Activity.class);
        } else {
            Context context = contextRef == null ? null : contextRef.get();
            return context == null ? null : context instanceof Activity ? (Activity) context : null;
        }
    }

}
