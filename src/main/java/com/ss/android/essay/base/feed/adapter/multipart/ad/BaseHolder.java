/*
 * A base with empty methods: the constructor ignores rootView, and onRecycle does nothing unless a
 * subclass overrides it.
 */
package com.ss.android.essay.base.feed.adapter.multipart.ad;

import android.view.View;

/**
 * A part of an ad row (text, images, bottom bar...) bound over its own view.
 */
public class BaseHolder {
    public BaseHolder(View rootView) {
    }

    /** The row is recycled: the part lets go of what it shows. */
    public void onRecycle() {
    }
}
