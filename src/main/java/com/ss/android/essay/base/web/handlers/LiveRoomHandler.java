/*
 * Accepts openLiveRoom messages and acts on none of them. handle passes the params to
 * shouldHandle, which always returns false, and that result is discarded.
 */
package com.ss.android.essay.base.web.handlers;

import android.content.Context;

import com.bytedance.ies.web.jsbridge.InterceptHandler;
import com.bytedance.ies.offline.intercept.InterceptMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class LiveRoomHandler implements InterceptHandler {
    public static ChangeQuickRedirect quickRedirect;
    private WeakReference<Context> contextRef;

    public LiveRoomHandler(WeakReference<Context> weakReference) {
        this.contextRef = weakReference;
    }

    @Override
    public void handle(InterceptMessage interceptMessage, JSONObject jSONObject) throws Exception {
        if (PatchProxy.isSupport(new Object[]{interceptMessage, jSONObject}, this, quickRedirect, false, 4473, new Class[]{InterceptMessage.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{interceptMessage, jSONObject}, this, quickRedirect, false, 4473, new Class[]{InterceptMessage.class, JSONObject.class}, Void.TYPE);
        } else {
            // The boolean from shouldHandle is ignored, so the message produces no screen change
            // and writes nothing into the response object.
            shouldHandle(interceptMessage.params);
        }
    }

    // Opening a live room does nothing here
    private boolean shouldHandle(JSONObject jSONObject) {
        return false;
    }
}
