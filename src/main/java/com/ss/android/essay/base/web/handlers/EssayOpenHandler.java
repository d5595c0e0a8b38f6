/*
 * Opens the detail screen for an item that a page names by group_id. handle passes the message
 * params to openDetail. openDetail parses the id, decides whether to scroll to the comments, and
 * starts DetailActivity from the Activity behind the weak context reference. Nothing opens when
 * the id is empty or not positive, or when no Activity is reachable.
 */
package com.ss.android.essay.base.web.handlers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bytedance.ies.web.jsbridge.InterceptHandler;
import com.bytedance.ies.offline.intercept.InterceptMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.detail.ui.DetailActivity;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class EssayOpenHandler implements InterceptHandler {
    public static ChangeQuickRedirect quickRedirect;
    private WeakReference<Context> contextRef;

    public EssayOpenHandler(WeakReference<Context> weakReference) {
        this.contextRef = weakReference;
    }

    @Override
    public void handle(InterceptMessage interceptMessage, JSONObject jSONObject) throws Exception {
        if (PatchProxy.isSupport(new Object[]{interceptMessage, jSONObject}, this, quickRedirect, false, 4464, new Class[]{InterceptMessage.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{interceptMessage, jSONObject}, this, quickRedirect, false, 4464, new Class[]{InterceptMessage.class, JSONObject.class}, Void.TYPE);
        } else {
            openDetail(interceptMessage.params);
        }
    }

    private void openDetail(JSONObject jSONObject) throws Exception {
        // Starts true and is cleared unless scroll_to_comment is exactly 1; optInt gives 0 when
        // the key is absent, so a missing key means no scroll.
        boolean viewComments = true;
        if (PatchProxy.isSupport(new Object[]{jSONObject}, this, quickRedirect, false, 4465, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jSONObject}, this, quickRedirect, false, 4465, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        // optString returns an empty string for a missing group_id, and the isEmpty check turns
        // that into no action.
        String optString = jSONObject.optString("group_id");
        if (!TextUtils.isEmpty(optString)) {
            long parseLong = Long.parseLong(optString);
            if (getActivity() != null) {
                if (jSONObject.optInt("scroll_to_comment") != 1) {
                    viewComments = false;
                }
                if (parseLong > 0) {
                    // Example: params {"group_id":"123","scroll_to_comment":1} start
                    // DetailActivity with get_detail_by_id true, detail_id 123, view_comments true
                    // and mix_event "wap".
                    Intent intent = new Intent(getActivity(), DetailActivity.class);
                    intent.putExtra("get_detail_by_id", true);
                    intent.putExtra("detail_id", parseLong);
                    intent.putExtra("view_comments", viewComments);
                    intent.putExtra("mix_event", "wap");
                    getActivity().startActivity(intent);
                }
            }
        }
    }

    /**
     * Returns the live Activity behind the weak reference, or null when it has been cleared or is
     * not an Activity.
     */
    public Activity getActivity() {
        Activity activity = null;
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 4466, new Class[0], Activity.class)) {
            return (Activity) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 4466, new Class[0], Activity.class);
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
