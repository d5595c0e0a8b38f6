/*
 * Opens a channel screen when a page asks for a category, logging the entry first according to
 * which page hosts the WebView. handle passes the message params to openChannel. openChannel reads
 * category_id, picks a log event and a source label from the WebView's tag, and starts
 * ChannelActivity through the Activity behind the weak context reference.
 */
package com.ss.android.essay.base.web.handlers;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.bytedance.ies.web.jsbridge.InterceptHandler;
import com.bytedance.ies.offline.intercept.InterceptMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.channel.ui.ChannelActivity;
import com.ss.android.essay.base.main.EssayFeedFragment;
import com.ss.android.essay.base.search.SearchFragment;
import com.ss.android.essay.base.web.LoadFailedBrowserFragment;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class CategoryHandler implements InterceptHandler {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Weak, so the handler does not keep the page's Activity alive; getActivity reads it again on
     * every call.
     */
    private WeakReference<Context> contextRef;
    private WebView webView;

    public CategoryHandler(WeakReference<Context> weakReference, WebView webView) {
        this.contextRef = weakReference;
        this.webView = webView;
    }

    @Override
    public void handle(InterceptMessage interceptMessage, JSONObject jSONObject) throws Exception {
        if (PatchProxy.isSupport(new Object[]{interceptMessage, jSONObject}, this, quickRedirect, false, 4461, new Class[]{InterceptMessage.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{interceptMessage, jSONObject}, this, quickRedirect, false, 4461, new Class[]{InterceptMessage.class, JSONObject.class}, Void.TYPE);
        } else {
            openChannel(interceptMessage.params);
        }
    }

    private void openChannel(JSONObject jSONObject) throws Exception {
        if (PatchProxy.isSupport(new Object[]{jSONObject}, this, quickRedirect, false, 4462, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jSONObject}, this, quickRedirect, false, 4462, new Class[]{JSONObject.class}, Void.TYPE);
        } else if (getActivity() != null || this.webView != null) {
            // optInt returns 0 for a missing or non-numeric category_id, so such a message passes
            // the check below as id 0; only a negative id opens nothing.
            int optInt = jSONObject.optInt("category_id");
            if (optInt >= 0) {
                String source;
                // The web view's tag holds the simple class name of the page that hosts it
                String tag = (String) this.webView.getTag();
                // Example: a tag equal to SearchFragment's simple name logs enter_bar/search and
                // uses source "search". A tag of EssayFeedFragment or LoadFailedBrowserFragment
                // logs enter_bar/subscription with the id as value and uses "other". Any other
                // tag, including null, logs nothing and uses "other".
                if (SearchFragment.class.getSimpleName().equals(tag)) {
                    AppLogProxy.getInstance().onEvent(getActivity(), "enter_bar", "search");
                    source = "search";
                } else {
                    if (EssayFeedFragment.class.getSimpleName().equals(tag)) {
                        AppLogProxy.getInstance().onEventWithValue(getActivity(), "enter_bar", "subscription", optInt, 0);
                    }
                    if (LoadFailedBrowserFragment.class.getSimpleName().equals(tag)) {
                        AppLogProxy.getInstance().onEventWithValue(getActivity(), "enter_bar", "subscription", optInt, 0);
                    }
                    source = "other";
                }
                ChannelActivity.start(getActivity(), optInt, source);
            }
        }
    }

    /**
     * Returns the Activity only while the weakly held context is still alive and is an Activity; a
     * cleared reference or a non-Activity context gives null.
     */
    public Activity getActivity() {
        Activity activity = null;
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 4463, new Class[0], Activity.class)) {
            return (Activity) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 4463, new Class[0], Activity.class);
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
