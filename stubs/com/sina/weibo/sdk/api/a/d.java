package com.sina.weibo.sdk.api.a;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.sina.weibo.sdk.api.WebpageObject;

/**
 * Stand-in for the Sina Weibo SDK's share API (the Weibo SDK is served by no registry): it finds
 * the Weibo app and hands a post to it as a plain text send; without the app every call answers
 * false (or level 0).
 */
public class d {
    static final String WEIBO_PACKAGE = "com.sina.weibo";
    private final Context context;
    private final String appKey;

    d(Context context, String appKey) {
        this.context = context.getApplicationContext();
        this.appKey = appKey;
    }

    /** Whether the Weibo app is installed. */
    public boolean a() {
        return packageInfo() != null;
    }

    /** The level of the installed Weibo app (its version code), 0 without it. */
    public int b() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    /** Registers the app with Weibo: possible only when Weibo is installed. */
    public boolean c() {
        return a();
    }

    public boolean a(Activity activity, f request) {
        if (request == null || request.b == null) {
            return false;
        }
        String text = request.b.a != null ? request.b.a.text : null;
        return send(activity, request.b.c, text);
    }

    public boolean a(Activity activity, e request) {
        if (request == null || request.b == null) {
            return false;
        }
        Object part = request.b.a;
        return send(activity, part instanceof WebpageObject ? (WebpageObject) part : null, null);
    }

    private boolean send(Activity activity, WebpageObject page, String text) {
        if (activity == null || !a()) {
            return false;
        }
        StringBuilder post = new StringBuilder(text != null ? text : "");
        if (page != null) {
            if (post.length() == 0 && page.defaultText != null) {
                post.append(page.defaultText);
            }
            if (page.actionUrl != null) {
                post.append(post.length() > 0 ? " " : "").append(page.actionUrl);
            }
        }
        // Only the text and the page link go out, as a plain-text send, and any image or thumbnail
        // is dropped. The Weibo SDK instead hands the whole message, pictures included, to the
        // Weibo app's own share screen.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(WEIBO_PACKAGE);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, post.toString());
        intent.putExtra("appKey", appKey);
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException ex) {
            return false;
        }
    }

    private PackageInfo packageInfo() {
        try {
            return context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
        } catch (Exception ex) {
            return null;
        }
    }
}
