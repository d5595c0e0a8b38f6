/*
 * Mirrors the three WebView constructors and wraps only touch delivery in a catch.
 */
package com.ss.android.newmedia.ui.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The app's web view: a web view whose touch handling survives the faults some system web views
 * throw on bad touch data.
 */
public class SSWebView extends WebView {
    public SSWebView(Context context) {
        super(context);
    }

    public SSWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SSWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent event) {
        // Any RuntimeException from the system view's touch code is swallowed and the event
        // reported as not consumed, so it may go on to parent views.
        try {
            return super.onTouchEvent(event);
        } catch (RuntimeException e) {
            return false;
        }
    }
}
