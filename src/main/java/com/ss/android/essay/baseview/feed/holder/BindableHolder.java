/*
 * A one-method interface for holders that redraw their content on demand.
 */
package com.ss.android.essay.baseview.feed.holder;

/**
 * A holder that can bind its content again (after the image loader was stopped, for example).
 */
public interface BindableHolder {
    void bindContent();
}
