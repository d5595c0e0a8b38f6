/*
 * Image view with a second tag slot. Callers store and read any object through setCustomTag and
 * getCustomTag, and the view's standard tag is never touched.
 */
package com.ss.android.essay.base.followfans.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An avatar image view that carries its row's item in a tag of its own, since the image loader
 * keeps its own state in the view's plain tag.
 */
public class TaggedImageView extends ImageView {
    /**
     * Null until set. It is kept exactly as given, with no copy or type check, so readers must
     * cast it themselves.
     */
    private Object customTag;

    public TaggedImageView(Context context) {
        super(context);
    }

    public TaggedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TaggedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCustomTag(Object tag) {
        customTag = tag;
    }

    public Object getCustomTag() {
        return customTag;
    }
}
