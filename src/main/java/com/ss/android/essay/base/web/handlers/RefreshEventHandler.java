/*
 * Turns a page message into an app-wide event: every call to handle posts a new OpenEssayEvent on
 * the default EventBus, ignoring the params, the response object and the context. Only subscribers
 * registered on that default bus receive it.
 */
package com.ss.android.essay.base.web.handlers;

import android.content.Context;

import com.bytedance.ies.web.jsbridge.InterceptHandler;
import com.bytedance.ies.offline.intercept.InterceptMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.preview.OpenEssayEvent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class RefreshEventHandler implements InterceptHandler {
    public static ChangeQuickRedirect quickRedirect;
    private WeakReference<Context> contextRef;

    public RefreshEventHandler(WeakReference<Context> weakReference) {
        this.contextRef = weakReference;
    }

    @Override
    public void handle(InterceptMessage interceptMessage, JSONObject jSONObject) throws Exception {
        if (PatchProxy.isSupport(new Object[]{interceptMessage, jSONObject}, this, quickRedirect, false, 4470, new Class[]{InterceptMessage.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{interceptMessage, jSONObject}, this, quickRedirect, false, 4470, new Class[]{InterceptMessage.class, JSONObject.class}, Void.TYPE);
        } else {
            postEvent();
        }
    }

    private void postEvent() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 4471, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 4471, new Class[0], Void.TYPE);
        } else {
            // A fresh event object is posted on each call, so repeated messages reach subscribers
            // once per message.
            EventBus.getDefault().post(new OpenEssayEvent());
        }
    }
}
