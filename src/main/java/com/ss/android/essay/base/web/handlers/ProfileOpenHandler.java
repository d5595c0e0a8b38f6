/*
 * Opens a user's profile screen when a page sends openUserProfile. handle passes the message
 * params to openProfile. openProfile needs a reachable Activity, parses user_id as a long, and
 * starts ProfileActivity only for an id above zero.
 */
package com.ss.android.essay.base.web.handlers;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ies.web.jsbridge.InterceptHandler;
import com.bytedance.ies.offline.intercept.InterceptMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.profile.ui.ProfileActivity;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class ProfileOpenHandler implements InterceptHandler {
    public static ChangeQuickRedirect quickRedirect;
    private WeakReference<Context> contextRef;

    public ProfileOpenHandler(WeakReference<Context> weakReference) {
        this.contextRef = weakReference;
    }

    @Override
    public void handle(InterceptMessage interceptMessage, JSONObject jSONObject) throws Exception {
        if (PatchProxy.isSupport(new Object[]{interceptMessage, jSONObject}, this, quickRedirect, false, 4467, new Class[]{InterceptMessage.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{interceptMessage, jSONObject}, this, quickRedirect, false, 4467, new Class[]{InterceptMessage.class, JSONObject.class}, Void.TYPE);
        } else {
            openProfile(interceptMessage.params);
        }
    }

    private void openProfile(JSONObject jSONObject) {
        if (PatchProxy.isSupport(new Object[]{jSONObject}, this, quickRedirect, false, 4468, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jSONObject}, this, quickRedirect, false, 4468, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        // The Activity is checked before parsing, so with no Activity the params are never read.
        if (getActivity() != null) {
            // optString falls back to the given empty string when user_id is absent.
            long parseLong = Long.parseLong(jSONObject.optString("user_id", ""));
            // Example: user_id "42" opens profile 42, while "0" or "-5" parse but open nothing.
            if (parseLong > 0) {
                ProfileActivity.startProfile(getActivity(), parseLong);
            }
        }
    }

    /**
     * Returns the live Activity behind the weak reference, or null when it has been cleared or the
     * context is not an Activity.
     */
    public Activity getActivity() {
        Activity activity = null;
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 4469, new Class[0], Activity.class)) {
            return (Activity) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 4469, new Class[0], Activity.class);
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
