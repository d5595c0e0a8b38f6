/*
 * A URLSpan whose click passes its URL and the clicked view's context to AppUtil.handleOpenUrl
 * instead of taking the default URLSpan behaviour.
 */
package com.ss.android.sdk.app;

import android.text.style.URLSpan;
import android.view.View;

import com.ss.android.newmedia.AppUtil;

/**
 * A web link found in a text (AppUtil.setLinkifiedText): a tap opens it inside the app rather
 * than in whatever browser the system picks.
 */
public class HttpURLSpan extends URLSpan {
    public HttpURLSpan(String url) {
        super(url);
    }

    @Override
    public void onClick(View widget) {
        AppUtil.handleOpenUrl(widget.getContext(), getURL());
    }
}
