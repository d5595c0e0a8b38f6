/*
 * PhotoDraweeView calls it only from its confirmed single-tap handler, never for a double tap.
 */
package com.ss.android.image.photodraweeview;

import android.view.View;

/**
 * Told of a single tap on a PhotoDraweeView, at view coordinates x, y.
 */
public interface OnTapListener {
    void onTap(View view, float x, float y);
}
