/*
 * Opens the system chooser for a plain-text ACTION_SEND built from the page's title, description
 * and url. The chooser is titled with the app's name when the host supplies one.
 */
package com.ss.android.essay.module.web.jsmethod;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.ies.bridge.core.BridgeMethod;
import com.bytedance.ies.offline.intercept.InterceptMessage;
import com.ss.android.newmedia.AppDataProvider;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * share: shares the page's title and url (and description) through the system's share sheet, named
 * after the app; code 1 when the sheet was opened.
 */
public class ShareJsHandler implements BridgeMethod {
    private final WeakReference<Context> contextRef;
    private final AppDataProvider host;

    public ShareJsHandler(WeakReference<Context> contextRef, AppDataProvider host) {
        this.contextRef = contextRef;
        this.host = host;
    }

    @Override
    public void call(InterceptMessage msg, JSONObject result) throws Exception {
        Context context = contextRef != null ? contextRef.get() : null;
        JSONObject params = msg.params;
        String url = params != null ? params.optString("url") : null;
        // A context that is not an Activity, a cleared reference or an empty url all give code 0
        // without showing anything.
        if (!(context instanceof Activity) || StringUtils.isEmpty(url)) {
            result.put("code", 0);
            return;
        }
        String title = params.optString("title");
        String desc = params.optString("desc");
        // Non-empty parts are joined by single spaces with the url last. For example, title "Hi",
        // an empty desc and url u give "Hi u".
        StringBuilder text = new StringBuilder();
        if (!StringUtils.isEmpty(title)) {
            text.append(title).append(' ');
        }
        if (!StringUtils.isEmpty(desc)) {
            text.append(desc).append(' ');
        }
        text.append(url);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        // The subject is set even when the title is empty.
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        // Without a host or an app context, the chooser gets a null title and shows its default
        // heading.
        String chooserTitle = host != null && host.getAppContext() != null ? host.getAppContext().getAppName() : null;
        context.startActivity(Intent.createChooser(send, chooserTitle));
        // Code 1 means the chooser was started; whether the user actually shares is not reported.
        result.put("code", 1);
    }
}
