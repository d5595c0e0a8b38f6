/*
 * Null-checked setters that put a drawable on an image view or on a view's background; a null view
 * is skipped, so callers need not check for one first.
 */
package com.bytedance.common.view;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

/** Sets a view's drawable or background, so that a recycled view shows the new one at once. */
public class ViewRecycler {

    /**
     * A null drawable is passed through to the view and clears its image.
     */
    public static void setImageDrawable(ImageView view, Drawable drawable) {
        if (view != null) {
            view.setImageDrawable(drawable);
        }
    }

    public static void setBackground(View view, Drawable drawable) {
        if (view != null) {
            view.setBackground(drawable);
        }
    }
}
