/*
 * Finishes the hosting browser activity when the page asks to close. The context is read through a
 * weak reference, so this handler does not keep the screen reachable.
 */
package com.ss.android.essay.module.web.jsmethod;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ies.bridge.core.BridgeMethod;
import com.bytedance.ies.offline.intercept.InterceptMessage;
import com.ss.android.essay.module.web.IESBrowserActivity;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * close: closes the browser screen that shows the page. Pages shown inside other screens (a feed
 * tab, the search page) are not closed. The message and result may be null.
 */
public class CloseJsHandler implements BridgeMethod {
    private final WeakReference<Context> contextRef;

    public CloseJsHandler(WeakReference<Context> contextRef) {
        this.contextRef = contextRef;
    }

    @Override
    public void call(InterceptMessage msg, JSONObject result) {
        // The context is null when the reference was never given or the activity has been
        // collected; in either case nothing happens.
        Context context = contextRef != null ? contextRef.get() : null;
        // Only an IESBrowserActivity is closed; any other context, including another kind of
        // activity, is ignored.
        if (context instanceof IESBrowserActivity) {
            Activity activity = (Activity) context;
            // A screen that is already finishing is left alone, so repeated close calls do not
            // call finish again.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
