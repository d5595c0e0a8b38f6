package com.bytedance.ies.uikit.widget;

import android.content.Context;
import android.view.View;

/**
 * A plain view made ahead of use and kept for reuse by a tab strip.
 */
public class CachedView extends View {
    public CachedView(Context context) {
        super(context);
    }
}
